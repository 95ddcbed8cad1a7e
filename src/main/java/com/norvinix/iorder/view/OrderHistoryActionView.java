/*
 * Builds the action row under an order in the order history from three inputs: the order's status,
 * its payment state, and the store's rule for that order type. A submitted order still outside its
 * cancel window gets cancel and modify buttons, while a submitted order inside the window hides
 * the whole view. Any other status gets an order-again button. Paid orders also get a bottom
 * button for viewing the transaction. Every button tags the clicked view with a number and passes
 * it to the single listener set through addClickListener.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.model.cart.order.other.HistoryOrder;
import com.norvinix.iorder.model.cart.order.type.OrderStatus;
import com.norvinix.iorder.model.cart.order.type.OrderTypeRule;
import com.norvinix.iorder.model.store.Store;

import java.util.Date;

public class OrderHistoryActionView extends BaseLinearLayoutView {
    private HistoryOrder mOrder;
    private Store mStore;
    private TextView mTopLeftTTextView;
    private TextView mTopRightTextView;
    private TextView mBottomLeftTextView;
    private TextView mBottomRightTextView;
    private OnClickListener mActionClickListener;
    private View mTopView;
    private View mBottomView;

    public OrderHistoryActionView(Context context, HistoryOrder order, Store store) {
        super (context);
        // With a missing order or store nothing is inflated and mainView stays null, leaving the
        // view empty.
        if(order == null || store == null) {
            return;
        }

        mOrder = order;
        mStore = store;
        mContext = context;

        mainView = inflate(mContext, R.layout.view_order_hisotry_bottom_action, this);
        mTopLeftTTextView = mainView.findViewById(R.id.text_view_1);
        mTopRightTextView = mainView.findViewById(R.id.text_view_2);
        mBottomLeftTextView = mainView.findViewById(R.id.text_view_3);
        mTopView = mainView.findViewById(R.id.top_view);
        mBottomView = mainView.findViewById(R.id.bottom_view);

        // Without app settings, or without a rule for this order type, the layout stays as
        // inflated, with no button texts or click handlers set.
        if(mStore.getAppSetting() == null) {
            return;
        }
        OrderTypeRule orderTypeRule = mStore.getAppSetting().getOrderTypeRule(mOrder.getOrderType());
        if(orderTypeRule == null) {
            return;
        }



        // For a submitted order, cancel and modify are offered only while the target time is more than
        // minCancel minutes away. For example, minCancel 30 needs a gap over 30 * 1000 * 60 =
        // 1,800,000 ms.
        if(mOrder.getOrderStatus().getOrderStatusInt() == OrderStatus.SUBMITTED) {
            // The first check excludes past target dates. The second needs the remaining
            // milliseconds to exceed minCancel converted from minutes. For example, a target 45
            // minutes away with minCancel 30 gives 2,700,000 > 1,800,000 and shows the buttons. At
            // 20 minutes away it gives 1,200,000 and the view is hidden.
            if(mOrder.getTargetDate().after(new Date()) &&
                    mOrder.getTargetDate().getTime() - (new Date()).getTime() > orderTypeRule.getMinCancel() * 1000 * 60) {
                setupCancelAndModifyView();
            } else  {
                goneView();
            }
        } else {
            setupOrderAgainView();
        }

        // This runs even after goneView, but because mainView is this view, a hidden submitted
        // order stays hidden even when paid.
        if(order.getPaymentStatus().isPaid()) {
            setupBottomView();
            setupOrderTransactionView();
        } else {
            goneBottomView();
        }
    }


    /**
     * Only one listener is held, so a later call replaces it. Clicks made before any listener is
     * set are ignored.
     */
    public void addClickListener(OnClickListener listener) {
        mActionClickListener = listener;
    }

    private void goneView() {
        mainView.setVisibility(View.GONE);
        mTopView.setVisibility(View.GONE);
    }

    // tags: #1: cancel order, #2: modify order, #3: order again, #4: show transaction
    private void setupCancelAndModifyView() {
        mTopLeftTTextView.setText("取消訂單");
        mTopLeftTTextView.setTextColor(mContext.getResources().getColor(R.color.red_fb5470));
        mTopLeftTTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is written on the clicked view just before forwarding, so the listener
                // can tell the actions apart by reading it.
                view.setTag(1);
                if(mActionClickListener != null) {
                    mActionClickListener.onClick(view);
                }
            }
        });

        mTopRightTextView.setText("修改訂單");
        mTopRightTextView.setTextColor(mContext.getResources().getColor(R.color.red_fb5470));
        mTopRightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setTag(2);
                if(mActionClickListener != null) {
                    mActionClickListener.onClick(view);
                }
            }
        });
    }

    private void setupOrderAgainView() {
        mTopLeftTTextView.setText("重新下單");
        mTopLeftTTextView.setTextColor(mContext.getResources().getColor(R.color.red_fb5470));
        mTopLeftTTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setTag(3);
                if(mActionClickListener != null) {
                    mActionClickListener.onClick(view);
                }
            }
        });

        mTopRightTextView.setVisibility(View.GONE);
    }

    private void goneBottomView() {
        mBottomView.setVisibility(View.GONE);
        mBottomLeftTextView.setVisibility(GONE);
    }

    private void setupBottomView() {
        mBottomView.setVisibility(View.VISIBLE);
        mBottomLeftTextView.setVisibility(View.VISIBLE);
    }

    private void setupOrderTransactionView() {
        mBottomLeftTextView.setText("檢視交易內容");
        mBottomLeftTextView.setTextColor(mContext.getResources().getColor(R.color.red_fb5470));
        mBottomLeftTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setTag(4);
                if(mActionClickListener != null) {
                    mActionClickListener.onClick(view);
                }
            }
        });
    }
}
