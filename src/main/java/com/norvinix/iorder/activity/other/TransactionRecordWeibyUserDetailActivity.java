/*
 * Shows the transaction records for one store. The store id, name and display credit arrive as
 * intent extras, and the records are fetched on a worker thread with the login user's API token.
 * onCreate builds the HUD, reads the extras and wires the views before starting asyncPoints,
 * because reloadView needs the adaptor, main view and empty view in place. The fetch replaces
 * mDataArr, then reloadView, running on the UI thread, passes the list to the adaptor and shows
 * either the list or the empty view.
 */
package com.norvinix.iorder.activity.other;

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
import com.norvinix.iorder.apiv2.manager.Transaction.TransactionRecordManager;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.model.transaction.TransactionRecord;
import com.norvinix.iorder.model.transaction.TransactionRecords;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.StringHelper;

import java.util.ArrayList;

public class TransactionRecordWeibyUserDetailActivity extends BaseActivity {

    /**
     * Filled from the intent extras in setupData; mStoreId scopes the records request.
     */
    private String mStoreId;
    private String mStoreName;
    private String mUserStoreCreditStr;

    private TextView mCurrentStoreCreditTextView;
    private TextView mStoreNameTextView;
    private ImageView mEmptyImageView;
    private TextView  mEmptyTextView;

    private RecyclerView mListView;
    private TransactionRecordAdaptor mAdaptor;

    private View mMainView;
    private View mEmptyView;

    /**
     * Starts empty and is replaced by the fetched records; the adaptor receives the same reference
     * through reloadView.
     */
    private ArrayList<TransactionRecord> mDataArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_record);
        // mContext must be set first, because setupHud and the empty-view drawable lookup both use
        // it.
        mContext = this;
        setupHud();

        setupData();
        setupView();

        // Started last, once every view that reloadView touches exists.
        asyncPoints();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*******************************************************************************
     * ---------------------------------- Data ----------------------------------
     *******************************************************************************/
    private void setupData() {
        // An empty list gives the adaptor something to count before the response arrives.
        mDataArr = new ArrayList<>();
        mStore = iOrder.getLoginStore();
        // The keys match those put by TransactionRecordWeibyUserActivity.startStoreInfoActivity;
        // an extra that is absent reads as null.
        mStoreId = getIntent().getStringExtra("storeId");
        mStoreName = getIntent().getStringExtra("storeName");
        mUserStoreCreditStr = getIntent().getStringExtra("userStoreCredit");
    }

    private void asyncPoints() {
        // Shown before the thread starts; reloadView dismisses it on both the success path and the
        // failure path.
        mHud.show();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The network call runs on this background thread. An unsuccessful response
                // keeps the list empty, so reloadView dismisses the HUD and shows the empty view.
                TransactionRecordManager manager = (TransactionRecordManager) new TransactionRecordManager(iOrder.getLoginUser().getUserApiToken(), mStoreId).GET();
                if (!manager.isResponseSuccess()) {
                    reloadView();
                    return;
                }

                TransactionRecords records = new TransactionRecords(manager.getApiObject());
                mDataArr = records.getTransactionRecords();
                reloadView();
            }
        }).start();
    }

    /*******************************************************************************
     * ---------------------------------- HUD -----------------------------------
     *******************************************************************************/
    @Override
    protected void setupHud() {
        // Built only once; the null check stops a repeat call from replacing a HUD that may
        // already be showing.
        if (mHud == null) {
            mHud = KProgressHUD.create(mContext)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(1)
                    .setDimAmount(0.5f);
        }
    }

    /*******************************************************************************
     * --------------------------------- View -----------------------------------
     *******************************************************************************/

    private void setupView() {
        // No reloadView here, unlike the list screen; the first call comes from asyncPoints once
        // the request finishes.
        setupNavi();
        mMainView = findViewById(R.id.transaction_main_view);
        setupStoreNameView();
        setupCurrentStoreCreditView();
        setupListView();
        setupEmptyView();
    }

    private void setupStoreNameView() {
        mStoreNameTextView = findViewById(R.id.store_name);
        // A name that StringHelper reports as empty hides the label; otherwise the label shows the
        // store name from the extras.
        if (StringHelper.isEmpty(mStoreName)) {
            mStoreNameTextView.setVisibility(View.GONE);
        } else {
            mStoreNameTextView.setText(mStoreName);
        }
    }

    /**
     * Called from the worker thread in asyncPoints, so it posts to the UI thread. It dismisses the
     * HUD, gives the adaptor the current mDataArr, and shows exactly one of the empty view and the
     * main view.
     */
    private void reloadView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHud != null && mHud.isShowing()) {
                    mHud.dismiss();
                }

                mAdaptor.reloadData(mDataArr);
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

    /* -------------------------------- NavigationBar --------------------------------- */
    private void setupNavi() {
        // The left view acts as back by finishing the activity; the right image view is looked up
        // but given no content.
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);
        mNaviRightImageView = findViewById(R.id.right_imageview);
        mNaviTitleTextView = findViewById(R.id.main_title_textview);
        mNaviTitleTextView.setText("儲值紀錄");
        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    private void setupCurrentStoreCreditView() {
        mCurrentStoreCreditTextView = findViewById(R.id.store_credit);
        // Shows the credit string exactly as the list screen formatted it with
        // User.getDisplayStoreCreditStr.
        mCurrentStoreCreditTextView.setText(mUserStoreCreditStr);
    }

    /*
     * -------------------- List View ---------------------
     */

    private void setupListView() {
        mListView = findViewById(R.id.transaction_record_list_view);
        mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        // The adaptor starts with the still-empty mDataArr; rows appear once reloadView passes the
        // fetched records.
        mAdaptor = new TransactionRecordAdaptor(mContext, mDataArr);
        mListView.setAdapter(mAdaptor);
        mListView.setItemAnimator(new DefaultItemAnimator());
    }

    /* -------------------------------- Empty ------------------------------------ */
    private void setupEmptyView() {
        // Hidden until reloadView finds the list empty.
        mEmptyView = findViewById(R.id.empty_view);
        mEmptyImageView = mEmptyView.findViewById(R.id.empty_imageview);
        mEmptyImageView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_iorder_logo_other));

        mEmptyTextView = mEmptyView.findViewById(R.id.empty_textview);
        mEmptyTextView.setText("您的儲值紀錄沒有資料");
        mEmptyView.setVisibility(View.GONE);
    }
}
