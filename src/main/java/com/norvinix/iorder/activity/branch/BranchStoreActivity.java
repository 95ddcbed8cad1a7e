/*
 * Shows the logged-in store as a header and lists its branch stores fetched from the server.
 * onCreate reads the login store, builds the navigation bar, header and list, registers for the
 * back-to-main event, then starts the fetch. The fetch runs on a worker thread, turns the
 * response's "store" and "subsidiaries" maps into BrandStore objects, and hands off to reloadView,
 * which updates the header and adapter on the UI thread. Tapping the header or a row shows the
 * progress HUD and calls the inherited asyncLoginStoreFromBranchOrStore with that store.
 */
package com.norvinix.iorder.activity.branch;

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
import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.store.BaseStoreLoginActivity;
import com.norvinix.iorder.apiv2.manager.store.StoreBranchesApi;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.model.brand.BrandStore;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.oberver.BackToMainObserver;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class BranchStoreActivity extends BaseStoreLoginActivity {

    private RecyclerView mListView;
    private BranchStoreAdaptor mAdaptor;
    private Store mStore;
    /**
     * Branch list shared between the worker thread, which replaces it on each fetch, and the UI
     * thread, which binds it and indexes it on row clicks.
     */
    private ArrayList mDataArr;
    private TextView mCurrentStoreName;
    private TextView mCurrentAddress;
    private ImageView mCurrentStoreLogo;
    private View mCurrentStoreView;
    /**
     * Header data from the last response that carried a "store" map; a later fetch without one
     * leaves it unchanged, and null keeps the header filled from mStore.
     */
    private BrandStore mApiCurrentStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_store);

        // mContext must be set before setupView, because the header's Glide load uses it;
        // setupData must run before setupView, because the header reads mStore.
        mContext = this;
        setupHud();
        setupData();
        setupView();
        initObserver();
        asyncData(null, null);
    }

    /**
     * Shows the HUD before starting the thread; reloadView runs at the end of every fetch, even
     * when the response is null, so the HUD is dismissed in every case.
     */
    private void asyncData(final String name, final String address) {
        mHud.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // GET() blocks until the server replies, which is why it runs off the UI thread;
                // the store is identified by the login store's server id.
                StoreBranchesApi storeBranchesApi = (StoreBranchesApi)(new StoreBranchesApi(mStore.getServerStoreId()).GET());
                // A fresh list on each call means a failed or empty response renders an empty list
                // instead of keeping old rows.
                mDataArr = new ArrayList<Store>();
                // Each layer is null-checked; if any is missing, the list stays empty and only the
                // HUD is dismissed.
                if (storeBranchesApi != null && storeBranchesApi.getApiObject() != null && storeBranchesApi.getApiObject().getResponseMap() != null) {
                    Map data = (Map) storeBranchesApi.getApiObject().getResponseMap().get("data");
                    Map store = data == null ? null : (Map) data.get("store");
                    if (store != null) {
                        mApiCurrentStore = new BrandStore(store);
                    }
                    // For a response like {"data":{"store":{...},"subsidiaries":[a,b]}} the header
                    // gets the store and the list gets two BrandStore rows; a missing
                    // "subsidiaries" key skips the loop.
                    ArrayList branchStores = data == null ? null : (ArrayList) data.get("subsidiaries");
                    for (int i=0; branchStores != null && i<branchStores.size(); i++) {
                        Map branchStoreMap = (Map) branchStores.get(i);
                        BrandStore brandStore = new BrandStore(branchStoreMap);
                        mDataArr.add(brandStore);
                    }
                }
                // Called on the worker thread; reloadView switches to the UI thread itself.
                reloadView();
            }
        }).start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The BackToMainObserver singleton keeps a reference to the registered observer, so
        // removing it here stops it from holding this activity after destruction.
        deleteObservers();
    }

    protected void initObserver() {
        // Any notification from the back-to-main event closes this screen, whatever its payload.
        mBackToMainObserver = new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                finish();
            }
        };
        // listen for the back-to-main event
        BackToMainObserver.getInstance().addObserver(mBackToMainObserver);
    }

    private void deleteObservers() {
        BackToMainObserver.getInstance().deleteObserver(mBackToMainObserver);
    }

    private void setupData() {
        mStore = iOrder.getLoginStore();
    }

    private void setupView() {
        setupNavi();
        // setupListView comes last and passes mDataArr before any fetch has run; the list reaches
        // the adapter later through reloadData.
        setupCurrentStoreView();
        setupListView();
    }

    private void setupNavi() {
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);
        mNaviRightImageView = (ImageView)findViewById(R.id.right_imageview);
        mNaviTitleTextView = (TextView) findViewById(R.id.main_title_textview);
        mNaviTitleTextView.setText("分店列表");
        mLeftView = findViewById(R.id.left_view);

        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setupCurrentStoreView() {
        mCurrentStoreView = findViewById(R.id.current_store_view);
        mCurrentStoreLogo = (ImageView)mCurrentStoreView.findViewById(R.id.image_view);
        String logoImageUrl = BranchStoreAdaptor.STORE_DEFAULT_LOGO;
        RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(logoImageUrl).load(R.drawable.ic_store_default_logo).apply(options).into(mCurrentStoreLogo);
        mCurrentStoreName = (TextView)mCurrentStoreView.findViewById(R.id.item1);
        mCurrentStoreName.setText(mStore.getName());
        mCurrentAddress = (TextView)mCurrentStoreView.findViewById(R.id.item2);
        mCurrentAddress.setText(mStore.getAddress());
        // Tapping the header logs into the login store mStore, not the store from the API
        // response.
        mCurrentStoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHud.show();
                asyncLoginStoreFromBranchOrStore(mStore);
            }
        });
    }

    private void reloadCurrentStoreView(BrandStore brandStore) {
        // A null logo URL falls back to the adapter's default logo URL.
        String logoImageUrl = brandStore.getLogoImageUrl() == null ? BranchStoreAdaptor.STORE_DEFAULT_LOGO : brandStore.getLogoImageUrl();
        RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(logoImageUrl).apply(options).into(mCurrentStoreLogo);
        mCurrentStoreName.setText(brandStore.getName());
        mCurrentAddress.setText(brandStore.getAddress());
    }

    private void setupListView() {
        mListView = (RecyclerView) findViewById(R.id.store_branch_listview);
        mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        mAdaptor = new BranchStoreAdaptor(mContext, mDataArr, new OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                // Guards clicks that arrive while the list is empty; position indexes the same
                // list the adapter was last given.
                if (ArrayListHelper.isEmpty(mDataArr)) {
                    return;
                }
                Store store = (Store)mDataArr.get(position);
                mHud.show();
                asyncLoginStoreFromBranchOrStore(store);
            }
        });
        mListView.setAdapter(mAdaptor);
        mListView.setItemAnimator(new DefaultItemAnimator());
    }

    private void reloadView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The HUD may already be closed, so dismiss only when it is showing.
                if (mHud != null && mHud.isShowing()) {
                    mHud.dismiss();
                }
                if (mApiCurrentStore != null) {
                    reloadCurrentStoreView(mApiCurrentStore);
                }
                mAdaptor.reloadData(mDataArr);
            }
        });
    }

}
