/*
 * Shows the logged-in user's point history for the logged-in store: a header with the store name
 * and current point balance, and a list of point records loaded on a worker thread. onCreate runs
 * setupHud, setupData, setupView and asyncPoints in that order, because view setup reads the
 * mStore, mUser and mDataArr that setupData fills, and the load shows the HUD that setupHud built.
 * When the request returns, mDataArr is replaced and reloadView updates the adaptor and switches
 * between list and empty view on the UI thread. Tapping a record opens OrderHistoryActivity for
 * that record's order.
 */
package com.norvinix.iorder.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.BaseActivity;
import com.norvinix.iorder.apiv2.manager.Point.PointRecordManager;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.OnViewClickListener;
import com.norvinix.iorder.model.point.PointRecord;
import com.norvinix.iorder.model.point.PointRecords;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.StringHelper;

import java.util.ArrayList;

public class PointRecordActivity extends BaseActivity {
    // Data
    private User mUser;
    private Store mStore;
    /**
     * Shared with the adaptor and the item click handler. After each reload both use the same
     * list, so a clicked position indexes the record that was shown.
     */
    private ArrayList<PointRecord> mDataArr;
    // View
    private View mMainView;
    private TextView mStoreNameTextView;
    private TextView mCurrentPointTextView;
    private View mEmptyView;
    private RecyclerView mListView;
    private PointRecordAdaptor mAdaptor;
    private ImageView mEmptyImageView;
    private TextView mEmptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_record);
        mContext = this;
        setupHud();
        setupData();
        setupView();
        asyncPoints();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupData() {
        mDataArr = new ArrayList<PointRecord>();
        mStore = iOrder.getLoginStore();
        // Read once here. setupCurrentPointView needs this user to show the balance, so it must
        // run after this step.
        mUser = iOrder.getLoginUser();
    }

    private void asyncPoints() {
        mHud.show();
        new Thread(new Runnable() {
                @Override
                public void run() {
                    // Point Record API object
                    PointRecordManager pointRecordManager;
                    // With a logged-in store, the request is scoped to that store's server id;
                    // without one, it is sent with an empty store id instead.
                    if (mStore != null) {
                        pointRecordManager = (PointRecordManager) new PointRecordManager(iOrder.getLoginUser().getUserApiToken(), mStore.getServerStoreId()).GET();
                    } else {
                        pointRecordManager = (PointRecordManager) new PointRecordManager(iOrder.getLoginUser().getUserApiToken(), "").GET();
                    }

                    // Check response success
                    if ( !pointRecordManager.isResponseSuccess() ) {
                        // A failed response keeps the list empty, so reloadView dismisses the HUD
                        // and shows the empty view.
                        reloadView();
                        return;
                    }

                    // Parse the response
                    PointRecords data = new PointRecords(pointRecordManager.getApiObject());
                    // Written on the worker thread and read only by the UI-thread runnable that
                    // the following reloadView call posts.
                    mDataArr = data.getPointRecords();

                    reloadView();
                }
            }).start();
    }

    @Override
    protected void setupHud() {
        if (mHud == null) {
            mHud = KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f);
        }
    }

    private void setupView() {
        setupNavi();
        mMainView = findViewById(R.id.point_record_main_view);
        setupStoreNameView();
        setupCurrentPointView();
        setupListView();
        setupEmptyView();
    }

    private void setupStoreNameView() {
        mStoreNameTextView = (TextView) findViewById(R.id.store_name);
        // Hidden both when no store is logged in and when the store's name is empty, so the header
        // never shows a blank name.
        if (mStore == null || StringHelper.isEmpty(mStore.getName())) {
            mStoreNameTextView.setVisibility(View.GONE);
        } else {
            mStoreNameTextView.setText(mStore.getName());
        }
    }

    /**
     * Runs the view updates on the UI thread, because asyncPoints calls this from its worker
     * thread on both the success and failure paths.
     */
    private void reloadView() {
        runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mHud != null && mHud.isShowing()) mHud.dismiss();
                    mAdaptor.reloadData(mDataArr);
                    // For example, three records show the list and hide the empty view, and zero
                    // records do the reverse.
                    if (ArrayListHelper.isEmpty(mDataArr)) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mMainView.setVisibility(View.GONE);
                    } else {
                        mMainView.setVisibility(View.VISIBLE);
                        mEmptyView.setVisibility(View.GONE);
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
        mNaviTitleTextView.setText("點數紀錄");
        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
    }

    private void setupCurrentPointView() {
        mCurrentPointTextView = (TextView) findViewById(R.id.store_credit);
        // The balance comes from the user object loaded at startup, so the point record request
        // does not refresh it.
        mCurrentPointTextView.setText(mUser.getDisplayPointStr());
    }

    private void setupListView() {
        mListView = (RecyclerView) findViewById(R.id.point_record_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        mAdaptor = new PointRecordAdaptor(mContext, mDataArr);
        mAdaptor.addClickListener(new OnViewClickListener() {
                @Override
                public void onClickView(View view, int position) {
                    // When clicking each item, go to the order history page
                    PointRecord pr = mDataArr.get(position);
                    startOrderHistoryActivity(pr);
                }
            });
        mListView.setAdapter(mAdaptor);
        mListView.setItemAnimator(new DefaultItemAnimator());
    }

    private void setupEmptyView() {
        mEmptyView = findViewById(R.id.empty_view);
        mEmptyImageView = (ImageView) mEmptyView.findViewById(R.id.empty_imageview);
        mEmptyImageView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_iorder_logo_other));
        mEmptyTextView =(TextView) mEmptyView.findViewById(R.id.empty_textview);
        mEmptyTextView.setText("您的點數紀錄沒有資料");
        // Stays hidden until the first load decides between list and empty view.
        mEmptyView.setVisibility(View.GONE);
    }

    private void startOrderHistoryActivity(PointRecord pr) {
        Intent intent = new Intent(this, OrderHistoryActivity.class);
        // Sends the record's order id under the same extra key that OrderTransactionActivity
        // reads.
        intent.putExtra("com.norvinix.intent.extra.OrderID", pr.getOrderId());
        startActivity(intent);
    }

}
