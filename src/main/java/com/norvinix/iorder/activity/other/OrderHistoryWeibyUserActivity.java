/*
 * Shows the current user's order history and lets them cancel or re-place an order from it. Each
 * network call runs on a new worker thread, and results come back to the UI through runOnUiThread
 * in reloadView or backToMainActivity. Loading starts in setupData, which calls asyncOrders, so
 * syncOrders fills mDataArr and reloadView passes it to OrderHistoryWeibyUserAdaptor. A row's
 * action button reaches didClickActionView, which either cancels the order and reloads the list,
 * or rebuilds it as a temp order and returns to the main screen through BackToMainObserver.
 */
package com.norvinix.iorder.activity.other;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.BaseActivity;
import com.norvinix.iorder.apiv2.manager.Order.OrderAgainApi;
import com.norvinix.iorder.apiv2.manager.Order.OrderCancelApi;
import com.norvinix.iorder.apiv2.manager.Order.OrderRecordApi;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.OnViewClickListener;
import com.norvinix.iorder.model.cart.order.other.AgainOrder;
import com.norvinix.iorder.model.cart.order.other.HistoryOrder;
import com.norvinix.iorder.model.cart.order.type.OrderActionType;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.oberver.BackToMainObserver;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

// For WeibyUser Only

public class OrderHistoryWeibyUserActivity extends BaseActivity {

    /**
     * Never edited in place: syncOrders assigns a new list, reloadView hands it to the adapter,
     * and the click listener indexes into whichever list is current.
     */
    private ArrayList<HistoryOrder> mDataArr;
    private Store mStore;
    private User mUser;

    private RecyclerView mListView;
    private OrderHistoryWeibyUserAdaptor mAdaptor;
    private TextView mEmptyTextView;
    private View mEmptyView;

