/*
 * Lists the logged-in user's past orders, or just one order when the launching intent carries an
 * order ID, with action buttons on each row. onCreate prepares the progress hud, then the data,
 * which starts a background fetch, then the views. The fetch fills mDataArr through the record
 * APIs, and reloadView hands the list to the adaptor on the UI thread. A row tap is routed by the
 * tapped view's Integer tag to cancel, rebuild-into-cart or detail actions. The activity finishes
 * itself whenever BackToMainObserver fires.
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

import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.BaseActivity;
import com.norvinix.iorder.apiv2.manager.Order.OrderAgainApi;
import com.norvinix.iorder.apiv2.manager.Order.OrderCancelApi;
import com.norvinix.iorder.apiv2.manager.Order.OrderRecordApi;
import com.norvinix.iorder.apiv2.manager.Order.OrderSingleRecordApi;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.OnViewClickListener;
import com.norvinix.iorder.model.OrderTypeData;
import com.norvinix.iorder.model.cart.order.other.AgainOrder;
import com.norvinix.iorder.model.cart.order.other.HistoryOrder;
import com.norvinix.iorder.model.cart.order.type.OrderActionType;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.oberver.BackToMainObserver;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DictHelper;
import com.norvinix.iorder.utility.StringHelper;

import java.util.ArrayList;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class OrderHistoryActivity extends BaseActivity {

    private RecyclerView mListView;
    private OrderHistoryAdaptor mAdaptor;
    /**
     * Each successful sync replaces this list with a new one on a worker thread; it is not
     * cleared. reloadView then passes it to the adaptor, which holds the same reference.
     */
    private ArrayList<HistoryOrder> mDataArr;

    private TextView mEmptyTextView;
    private View mEmptyView;

    private Store mStore;
    private User mUser;

    /**
     * True when the intent carried an order ID; syncOrders then fetches only that record.
     */
    private Boolean mIsSingleOrderMode;
    private String mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);

        // mContext is set before the setup calls because setupListView gives it to the adaptor.
        // setupHud runs before setupData because asyncOrders calls mHud.show() at once. setupData
        // runs before setupView because the adaptor is built around mDataArr. reloadView is posted
        // to the UI thread, so it can only run after onCreate returns and mAdaptor exists.
        mContext = this;

        // init
        setupHud();

        // data or others
        setupData();

        // view
        setupView();

        // The observer is registered on a shared singleton, so onDestroy must remove it, or the
        // Observable keeps a reference to this finished activity.
        initObserver();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteObservers();
    }

    protected void initObserver() {
        mBackToMainObserver = new Observer() {
            @Override
            public void update(Observable obs, Object obj) {
                // Any post to BackToMainObserver, including the one from backToMainActivity,
                // closes this screen.
                OrderHistoryActivity.this.finish();
            }
        };
        BackToMainObserver.getInstance().addObserver(mBackToMainObserver);
    }

    private void deleteObservers() {
        BackToMainObserver.getInstance().deleteObserver(mBackToMainObserver);
    }


    ////////////////// setup modules ///////////////////

    private void setupData() {
        mDataArr = new ArrayList<>();
        mStore = iOrder.getLoginStore();
        mUser = iOrder.getLoginUser();

        Intent intent = getIntent();
        // startOrderDetailActivity uses the same extra key when it opens OrderTransactionActivity.
        mOrderId = intent.getStringExtra("com.norvinix.intent.extra.OrderID");

        // An ID that StringHelper reports as empty selects the full history.
        if (StringHelper.isEmpty(mOrderId)) {
            mIsSingleOrderMode = false;
        } else {
            mIsSingleOrderMode = true;
        }
        // load orders data
        asyncOrders();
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

                // The hud may already be closed, so it is dismissed only while it is showing.
                if (mHud != null && mHud.isShowing()) {
                    mHud.dismiss();
                }
                mAdaptor.reloadData(mDataArr);

                // An empty result swaps the list for the empty-state view.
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
        mNaviTitleTextView.setText("歷史訂單");

        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupListView() {

        mListView = (RecyclerView) findViewById(R.id.order_record_list_view);

        try {
            mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            mAdaptor = new OrderHistoryAdaptor(mContext, mDataArr, mStore);
            mListView.setAdapter(mAdaptor);
            mListView.setItemAnimator(new DefaultItemAnimator());
        } catch (Exception exc) {
            exc.printStackTrace();
        }


        // The action views in each row carry an Integer tag from 1 to 4, and didClickActionView
        // switches on it.
        mAdaptor.addOrderClickListener(new OnViewClickListener() {
            @Override
            public void onClickView(View v, int position) {

                HistoryOrder record = mDataArr.get(position);

                if (record == null) {
                    return;
                }

                // Every action, even opening the detail screen, first records this order's type
                // and its integer index in OrderTypeData.
                OrderTypeData.setmSelectedOrderType(record.getOrderType());
                OrderTypeData.setSelectedIndex(record.getOrderType().getOrderTypeInt());

                didClickActionView((Integer) v.getTag(), record);
            }
        });
    }

    private void setupEmptyView() {
        mEmptyView = findViewById(R.id.empty_view);
        mEmptyTextView = (TextView) mEmptyView.findViewById(R.id.empty_textview);
        mEmptyTextView.setText("喔歐，您沒有歷史訂單資料。");
        // The empty view starts hidden and is shown only by reloadView, when a sync returns no
        // orders.
        mEmptyView.setVisibility(View.GONE);
    }

    // view tags: 1 cancel, 2 one more, 3 order again, 4 view order detail
    private void didClickActionView(int viewTag, HistoryOrder record) {

        // For example, a tap on a view tagged 3 calls asyncOrderAgain(record, true), which marks
        // the rebuilt order ORDER_AGAIN_ACTION. Tag 2 passes false and marks it
        // ORDER_MODIFY_ACTION. Other tags do nothing.
        switch (viewTag) {
            case 1:
                asyncCancelOrder(record);
                break;
            case 2:
                asyncOrderAgain(record, false);
                break;
            case 3:
                asyncOrderAgain(record, true);
                break;
            case 4:
                startOrderDetailActivity(record.getOrderId());
                break;
            default:
                break;
        }
    }


    private void asyncCancelOrder(HistoryOrder historyOrder) {

        mHud.show();
        // Network calls run on a plain thread. The list is redrawn through reloadView, which posts
        // to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                OrderCancelApi api = (OrderCancelApi) new OrderCancelApi(mUser.getUserApiToken(), historyOrder.getOrderId()).DELETE();

                if (!isApiResponseSuccess(api.getApiObject())) {
                    return;
                }

                // After a successful cancel, the list, or the single order, is fetched again
                // instead of the row being removed locally. The hud is then closed by reloadView.
                syncOrders();

                reloadView();

                uiToast(mContext, "訂單取消", 0);
            }
        }).start();

    }

    private void asyncOrderAgain(HistoryOrder historyOrder, boolean isOrderAgain) {

        mHud.show();
        new Thread(new Runnable() {
            @Override
            public void run() {

                final OrderAgainApi api = (OrderAgainApi) new OrderAgainApi(mUser.getUserApiToken(), historyOrder.getOrderId()).GET();

                if (!isApiResponseSuccess(api.getApiObject())) {
                    return;
                }

                // If the response has no map or no data, the view is just refreshed, which also
                // closes the hud.
                if (api.getApiObject().getResponseMap() == null || api.getApiObject().getResponseMap().get("data") == null) {
                    reloadView();
                    return;
                }

                Map orderData = (Map) api.getApiObject().getResponseMap().get("data");

                // The returned data is built into an AgainOrder against the current menu, keeping
                // the history note. If isCartItemMissing is true, only a toast is shown and
                // nothing is stored.
                AgainOrder prevOrder = new AgainOrder(orderData, iOrder.getMenu());
                prevOrder.setUserNote(historyOrder.getUserNote());

                if (prevOrder.isCartItemMissing()) {
                    // do not insert items into cart
                    uiToast(mContext, "菜單已變更", 0);
                } else {
                    if (isOrderAgain) {
                        prevOrder.setOrderActionType(new OrderActionType(OrderActionType.ORDER_AGAIN_ACTION));
                    } else {
                        prevOrder.setOrderActionType(new OrderActionType(OrderActionType.ORDER_MODIFY_ACTION));
                    }
                    // The original order ID is kept on the rebuilt order, whether it is a modify
                    // or an order-again, and the order is then stored through iOrder.setTempOrder.
                    prevOrder.setOrderId(historyOrder.getOrderId());
                    iOrder.setTempOrder(prevOrder);

                    uiToast(mContext, "重新下單", 0);
                    // The flag is passed on so iOrder records whether this was an order-again or a
                    // modify.
                    backToMainActivity(isOrderAgain);
                }
            }
        }).start();

    }

    private void asyncOrders() {

        mHud.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                syncOrders();
                reloadView();
            }
        }).start();
    }

    private void syncOrders() {
        if (mIsSingleOrderMode) {
            syncSingleOrder();
        } else {
            syncAllOrders();
        }
    }

    private void syncAllOrders() {

        if (iOrder.getLoginUser() == null) {
            return;
        }

        OrderRecordApi api = null;

        if (mStore != null) {
            // The store's server ID is passed when a store is logged in; otherwise an empty string
            // is passed.
            api = (OrderRecordApi) new OrderRecordApi(iOrder.getLoginUser().getUserApiToken()).addParams(mStore.getServerStoreId()).GET();
        } else {
            api = (OrderRecordApi) new OrderRecordApi(iOrder.getLoginUser().getUserApiToken()).addParams("").GET();
        }

        // On failure mDataArr keeps its previous contents, so reloadView redraws the old list.
        if (!api.isResponseSuccess()) {
            return;
        }
        // A new list is assigned before parsing, so a successful response with no data ends as an
        // empty history.
        mDataArr = new ArrayList<>();

        ArrayList list = (ArrayList) api.getApiObject().getResponseMap().get("data");

        if (ArrayListHelper.isEmpty(list)) {
            return;
        } else {
            for (int i = 0; i < list.size(); i++) {
                // Each element of the data array is a Map, turned into one HistoryOrder in server
                // order.
                Map m = (Map) list.get(i);
                HistoryOrder record = new HistoryOrder(m);
                mDataArr.add(record);
            }
        }
    }

    private void syncSingleOrder() {

        // The store ID, or an empty string when there is no store, is passed the same way as in
        // syncAllOrders.
        OrderSingleRecordApi api = (OrderSingleRecordApi) new OrderSingleRecordApi(iOrder.getLoginUser().getUserApiToken(), mOrderId).addParams(mStore != null ? mStore.getServerStoreId() : "").GET();

        if (!api.isResponseSuccess()) {
            return;
        }
        mDataArr = new ArrayList<>();

        // In single mode, data is one record Map rather than a list, so the result is a
        // one-element list.
        Map recordMap = (Map) api.getApiObject().getResponseMap().get("data");

        if (DictHelper.isEmpty(recordMap)) {
            return;
        } else {
            HistoryOrder record = new HistoryOrder(recordMap);
            mDataArr.add(record);
        }
    }


    //////////////////////////////////////
    ///////////// Navi actions ///////////
    //////////////////////////////////////

    private void backToMainActivity(final boolean isOrderAgain) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The hud is closed and postDataChange is sent before the order-again flag is set
                // and before finish.
                mHud.dismiss();
                BackToMainObserver.getInstance().postDataChange();
                iOrder.setOrderAgain(isOrderAgain);
                finish();
            }
        });
    }

    /////////////// start other activity
    private void startOrderDetailActivity(final String orderId) {

        // Opens the transaction screen for one order, using the same extra key that setupData
        // reads.
        Intent intent = new Intent(OrderHistoryActivity.this, OrderTransactionActivity.class);
        intent.putExtra("com.norvinix.intent.extra.OrderID", orderId);
        startActivity(intent);
    }


}
