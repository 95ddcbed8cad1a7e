/*
 * Shows one order's transaction list in a RecyclerView backed by OrderTransactionAdaptor, with a
 * progress HUD shown while loading. onCreate must run its steps in order: mContext is set before
 * setupHud builds the HUD from it, setupData creates the list before setupListView hands it to the
 * adaptor, and setupHud runs before asyncData shows the HUD. The worker thread only replaces
 * mDataArr and then calls reloadView. reloadView moves all view work onto the UI thread, where it
 * dismisses the HUD, gives the adaptor the current list and switches between the main and empty
 * views.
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
import com.norvinix.iorder.apiv2.manager.Order.OrderTransactionApi;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.model.cart.order.other.OrderTransactions;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

/**
 * Lists the transactions of one order, whose id arrives in the
 * "com.norvinix.intent.extra.OrderID" extra. It fetches them on a worker thread and shows the
 * empty view when the result has no items.
 */
public class OrderTransactionActivity extends BaseActivity {
    // Data
    private Store mStore;
    /**
     * Raw list that reloadView reads. It starts as an empty list so the adaptor has a list before
     * any response arrives, and the parsed items replace it as a whole.
     */
    private ArrayList mDataArr;
    /**
     * Order id taken from the intent and passed unchanged to the API request, so a missing extra
     * leaves it null.
     */
    private String mOrderId;
    // View
    private View mMainView;
    private View mEmptyView;
    private RecyclerView mListView;
    private ImageView mEmptyImageView;
    private TextView mEmptyTextView;
    private OrderTransactionAdaptor mAdaptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_transaction);
        mContext = this;
        setupHud();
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
        mStore = iOrder.getLoginStore();
        // This is the same extra key that PointRecordActivity uses for an order id when it opens
        // OrderHistoryActivity.
        mOrderId = getIntent().getStringExtra("com.norvinix.intent.extra.OrderID");
    }

    private void asyncData() {
        mHud.show();
        new Thread(new Runnable() {
                @Override
                public void run() {
                    // The user's API token is read each time the load runs rather than kept in a
                    // field.
                    OrderTransactionApi api = (OrderTransactionApi) new OrderTransactionApi(iOrder.getLoginUser().getUserApiToken(), mOrderId).GET();
                    // Check response success
                    if ( !api.isResponseSuccess() ) {
                        // A failed response keeps the list as it was; reloadView still dismisses
                        // the HUD and shows the empty view when the list has no items.
                        reloadView();
                        return;
                    }
                    // Parse the response
                    OrderTransactions data = new OrderTransactions(api.getApiObject());
                    // Assigned on the worker thread; only the UI-thread runnable that reloadView
                    // posts right after this reads it.
                    mDataArr = data.getItems();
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
        setupListView();
        setupEmptyView();
    }

    private void reloadView() {
        // View calls must happen on the UI thread, and asyncData calls this from its worker thread
        // on both the success and failure paths.
        runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The HUD is cancellable, so the user may already have closed it; the
                    // isShowing check avoids dismissing it twice.
                    if (mHud != null && mHud.isShowing()) mHud.dismiss();
                    mAdaptor.reloadData(mDataArr);
                    // Exactly one of the two views is visible after each load. For example, an
                    // order with three transactions shows the list, and one with none shows the
                    // empty view.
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
        mNaviTitleTextView.setText("交易明細");
        mLeftView = findViewById(R.id.left_view);
        // Tapping the left area of the navigation bar closes this screen and returns to the
        // previous one.
        mLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
    }

    private void setupListView() {
        mListView = (RecyclerView) findViewById(R.id.point_record_list_view);
        // The list is vertical and not reversed, so items appear in the order the response gives
        // them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        mAdaptor = new OrderTransactionAdaptor(mContext, mDataArr);
        mListView.setAdapter(mAdaptor);
        mListView.setItemAnimator(new DefaultItemAnimator());
    }

    private void setupEmptyView() {
        mEmptyView = findViewById(R.id.empty_view);
        mEmptyImageView = (ImageView) mEmptyView.findViewById(R.id.empty_imageview);
        mEmptyImageView.setBackground(mContext.getResources().getDrawable(R.drawable.ic_iorder_logo_other));
        mEmptyTextView =(TextView) mEmptyView.findViewById(R.id.empty_textview);
        mEmptyTextView.setText("您沒有交易明細");
        // Stays hidden until the first load decides between list and empty view.
        mEmptyView.setVisibility(View.GONE);
    }
}
