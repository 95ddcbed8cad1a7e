/*
 * Screen that loads the logged-in store's announcements and lists them, falling back to an
 * empty-state panel when none come back. onCreate sets up the hud, fills the data fields and
 * starts a worker thread before the views exist. That thread calls the announcements API, replaces
 * mDataArr with the response's "data" list, then posts reloadView to the UI thread, which hides
 * the hud and hands the list to the adaptor. The screen also subscribes to BackToMainObserver so a
 * broadcast closes it, and unsubscribes in onDestroy.
 */
package com.norvinix.iorder.activity.store;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.BaseActivity;
import com.norvinix.iorder.apiv2.manager.store.StoreAnnouncementsApi;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.oberver.BackToMainObserver;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class StoreNewsActivity extends BaseActivity {
    private User mUser;
    private ArrayList mDataArr;
    private RecyclerView mListView;
    private StoreNewsAdaptor mAdaptor;
    private View mEmptyView;
    private ImageView mEmptyImageView;
    private TextView mEmptyTextView;
    private Store mStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_news);
        mContext = this;

        // The hud must exist before setupData, because asyncData shows it straight away.
        setupHud();
        // Starting the load before setupView still works for the adaptor: reloadView is called
        // from the worker thread, so runOnUiThread queues it behind the rest of onCreate, by which
        // time setupListView has created mAdaptor.
        setupData();
        setupView();

        initObserver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer added in initObserver so the singleton stops referring to this
        // activity once it is destroyed.
        deleteObservers();
    }

    protected void initObserver() {
        mBackToMainObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // Any postDataChange on BackToMainObserver closes this screen.
                StoreNewsActivity.this.finish();
            }
        };
        BackToMainObserver.getInstance().addObserver(mBackToMainObserver);
    }

    private void deleteObservers() {
        BackToMainObserver.getInstance().deleteObserver(mBackToMainObserver);
    }

    private void setupData() {
        mDataArr = new ArrayList();
        mStore = iOrder.getLoginStore();
        mUser = iOrder.getLoginUser();
        asyncData();
    }

    private void setupView() {
        setupNavi();
        setupListView();
        setupEmptyView();
    }

    private void reloadView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHud != null && mHud.isShowing()) {
                    mHud.dismiss();
                }
                // The adaptor gets whatever list the sync left: the response list on success, or
                // the list already held, empty on first load, when the call failed.
                mAdaptor.reloadData(mDataArr);

                // When there are no items the list is hidden and the empty panel shown; otherwise
                // only the list is made visible.
                if (ArrayListHelper.isEmpty(mDataArr)) {
                    mListView.setVisibility(View.INVISIBLE);
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setupNavi() {
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);
        mNaviRightImageView = (ImageView) findViewById(R.id.right_imageview);
        mNaviTitleTextView = (TextView) findViewById(R.id.main_title_textview);
        mNaviTitleTextView.setText("最新消息");

        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreNewsActivity.this.finish();
            }
        });
    }

    private void setupListView() {
        mListView = (RecyclerView) findViewById(R.id.store_news_list_view);
        try {
            mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
            mAdaptor = new StoreNewsAdaptor(mContext, mDataArr);
            mListView.setAdapter(mAdaptor);
            mListView.setItemAnimator(new DefaultItemAnimator());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setupEmptyView() {
        mEmptyView = findViewById(R.id.empty_view);
        mEmptyImageView = mEmptyView.findViewById(R.id.empty_imageview);
        // The empty state shows only its text; its image stays hidden.
        mEmptyImageView.setVisibility(View.INVISIBLE);

        mEmptyTextView = mEmptyView.findViewById(R.id.empty_textview);
        mEmptyTextView.setText("喔歐，目前沒有最新訊息喔。");

        // Starts GONE and is only made visible by reloadView when the list comes back empty.
        mEmptyView.setVisibility(View.GONE);
    }

    private void asyncData() {
        mHud.show();
        //async data
        Thread tr = new Thread(new Runnable() {
            @Override
            public void run() {
                syncData();
                reloadView();
            }
        });
        tr.start();

    }

    private void syncData() {
        // Called on the worker thread from asyncData, so the request is kept off the UI thread;
        // mStore was set from iOrder.getLoginStore in setupData.
        StoreAnnouncementsApi api = (StoreAnnouncementsApi) new StoreAnnouncementsApi(mStore.getServerStoreId()).GET();
        // A null api or unsuccessful response leaves mDataArr unchanged.
        if (api != null && api.isResponseSuccess()) {
            // The response map's "data" entry becomes the list; StoreNewsAdaptor reads each
            // element as a Map.
            mDataArr = (ArrayList)api.getApiObject().getResponseMap().get("data");
        }
    }

    /**
     * Notifies BackToMainObserver's subscribers, this activity among them, then finishes this
     * activity directly as well.
     */
    private void backToMainActivity() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHud.dismiss();
                BackToMainObserver.getInstance().postDataChange();
                StoreNewsActivity.this.finish();
            }
        });
    }

}
