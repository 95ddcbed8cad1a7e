/*
 * Shows the visible branches of the store passed in by startBranchStoreActivity and logs into the
 * branch the user taps. Tapping shows the HUD, fetches the branch's store info on a background
 * thread and runs initApp; success opens the main screen. While the activity is alive it listens
 * on the BackToMainObserver singleton, and any notification finishes it.
 */
package com.norvinix.iorder.activity.store;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.apiv2.manager.StoreManager;
import com.norvinix.iorder.listener.OnViewClickListener;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.oberver.BackToMainObserver;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class StoreLoginBranchActivity extends BaseStoreLoginActivity {

    private RecyclerView mListView;
    private ArrayList mDataArr;
    private StoreLoginBranchAdaptor mAdaptor;
    /**
     * The parent store read from the intent; its visible stores are the rows of the list.
     */
    private Store mStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_login_branch);
        mContext = this;
        setupHud();
        setupData();
        setupView();
        // Registered after the views are built. onDestroy removes it.
        initObserver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen's observer so the singleton no longer holds a reference to a
        // destroyed activity.
        deleteObservers();
    }

    protected void initObserver() {
        // Any notification closes the branch list, whatever argument it carries.
        mBackToMainObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                finish();
            }
        };
        BackToMainObserver.getInstance().addObserver(mBackToMainObserver);
    }

    private void deleteObservers() {
        BackToMainObserver.getInstance().deleteObserver(mBackToMainObserver);
    }

    private void setupData() {
        // The key must match the one used by startBranchStoreActivity; the store arrives by Java
        // serialization.
        mStore = (Store) getIntent().getSerializableExtra("com.norvinix.intent.extra.appinfo.store");
        // The same list backs both the adapter and the click lookup, so a row's position indexes
        // directly into it.
        mDataArr = mStore.getVisibleStores();
    }

    private void setupView() {
        setupNavi();
        setupListView();
    }

    private void setupNavi() {
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = (ImageView) findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);
        mNaviRightImageView = (ImageView) findViewById(R.id.right_imageview);
        mNaviTitleTextView = (TextView) findViewById(R.id.main_title_textview);
        mNaviTitleTextView.setText("分店列表");
        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupListView() {
        mListView = (RecyclerView) findViewById(R.id.store_branch_listview);
        // Adapter setup errors are only printed. addClickListener below runs outside this try.
        try {
            mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
            mAdaptor = new StoreLoginBranchAdaptor(mContext, mDataArr);
            mListView.setAdapter(mAdaptor);
            mListView.setItemAnimator(new DefaultItemAnimator());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mAdaptor.addClickListener(new OnViewClickListener() {
            @Override
            public void onClickView(View v, int position) {
                // Ignores taps when the list is empty, before indexing by position.
                if (ArrayListHelper.isEmpty(mDataArr)) return;
                Store store = (Store) mDataArr.get(position);
                asyncTask(store);
            }
        });
    }

    /**
     * The HUD is shown on the UI thread before the worker starts. This path goes straight to
     * initApp, without the session reset done by the base login methods. On success
     * startMainActivity dismisses the HUD and clears the stack.
     */
    private void asyncTask(final Store selectedBranchStore) {
        mHud.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (initApp(selectedBranchStore.initStoreInfo(StoreManager.storeInfo(selectedBranchStore.getServerStoreId(), null)))) {
                    startMainActivity();
                } else {
                    uiToast(mContext, "店家資訊異常，請重新輸入", Toast.LENGTH_SHORT);
                }
            }
        }) .start();
    }

    /**
     * Posted to the UI thread. It hides the HUD only when one is showing, then gives the current
     * list to the adapter.
     */
    private void reloadView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHud != null && mHud.isShowing()) {
                    mHud.dismiss();
                }
                mAdaptor.reloadData(mDataArr);
            }
        });
    }

}
