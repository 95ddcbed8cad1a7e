/*
 * Shows the signed-in user's favorite stores in a list, with the store currently logged in pinned
 * in a header above it. onCreate reads the login store and user, builds the views and then calls
 * asyncData. asyncData fetches favorites on a worker thread, splits the current store out of the
 * list and ends in reloadView, which updates the UI on the main thread. Tapping a row's favorite
 * control runs asyncAddFavorite or asyncDeleteFavorite, each of which flips the item's flag when
 * the server answers and then calls reloadView. A BackToMainObserver registration closes the
 * screen and is removed in onDestroy.
 */
package com.norvinix.iorder.activity.favorite;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norvinix.iorder.DB.FcmDao;
import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.branch.BranchStoreAdaptor;
import com.norvinix.iorder.activity.store.BaseStoreLoginActivity;
import com.norvinix.iorder.apiv2.manager.favorite.AddFavorite;
import com.norvinix.iorder.apiv2.manager.favorite.DeleteFavorite;
import com.norvinix.iorder.apiv2.manager.favorite.Favorites;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.model.brand.BrandStore;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.oberver.BackToMainObserver;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class FavoritesActivity extends BaseStoreLoginActivity {

    /**
     * Store logged in at startup; when null there is no header and every favorite goes into the
     * list.
     */
    private Store mStore;
    private User mUser;

    /**
     * Backing list shared with the adaptor; click indexes refer to positions in this list, and it
     * is replaced wholesale on the worker thread in asyncData.
     */
    private ArrayList mDataArr;
    /**
     * Favorite record matching mStore's server id, used to refresh the header; set only when
     * mStore is non-null, so the header views it needs are bound by then.
     */
    private BrandStore mApiCurrentStore;

    private View mCurrentStoreView;
    private ImageView mCurrentStoreLogo;
    private TextView mCurrentStoreName;
    private TextView mCurrentAddress;

    private RecyclerView mListView;
    private BranchStoreAdaptor mAdaptor;


    //============================================================================
    // Activity Life Cycle
    //============================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_store);
        mContext = this;
        // The steps run in dependency order: setupData supplies mStore for setupCurrentStoreView,
        // and setupView creates mAdaptor before asyncData's reloadView uses it.
        setupHud();
        setupData();
        setupView();
        initObserver();
        asyncData(null, null);
    }


    private void asyncData(final String branchId, final String extraBranchStoreId) {
        mHud.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call blocks, which is why it runs on a separate thread; a null
                // response leaves dataArr null and the list empty.
                Favorites apiManager = (Favorites) new Favorites(mUser.getUserApiToken()).GET();
                ArrayList<Map> dataArr = iOrderApiManager.isResponseNull(apiManager) ? null
                        : (ArrayList<Map>) apiManager.getApiObject().getResponseMap().get("data");

                mDataArr = new ArrayList<>();
                if (!ArrayListHelper.isEmpty(dataArr)) {
                    for (int i=0; i<dataArr.size(); ++i) {
                        Map itemMap = dataArr.get(i);
                        BrandStore store = new BrandStore(itemMap);
                        // Every entry from this endpoint is already a favorite, so its flag starts
                        // on and the first tap on its control deletes it.
                        store.setFavoriteOn(true);
                        if (mStore != null) {
                            // not show current favorite store in favorites list
                            if (!mStore.getServerStoreId().equals(store.getServerStoreId())) {
                                mDataArr.add(store);
                            } else {
                                iOrder.setmfavoritestore(store);
                                mApiCurrentStore = store;
                            }
                        } else {
                            // no login store
                            mDataArr.add(store);
                        }
                    }
                }

                // Called on every path, including an empty or failed response, so the progress HUD
                // is always dismissed.
                reloadView();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteObservers();
    }

    //============================================================================
    // private
    //============================================================================

    protected void initObserver() {
        // Any notification from the shared BackToMainObserver closes this screen.
        mBackToMainObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                finish();
            }
        };
        BackToMainObserver.getInstance().addObserver(mBackToMainObserver);
    }

    private void deleteObservers() {
        BackToMainObserver observer = BackToMainObserver.getInstance();
        // Unregisters the observer created in initObserver so the singleton no longer refers to
        // this activity once it is destroyed.
        observer.deleteObserver(mBackToMainObserver);
    }

    private void setupData() {
        mStore = iOrder.getLoginStore();
        mUser = iOrder.getLoginUser();
    }

    private void setupView() {
        setupNavi();
        setupCurrentStoreView();
        setupListView();
    }


    private void setupNavi() {
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);
        mNaviRightImageView = findViewById(R.id.right_imageview);
        mNaviTitleTextView = findViewById(R.id.main_title_textview);
        mNaviTitleTextView.setText("常去店家");
        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void setupCurrentStoreView() {
        // Without a login store the header views are never looked up, so the header-related fields
        // stay null.
        if (mStore == null) {
            return;
        }

        mCurrentStoreView = findViewById(R.id.current_store_view);
        mCurrentStoreLogo = mCurrentStoreView.findViewById(R.id.image_view);

        String logo = BranchStoreAdaptor.STORE_DEFAULT_LOGO;
        // set default logo url
        RequestOptions rq = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL);
        // The header starts with a default logo and the login store's own name and address;
        // reloadCurrentStoreView replaces them once asyncData finds the same store among the
        // favorites.
        Glide.with(mContext)
                .load(logo)
                .load(R.drawable.ic_store_default_logo)
                .apply(rq)
                .into(mCurrentStoreLogo);

        mCurrentStoreName = mCurrentStoreView.findViewById(R.id.item1);
        mCurrentStoreName.setText(mStore.getName());

        mCurrentAddress = mCurrentStoreView.findViewById(R.id.item2);
        mCurrentAddress.setText(mStore.getAddress());
    }

    private void reloadCurrentStoreView(BrandStore store) {
        // Falls back to the shared default logo URL when the favorite record has none.
        String logo = (store.getLogoImageUrl() == null) ?  BranchStoreAdaptor.STORE_DEFAULT_LOGO : store.getLogoImageUrl();
        RequestOptions rq = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext)
                .load(logo)
                .apply(rq)
                .into(mCurrentStoreLogo);

        mCurrentStoreName.setText(store.getName());
        mCurrentAddress.setText(store.getAddress());
    }

    private void setupListView() {
        mListView = (RecyclerView) findViewById(R.id.store_branch_listview);
        mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        mAdaptor = new BranchStoreAdaptor(mContext, mDataArr, new OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
                // Guards against clicks arriving before asyncData has filled the list.
                if (ArrayListHelper.isEmpty(mDataArr)) {
                    return;
                }

                Store store = (Store) mDataArr.get(index);
                mHud.show();
                // Hands the chosen store to asyncLoginStore from the base class; the HUD is shown
                // first so the login wait is visible.
                asyncLoginStore(store);
            }
        });
        mListView.setAdapter(mAdaptor);
        mListView.setItemAnimator(new DefaultItemAnimator());


        mAdaptor.addClickFavoriteListener(new OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
                // The toggle reads the item's current flag, so one control both removes and adds;
                // after a delete the row stays in the list with its flag off, and tapping again
                // re-adds it.
                BrandStore store = (BrandStore) mDataArr.get(index);
                if (store.isFavoriteOn()) {
                    asyncDeleteFavorite(store);
                } else {
                    asyncAddFavorite(store);
                }
            }
        });

        mAdaptor.addClickNotificationListener(new OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
            }
        });

    }

    private void asyncDeleteFavorite(final BrandStore bs) {
        mHud.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag changes only when the server returns a response; on a null response it
                // keeps its old value and the row redraws unchanged.
                DeleteFavorite api = (DeleteFavorite) new DeleteFavorite(mUser.getUserApiToken(), bs.getServerStoreId()).DELETE();
                if (!iOrderApiManager.isResponseNull(api)) {
                    bs.setFavoriteOn(false);
                }
                reloadView();
            }
        }).start();
    }

    private void asyncAddFavorite(final BrandStore bs) {
        mHud.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The push endpoint from the most recent FCM record is sent with the store id,
                // tying the favorite to this device's notifications.
                String uuid = new FcmDao().queryLastItem(mContext).getCleanSnsEndpoint();
                AddFavorite api = (AddFavorite) new AddFavorite(mUser.getUserApiToken()).addParams(bs.getServerStoreId(), uuid).POST();
                if (!iOrderApiManager.isResponseNull(api)) {
                    bs.setFavoriteOn(true);
                }

                reloadView();
            }
        }).start();
    }

    private void reloadView() {
        // Every caller runs on a worker thread, and views may only be touched on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHud != null && mHud.isShowing()) {
                    mHud.dismiss();
                }

                // Header refresh needs the views bound in setupCurrentStoreView, which holds
                // because mApiCurrentStore is set only when mStore is non-null.
                if (mApiCurrentStore != null) {
                    reloadCurrentStoreView(mApiCurrentStore);
                }

                mAdaptor.reloadData(mDataArr);
            }
        });
    }

}
