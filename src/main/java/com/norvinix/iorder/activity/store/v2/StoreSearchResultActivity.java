/*
 * Shows the store search results for a query passed in the launching intent, loading them on a
 * background thread and handing them to StoreSearchResultAdaptor. onCreate reads the intent
 * extras, builds the views and only then starts the search, whose thread replaces mDataArr and
 * calls reloadView to push it to the adapter on the UI thread. Tapping a row shows the hud and
 * passes its BrandStore to asyncLoginStoreFromBranchOrStore. Tapping the heart calls the add or
 * delete favorite endpoint, rebuilds the favorites list held by iOrder and redraws, so the adapter
 * can recolor the hearts.
 */
package com.norvinix.iorder.activity.store.v2;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.DB.FcmDao;
import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.store.BaseStoreLoginActivity;
import com.norvinix.iorder.apiv2.manager.favorite.AddFavorite;
import com.norvinix.iorder.apiv2.manager.favorite.DeleteFavorite;
import com.norvinix.iorder.apiv2.manager.store.StoreSearchApi;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.model.Location;
import com.norvinix.iorder.model.brand.BrandStore;
import com.norvinix.iorder.model.store.search.SearchStore;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.Map;

public class StoreSearchResultActivity extends BaseStoreLoginActivity
{
    private String mInputText;
    private boolean misCity;
    private RecyclerView mListView;
    private StoreSearchResultAdaptor mAdaptor;
    private ArrayList mDataArr;
    private View mEmptyView;
    private View mMainView;
    private SearchView mSearchView;
    private SearchStore mSearchStore;
    private Location mLocation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_search_result);
        mContext = this;
        mMainView = findViewById(R.id.store_search_view);
        setupHud();
        // setupData must run before setupView because the adapter is built around mDataArr, and
        // asyncData must run last because reloadView uses mAdaptor and mEmptyView.
        setupData();
        setupView();
        asyncData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupData() {
        mDataArr = new ArrayList();
        // The search text comes from the intent; the result is only as valid as what the caller
        // put there.
        mInputText = (String) getIntent().getSerializableExtra("com.norvinix.intent.extra.StoreSearchText");
        // The intent must carry "isCity", since a missing extra is null and unboxing it to boolean
        // throws.
        misCity = (Boolean) getIntent().getSerializableExtra("isCity");
    }

    private void asyncData() {
        mHud.show();
        new Thread(new Runnable() {
            public void run() {
                StoreSearchApi api;
                // A city search sends the text as the second parameter; any other search sends it
                // as the first, with the other parameters null.
                if (misCity)
                    api = (StoreSearchApi) new StoreSearchApi().addParams(null, mInputText , null, null).GET();
                else
                    api = (StoreSearchApi) new StoreSearchApi().addParams(mInputText , null, null, null).GET();
                mSearchStore = new SearchStore(api.getApiObject());
                if (mSearchStore != null)
                    mDataArr = genUIData(mSearchStore);
                // Safe to call from this worker thread because reloadView posts its work to the UI
                // thread.
                reloadView();
            }
        }).start();
    }

    private ArrayList genUIData(SearchStore searchStore) {
        // The click handlers and the adapter cast each element to BrandStore, so the converted
        // list must hold only BrandStore objects.
        return searchStore.convertStoreIdToStores(searchStore);
    }

    private void setupView() {
        setupNavi();
        setupListView();
        setupEmptyView();
        setupSearchView();
    }

    private void setupNavi() {
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);

        mNaviRightImageView = (ImageView) findViewById(R.id.right_imageview);
        mNaviCenterImageView = (ImageView) findViewById(R.id.navi_center_image_icon2);
        mNaviCenterImageView.setVisibility(View.VISIBLE);
        mNaviCenterImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_app_logo_4));

        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupListView() {
        this.mListView = (RecyclerView) mMainView.findViewById(R.id.search_result_listview);
        try {
            mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            // The first listener handles a tap on the whole row and the second a tap on the heart;
            // both index mDataArr with the position the adapter bound.
            mAdaptor = new StoreSearchResultAdaptor(mContext, mDataArr, new com.norvinix.iorder.listener.OnClickListener() {
                @Override
                public void onClickViewHolder(RecyclerView.ViewHolder holder, int position) {
                    mHud.show();
                    BrandStore handler = (BrandStore)mDataArr.get(position);
                    asyncLoginStoreFromBranchOrStore(handler);
                }
            }, new com.norvinix.iorder.listener.OnClickListener() {
                @Override
                public void onClickViewHolder(RecyclerView.ViewHolder holder, int position) {
                    BrandStore store = (BrandStore) mDataArr.get(position);
                    // The favorite flag was set by the adapter during binding, so it decides
                    // whether this tap removes or adds the favorite.
                    if (store.isFavoriteOn()) {
                        asyncDeleteFavorite(store);
                    } else {
                        asyncAddFavorite(store);
                    }

                }
            });
            mListView.setAdapter(mAdaptor);
            mListView.setItemAnimator(new DefaultItemAnimator());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mListView.setVisibility(View.VISIBLE);
    }
    /**
     * Deletes the favorite on the server, then rebuilds the favorites list from the "data" array
     * in the response.
     */
    private void asyncDeleteFavorite(final BrandStore bs) {
        mHud.show();
        final User mUser = iOrder.getLoginUser();
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeleteFavorite apiRequest = (DeleteFavorite) new DeleteFavorite(mUser.getUserApiToken(), bs.getServerStoreId()).DELETE();
                // With no response or no response map, only the hud is dismissed and the stored
                // favorites stay as they were.
                if (apiRequest.getApiObject() == null || apiRequest.getApiObject().getResponseMap() == null) {
                    dismissHud();
                    return;
                }
                ArrayList<Map<String, Object>> result = (ArrayList) apiRequest.getApiObject().getResponseMap().get("data");
                ArrayList<BrandStore> listTmp = new ArrayList<BrandStore>();
                if (!ArrayListHelper.isEmpty(result)) {
                    Map< String, Object > nom;
                    for(int i = 0; i < result.size(); i++){
                        nom = result.get(i);
                        BrandStore b = new BrandStore(nom);
                        b.setFavoriteOn(true);
                        // A favorite matching the current store (mStore) is stored on its own
                        // through setmfavoritestore and kept out of the list; with no current
                        // store every entry goes into the list.
                        if (mStore != null){
                            if (!mStore.getServerStoreId().equals(b.getServerStoreId())){
                                listTmp.add(b);
                            } else {
                                iOrder.setmfavoritestore(b);
                            }
                        } else {
                            listTmp.add(b);
                        }
                    }
                }
                // The list is replaced even when "data" is empty, which leaves an empty favorites
                // list.
                iOrder.setmfavorites(listTmp);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The redraw happens only while the hud is still showing; reloadView also
                        // posts its own hud dismissal.
                        if (mHud != null && mHud.isShowing()) {
                            reloadView();
                            mHud.dismiss();
                        }
                    }
                });
            }
        }).start();
    }
    /**
     * Same flow as asyncDeleteFavorite, except that it POSTs the store id together with the
     * endpoint from the last FcmDao record.
     */
    private void asyncAddFavorite(final BrandStore bs) {
        mHud.show();
        final User mUser = iOrder.getLoginUser();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Reads the endpoint from the most recent FcmDao record on every add.
                String senservice = new FcmDao().queryLastItem(mContext).getCleanSnsEndpoint();
                AddFavorite apiRequest = (AddFavorite) new AddFavorite(mUser.getUserApiToken()).addParams(bs.getServerStoreId(), senservice).POST();
                if (apiRequest.getApiObject() == null || apiRequest.getApiObject().getResponseMap() == null) {
                    dismissHud();
                    return;
                }
                ArrayList<Map<String, Object>> result = (ArrayList) apiRequest.getApiObject().getResponseMap().get("data");
                ArrayList<BrandStore> listTmp = new ArrayList<>();
                if (!ArrayListHelper.isEmpty(result)) {
                    Map< String, Object > nom;
                    for(int i = 0; i < result.size(); i++){
                        nom = result.get(i);
                        BrandStore b = new BrandStore(nom);
                        b.setFavoriteOn(true);
                        if (mStore != null){
                            if (!mStore.getServerStoreId().equals(b.getServerStoreId())){
                                listTmp.add(b);
                            } else {
                                iOrder.setmfavoritestore(b);
                            }
                        } else {
                            listTmp.add(b);
                        }
                    }
                }
                iOrder.setmfavorites(listTmp);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHud != null && mHud.isShowing()) {
                            reloadView();
                            mHud.dismiss();
                        }
                    }
                });
            }
        }).start();
    }
    private void setupEmptyView() {
        mEmptyView = findViewById(R.id.empty_store_view);
        mEmptyView.setVisibility(View.GONE);
    }

    private void reloadView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHud.dismiss();
                // A null or empty list shows the empty view; otherwise it is made INVISIBLE, which
                // keeps its layout space, unlike the GONE set in setupEmptyView.
                mEmptyView.setVisibility(ArrayListHelper.isEmpty(mDataArr) ? View.VISIBLE : View.INVISIBLE);
                // Passes the same list reference, so the adapter and the click handlers index one
                // shared list.
                mAdaptor.reloadData(mDataArr);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the field unfocused when the screen comes back, because gaining focus finishes
        // this activity.
        mSearchView.clearFocus();
    }

    private void setupSearchView() {
        mSearchView = (SearchView) findViewById(R.id.input_searchview);
        // Shows the field expanded; focus is cleared before the focus listener is attached so that
        // setup does not close the screen.
        mSearchView.onActionViewExpanded();
        mSearchView.setQueryHint(Html.fromHtml("<font color = #9E9E9E>搜尋店名、店家代碼、餐廳類別</font>"));
        mSearchView.clearFocus();
        // Focusing the search field returns to the search screen
        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus on the field closes this screen instead of searching here.
                if (hasFocus)
                    finish();
            }
        });
    }
}
