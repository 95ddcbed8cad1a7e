/*
 * Lists the users held by iOrder.getWeibyUser(), one row per user with its store name and store
 * credit, and opens TransactionRecordWeibyUserDetailActivity for the tapped row. onCreate builds
 * the HUD, loads mDataArr, then wires the views, and setupView ends in reloadView, which chooses
 * between the list and the empty view. mDataArr is shared by the adaptor and the row-click
 * handler, so a tapped position indexes the same list the adaptor draws. The shared record
 * layout's top view, store name and credit header stay hidden on this screen.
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
import com.norvinix.iorder.model.transaction.TransactionRecords;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

public class TransactionRecordWeibyUserActivity extends BaseActivity {

    private Store mStore;
    /**
     * Weiby user whose getUsers list fills the screen; when it is null, mDataArr stays the empty
     * list created in setupData.
     */
    private User mUser;

    private TextView mCurrentStoreCreditTextView;
    private TextView mStoreNameTextView;
    private ImageView mEmptyImageView;
    private TextView  mEmptyTextView;

    private RecyclerView mListView;
    private TransactionRecordWeibyUserAdaptor mAdaptor;

    private View mTopView;
    private View mMainView;
    private View mEmptyView;

    /**
     * Untyped list of User rows, shown by mAdaptor and indexed by the click handler; this class
     * replaces it as a whole and never edits it in place.
     */
    private ArrayList mDataArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_record);
        // mContext must be set before setupHud, because KProgressHUD.create is given mContext.
        mContext = this;
        setupHud();

        // setupData must run before setupView: setupListView hands mDataArr to the adaptor, and
        // the final reloadView reads it.
        setupData();
        setupView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*******************************************************************************
     * ---------------------------------- Data ----------------------------------
     *******************************************************************************/
    private void setupData() {
        // Starts as an empty list so the adaptor and reloadView still get a list when there is no
        // Weiby user.
        mDataArr = new ArrayList();
        mStore = iOrder.getLoginStore();
        mUser = iOrder.getWeibyUser();

        if(mUser != null){
            mDataArr = mUser.getUsers();
        }
    }

    /**
     * Fetches transaction records on a new thread, because GET blocks. It uses the login user's
     * API token and a null second argument, stores the parsed records in mDataArr, and leaves the
     * UI update to reloadView.
     */
    private void asyncPoints() {
        // Shown here and dismissed by reloadView once the data has been applied.
        mHud.show();
        new Thread(new Runnable() {
            @Override
            public void run() {

                TransactionRecordManager manager = (TransactionRecordManager) new TransactionRecordManager(iOrder.getLoginUser().getUserApiToken(), null).GET();
                if (!manager.isResponseSuccess()) {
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
        // Order matters here. The closing reloadView uses mAdaptor from setupListView and
        // mEmptyView from setupEmptyView, so both must exist before it runs.
        setupNavi();
        mMainView = findViewById(R.id.transaction_main_view);
        setupStoreNameView();
        setupCurrentStoreCreditView();
        setupListView();
        setupEmptyView();
        reloadView();
    }

    /**
     * This screen shows many stores rather than one, so the top view and the single store-name
     * label are hidden.
     */
    private void setupStoreNameView() {
        mTopView = findViewById(R.id.top_view);
        mTopView.setVisibility(View.GONE);
        mStoreNameTextView = findViewById(R.id.store_name);
        mStoreNameTextView.setVisibility(View.GONE);
    }

    /**
     * Posts to the UI thread, so it can be called from the worker thread in asyncPoints as well as
     * from onCreate. It dismisses the HUD if it is showing, gives the adaptor the current mDataArr
     * reference, and shows exactly one of the empty view and the main view. For example, an empty
     * list shows the empty view and hides the list.
     */
    private void reloadView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHud != null && mHud.isShowing()) {
                    mHud.dismiss();
                }

                // After this call the adaptor holds the same list object as mDataArr, so click
                // positions index what is drawn.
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

    /**
     * The single credit header is hidden because each row shows its own store credit.
     */
    private void setupCurrentStoreCreditView() {
        mCurrentStoreCreditTextView = findViewById(R.id.store_credit);
        mCurrentStoreCreditTextView.setVisibility(View.GONE);
    }

    /*
     * -------------------- List View ---------------------
     */

    private void setupListView() {
        mListView = findViewById(R.id.transaction_record_list_view);
        mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));

        // mDataArr is already filled by setupData, so the first layout pass sees the Weiby user's
        // list.
        mAdaptor = new TransactionRecordWeibyUserAdaptor(mContext, mDataArr);

        mAdaptor.addOrderClickListener(new OnViewClickListener() {
            @Override
            public void onClickView(View view, int position) {

                // The position comes from the adaptor's bind and the adaptor shares mDataArr, so
                // it maps to the same User; for example, the third row gives mDataArr.get(2).
                User user = (User) mDataArr.get(position);
                startStoreInfoActivity(user);
            }
        });

        mListView.setAdapter(mAdaptor);
        mListView.setItemAnimator(new DefaultItemAnimator());
    }

    /* -------------------------------- Empty ------------------------------------ */
    private void setupEmptyView() {
        // The empty view starts hidden, and reloadView decides whether it appears.
        mEmptyView = findViewById(R.id.empty_view);
        mEmptyImageView = mEmptyView.findViewById(R.id.empty_imageview);
        mEmptyImageView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_iorder_logo_other));

        mEmptyTextView = mEmptyView.findViewById(R.id.empty_textview);
        mEmptyTextView.setText("您的儲值紀錄沒有資料");
        mEmptyView.setVisibility(View.GONE);
    }

    /*******************************************************************************
     * -------------------------------- Activity -------------------------------- *
     *******************************************************************************/

    private void startStoreInfoActivity(User user) {

        // These extra keys must match the ones read in
        // TransactionRecordWeibyUserDetailActivity.setupData. The credit is passed as its display
        // string, not as a number.
        Intent nextIntent = new Intent(this, TransactionRecordWeibyUserDetailActivity.class);
        nextIntent.putExtra("storeId", user.getStoreId());
        nextIntent.putExtra("storeName", user.getStoreName());
        nextIntent.putExtra("userStoreCredit", user.getDisplayStoreCreditStr());
        startActivity(nextIntent);
    }
}
