/*
 * Lists the logged-in user's stored-value transaction records for the current store. onCreate
 * creates the progress HUD, snapshots the login store and user, builds the views around an empty
 * list, then calls asyncPoints. asyncPoints fetches the records on a worker thread and calls
 * reloadView, which posts to the UI thread. reloadView swaps the list into the adaptor and chooses
 * between the list and an empty view. mDataArr is shared by both threads: the worker replaces the
 * reference, the UI thread hands it to the adaptor, and row clicks index into it. Tapping a row
 * opens OrderHistoryActivity with that record's order id.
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
import com.norvinix.iorder.apiv2.manager.Transaction.TransactionRecordManager;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.OnViewClickListener;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.model.transaction.TransactionRecord;
import com.norvinix.iorder.model.transaction.TransactionRecords;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.StringHelper;

import java.util.ArrayList;

public class TransactionRecordActivity extends BaseActivity{

    //Outlet
    private TextView mCurrentStoreCreditTextView;
    private TextView mStoreNameTextView;
    private ImageView mEmptyImageView;
    private TextView mEmptyTextView;
    private RecyclerView mListView;
    private View mEmptyView;
    private View mMainView;

    //Data
    private ArrayList<TransactionRecord> mDataArr;
    private TransactionRecordAdaptor mAdaptor;
    private User mUser;
    private Store mStore;

    
    /**
     * setupHud must precede asyncPoints, which calls mHud.show(). setupData must precede
     * setupView, which reads mStore, mUser and mDataArr. setupView must precede asyncPoints,
     * because reloadView uses mAdaptor, mEmptyView and mMainView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_record);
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
    
    /**
     * Takes the login store and user once. Later changes to the login state are not seen by this
     * screen.
     */
    private void setupData(){
        mDataArr = new ArrayList<>();
        mStore = iOrder.getLoginStore();
        mUser = iOrder.getLoginUser();
    }
    /**
     * Shows the HUD on the calling thread, then runs the blocking GET on a new thread. Without a
     * store, an empty store id is sent.
     */
    private void asyncPoints() {
        mHud.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                TransactionRecordManager _manager ;
                if (mStore != null){
                    _manager =  (TransactionRecordManager) new TransactionRecordManager(iOrder.getLoginUser().getUserApiToken(),mStore.getServerStoreId()).GET();
                }else{
                    _manager =  (TransactionRecordManager) new TransactionRecordManager(iOrder.getLoginUser().getUserApiToken(),"").GET();
                }
                // On failure mDataArr is still the initial empty list. reloadView then dismisses
                // the HUD and shows the empty view.
                if (!_manager.isResponseSuccess()){
                    reloadView();
                    return;
                }
                TransactionRecords _TransactionRecords = new TransactionRecords(_manager.getApiObject());
                // The reference is replaced on the worker thread and then read inside reloadView's
                // UI-thread runnable.
                mDataArr = _TransactionRecords.getTransactionRecords();
                reloadView();
            }
        }).start();
    }

    /**
     * Creates the HUD only when none exists. It is cancellable, so the user can dismiss it while
     * the request continues.
     */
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
        mMainView = findViewById(R.id.transaction_main_view);
        setupStoreNameView();
        setupCurrentStoreCreditView();
        setupListView();
        setupEmptyView();
    }
    private void setupStoreNameView() {
        mStoreNameTextView = findViewById(R.id.store_name);
        if (mStore != null && !StringHelper.isEmpty(mStore.getName())){
            mStoreNameTextView.setText(mStore.getName());
        }else{
            mStoreNameTextView.setVisibility(View.GONE);
        }
    }
    /**
     * View changes must run on the UI thread, so the work is posted there. The HUD is dismissed
     * only if it is showing, and the adaptor gets the current list. A null or empty list shows the
     * empty view and hides the main view. For example, three records show the main view and hide
     * the empty view.
     */
    private void reloadView() {
        TransactionRecordActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHud!= null && mHud.isShowing())
                    mHud.dismiss();
                mAdaptor.reloadData(mDataArr);
                if (ArrayListHelper.isEmpty(mDataArr)){
                    mEmptyView.setVisibility(View.VISIBLE);
                    mMainView.setVisibility(View.GONE);
                }else{
                    mMainView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        });
    }
    private void setupNavi(){
        mNaviView = findViewById(R.id.custom_navi_bar);
        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);
        mNaviRightImageView = findViewById(R.id.right_imageview);
        mNaviTitleTextView  = findViewById(R.id.main_title_textview);
        mNaviTitleTextView.setText("儲值紀錄");

        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * The credit text comes from the user snapshot and is set once. It is not refreshed after the
     * record fetch.
     */
    private void setupCurrentStoreCreditView() {
        mCurrentStoreCreditTextView = findViewById(R.id.store_credit);
        mCurrentStoreCreditTextView.setText(mUser.getDisplayStoreCreditStr());
    }
    private void setupListView() {
        mListView = (RecyclerView) findViewById(R.id.transaction_record_list_view);
        mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        mAdaptor = new TransactionRecordAdaptor(mContext,mDataArr);
        mAdaptor.addClickListener(new OnViewClickListener() {
            @Override
            public void onClickView(View view, int position) {
                // The position comes from the adaptor and indexes mDataArr, the list most recently
                // passed to reloadData.
                TransactionRecord _record = mDataArr.get(position);
                startOrderHistoryActivity(_record);
            }
        });
        mListView.setAdapter(mAdaptor);
        mListView.setItemAnimator(new DefaultItemAnimator());
    }
    /**
     * The empty view starts hidden, and reloadView decides its final visibility after the fetch.
     */
    private void setupEmptyView() {
        mEmptyView = findViewById(R.id.empty_view);
        mEmptyImageView = mEmptyView.findViewById(R.id.empty_imageview);
        mEmptyImageView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_iorder_logo_other));
        mEmptyTextView = mEmptyView.findViewById(R.id.empty_textview);
        mEmptyTextView.setText("您的儲值紀錄沒有資料");
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * The receiving activity must read this exact extra key. The order id is passed as-is, even
     * when a row has none.
     */
    private void startOrderHistoryActivity(TransactionRecord pTransactionRecord){
        Intent intent = new Intent(this, OrderHistoryActivity.class);
        intent.putExtra("com.norvinix.intent.extra.OrderID", pTransactionRecord.getOrderId());
        startActivity(intent);
    }
}
