/*
 * Reuses the cart total layout to show a past order's summary. After the parent constructor builds
 * the five detail rows, this constructor hides the point and subtotal sections, shows the detail
 * container, and fills or hides each row from the HistoryOrder. A null order hides the whole view
 * and skips that setup. Each row is shown only when its amount is positive, and the shipping row
 * also requires a delivery or ship order type.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.view.View;

import com.norvinix.iorder.model.cart.order.other.HistoryOrder;

public class HistoryOrderCartTotalView extends CartTotalView {
    private HistoryOrder mOrder;
    public HistoryOrderCartTotalView(Context context, HistoryOrder order) {
        super(context);
        this.mContext = context;
        if (order == null) {
            mainView.setVisibility(View.GONE);
            return;
        }
        mOrder = order;

        mPointViewGroup.setVisibility(View.GONE);
        // The parent hides this container in its constructor, so it is shown here, and rows
        // without values are then hidden one by one.
        mOrderDetailView.setVisibility(View.VISIBLE);
        mSubtotalView.setVisibility(View.GONE);
        setupGainView();
        setupRedeemView();
        setupShippingFeeView();
        setupDiscountView();
        setupTipView();

    }

    /**
     * Shows the discount amount with the redeemed point count as a sub-title, so a redeem string
     * of "20" reads "20點 兌換"; with no point discount, the row's item view is hidden.
     */
    private void setupRedeemView() {
        if (mOrder.getTotalOrderPointDiscount() > 0) {
            mPointRedeemView.getContentView().setText(mOrder.getTotalPointDiscountString());
            String mPointText = mOrder.getTotalPointRedeemString() + "點 兌換";
            mPointRedeemView.getSubTitleContentView().setText(mPointText);
            mPointRedeemView.getSubTitleContentView().setVisibility(View.VISIBLE);
        }else {
            mPointRedeemView.getItemView().setVisibility(View.GONE);
        }
    }

    private void setupGainView() {
        if (mOrder.getTotalOrderPointGain()>0) {
            String mPointText = mOrder.getTotalPointGainString() + "點";
            mPointGainView.getContentView().setText(mPointText);
        }else {
            mPointGainView.getItemView().setVisibility(View.GONE);
        }
    }

    private void setupShippingFeeView() {
        // Both conditions must hold: a positive fee on an order type that is neither delivery nor
        // ship still hides the row.
        if (mOrder.getShippingFee() > 0 && (mOrder.getOrderType().isDelivery() || mOrder.getOrderType().isShip())) {
            mShippingFeeView.getContentView().setText(mOrder.getDisplayShippingFeeString());
        }else {
            mShippingFeeView.getItemView().setVisibility(View.GONE);
        }
    }

    private void setupDiscountView() {
        if (mOrder.getDiscount() > 0) {
            mDiscountView.getContentView().setText(mOrder.getDisplayDiscountString());
        } else {
            mDiscountView.getItemView().setVisibility(View.GONE);
        }
    }

    private void setupTipView() {
        if (mOrder.getTip() > 0) {
            mTipView.getContentView().setText(mOrder.getDisplayTipString());
        } else {
            mTipView.getItemView().setVisibility(View.GONE);
        }
    }
}