    /**
     * setupData starts the fetch before setupView creates mAdaptor. This still works because the
     * worker reaches the adapter only through a runnable posted with runOnUiThread, which the main
     * thread runs after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        mContext = this;
        setupHud();
        setupData();
        setupView();
        initObserver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteObservers();
    }

    /**
     * Any change posted to the shared BackToMainObserver closes this screen. The observer is
     * removed in onDestroy so the singleton stops holding this activity.
     */
    protected void initObserver() {
        mBackToMainObserver = new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                finish();
            }
        };
        BackToMainObserver.getInstance().addObserver(mBackToMainObserver);
    }

    private void deleteObservers(){
        BackToMainObserver.getInstance().deleteObserver(mBackToMainObserver);
    }

    private void setupData(){
        mDataArr = new ArrayList<HistoryOrder>();
        mStore = iOrder.getLoginStore();
        mUser = iOrder.getWeibyUser();
        asyncOrders();
    }

    private void setupView(){
        setupNavi();
        setupListView();
        setupEmptyView();
    }

    /**
     * Called from worker threads, so all view work is posted to the UI thread. It dismisses the
     * HUD and gives the adapter the current mDataArr, then shows the empty view when there are no
     * orders.
     */
    private void reloadView(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mHud != null && mHud.isShowing()){
                    mHud.dismiss();
                }
                mAdaptor.reloadData(mDataArr);
                if(ArrayListHelper.isEmpty(mDataArr)){
                    mListView.setVisibility(View.INVISIBLE);
                    mEmptyView.setVisibility(View.VISIBLE);
                }else{
                    mListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setupNavi(){
        mNaviView = findViewById(R.id.custom_navi_bar);

        mNaviLeftImageView = findViewById(R.id.left_imageview);
        mNaviLeftImageView.setBackgroundResource(R.drawable.ic_back);

        mNaviRightImageView = findViewById(R.id.right_imageview);

        mNaviTitleTextView = findViewById(R.id.main_title_textview);
        mNaviTitleTextView.setText("歷史訂單");

        mLeftView = findViewById(R.id.left_view);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * If setting up the adapter throws, the exception is only printed and mAdaptor stays null, so
     * the listener registration below would fail.
     */
    private void setupListView(){
        mListView = (RecyclerView) findViewById(R.id.order_record_list_view);
        try{
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),
                    RecyclerView.VERTICAL, false);
            mListView.setLayoutManager(layoutManager);
            mAdaptor = new OrderHistoryWeibyUserAdaptor(mContext, mDataArr, mStore);
            mListView.setAdapter(mAdaptor);
            mListView.setItemAnimator(new DefaultItemAnimator());
        }catch (Exception e){
            e.printStackTrace();
        }

        // The row index comes from the adapter's bind position, and the clicked view's Integer tag
        // picks the action.
        mAdaptor.addOrderClickListener(new OnViewClickListener() {
            @Override
            public void onClickView(View v, int idx) {
                HistoryOrder order = mDataArr.get(idx);
                if(order == null )return;
                didClickActionView((Integer) v.getTag(), order);
            }
        });
    }

    private void setupEmptyView(){
        mEmptyView = findViewById(R.id.empty_view);
        mEmptyTextView = (TextView) mEmptyView.findViewById(R.id.empty_textview);
        mEmptyTextView.setText("唔歐，您沒有歷史訂單資料。");
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Tag 1 cancels. Tag 2 re-orders as ORDER_MODIFY_ACTION (printOnly false), and tag 3 as
     * ORDER_AGAIN_ACTION (printOnly true). Any other tag does nothing.
     */
    private void didClickActionView(int actionTag, HistoryOrder order){
        switch (actionTag){
            case 1:
                asyncCancelOrder(order);
                break;
            case 2:
                asyncOrderAgain(order, false);
                break;
            case 3:
                asyncOrderAgain(order, true);
                break;
        }
    }

    /**
     * On a failed response it returns before reloading. On success it fetches the whole list
     * again, so the cancelled order shows its new state from the server.
     */
    private void asyncCancelOrder(final HistoryOrder order){
        mHud.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                OrderCancelApi api = (OrderCancelApi) new OrderCancelApi(mUser.getUserApiToken(), order.getOrderId()).DELETE();
                if(!isApiResponseSuccess(api.getApiObject())){
                    return;
                }
                syncOrders();
                reloadView();
                uiToast(mContext, "訂單取消", Toast.LENGTH_SHORT);
            }
        }).start();
    }

    /**
     * printOnly only chooses the action type stored on the rebuilt order. Both paths send the same
     * request.
     */
    private void asyncOrderAgain(final HistoryOrder order, boolean printOnly){
        mHud.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                OrderAgainApi api = (OrderAgainApi) new OrderAgainApi(mUser.getUserApiToken(), order.getOrderId()).GET();
                if(!isApiResponseSuccess(api.getApiObject())){
                    return;
                }
                // With no "data" map there is no order to rebuild. reloadView is still called so
                // the HUD is dismissed.
                if(api.getApiObject().getResponseMap() == null|| api.getApiObject().getResponseMap().get("data") == null){
                    reloadView();
                    return;
                }
                // The cart is rebuilt against the current menu from iOrder.getMenu(). The user
                // note is taken from the history order.
                AgainOrder againOrder = new AgainOrder((Map) api.getApiObject().getResponseMap().get("data"), iOrder.getMenu());
                againOrder.setUserNote(order.getUserNote());

                // If any cart item is no longer on the menu, it stops after the toast and no temp
                // order is stored.
                if(againOrder.isCartItemMissing()){
                    uiToast(mContext, "菜單已變更", Toast.LENGTH_SHORT);
                    return;
                }
                if(printOnly){
                    againOrder.setOrderActionType(new OrderActionType(OrderActionType.ORDER_AGAIN_ACTION));
                }else{
                    againOrder.setOrderActionType(new OrderActionType(OrderActionType.ORDER_MODIFY_ACTION));
                }

                againOrder.setOrderId(order.getOrderId());

                // The main screen picks up the rebuilt order from iOrder's temp order once
                // backToMainActivity fires the observer.
                iOrder.setTempOrder(againOrder);
                uiToast(mContext, "重新下單", Toast.LENGTH_SHORT);
                backToMainActivity();
            }
        }).start();
    }

    private void asyncOrders(){
        mHud.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                syncOrders();
                reloadView();
            }
        }).start();
    }

    /**
     * A blocking network call, so it runs only inside the worker threads above. It returns with no
     * change when there is no login user or the response fails. On success the list is replaced
     * before parsing, so an empty "data" array leaves an empty list.
     */
    private void syncOrders(){
        if(iOrder.getLoginUser() == null){
            return;
        }
        OrderRecordApi api = (OrderRecordApi) new OrderRecordApi(iOrder.getLoginUser().getUserApiToken()).addParams(null).GET();
        if(!api.isResponseSuccess()){
            return;
        }

        // Reload array
        mDataArr = new ArrayList<HistoryOrder>();

        ArrayList arr = (ArrayList) api.getApiObject().getResponseMap().get("data");
        if(ArrayListHelper.isEmpty(arr)){
            return;
        }
        HistoryOrder order;
        // Each element of "data" is a map parsed into one HistoryOrder, keeping the server's
        // order.
        for(int i = 0 ; i < arr.size(); i ++){
            Log.v("idx", String.valueOf(i));
            Map dic = (Map) arr.get(i);
            order = new HistoryOrder(dic);
            mDataArr.add(order);
        }
    }

    /**
     * postDataChange notifies every registered observer, including this activity's own, which also
     * calls finish().
     */
    private void backToMainActivity(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHud.dismiss();
                BackToMainObserver.getInstance().postDataChange();
                finish();
            }
        });
    }
}
