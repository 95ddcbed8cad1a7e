/*
 * Builds the cart's price summary. The constructor inflates the total layout, hides the subtotal
 * row and the detail container, and fills that container with five CartDetailView rows for points
 * gained, points redeemed, shipping fee, discount and tip. Callers then drive the display through
 * the reload methods and setTotalPriceText. reloadOrderDetailView clears the container and
 * rebuilds it with a point-redemption row and a freshly built shipping row, replacing the shipping
 * field. Both kinds of shipping row toggle an expanded state on click and then forward the click
 * to the listener set by addShippingFeeClickListener, and getTotalPriceTextNum reads the total
 * back from the text that setTotalPriceText wrote.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.utility.CurrencyHelper;
import com.norvinix.iorder.utility.StringCurrencyHelper;

public class CartTotalView extends BaseLinearLayoutView {
    protected TextView mSubtotalTitleTextView;
    protected TextView mSubtotalSubTitleTextView;
    protected TextView mSubtotalPriceTextView;
    protected ViewGroup mPointViewGroup;
    protected ViewGroup mOrderDetailView;
    /**
     * The five detail rows below are created once in setupOrderTotalDetail and added to
     * mOrderDetailView in that order; the subclass fills them directly, while mShippingFeeView can
     * later be replaced by getShippingFeeView.
     */
    protected CartDetailView mPointGainView;
    protected CartDetailView mPointRedeemView;
    protected CartDetailView mShippingFeeView;
    protected CartDetailView mDiscountView;
    protected CartDetailView mTipView;
    protected View mSubtotalView;
    protected View mTotalView;
    protected TextView mDiscountTextView;

    protected TextView mTotalPriceTextView;
    /**
     * Shipping text last passed to getShippingFeeView or setShippingFeeStr, returned by
     * getShippingFeeStr.
     */
    protected String mShippingFeeStr;
    /**
     * Note text for the shipping row, read at the moment a shipping row is built.
     */
    protected String mShippingFeeNoteStr;
    /**
     * Optional outside listener that both kinds of shipping row call after toggling their own
     * state; a null value just skips the call.
     */
    private View.OnClickListener mShippingFeeClickListener;

    public CartTotalView(Context context) {
        super(context);
        // setupOrderTotalDetail builds its rows from mContext, so it is assigned before the layout
        // work below.
        mContext = context;

        mainView = inflate(context, R.layout.viewholder_cart_order_total, this);
        mSubtotalView = mainView.findViewById(R.id.order_subtotal_view);
        // The subtotal row starts hidden until reloadSubtotalDetailView sees a positive quantity.
        mSubtotalView.setVisibility(View.GONE);

        mSubtotalTitleTextView = (TextView)mSubtotalView.findViewById(R.id.cart_order_content_title_textview);
        mSubtotalSubTitleTextView = (TextView)mSubtotalView.findViewById(R.id.cart_content_sub_title_textview);
        mSubtotalSubTitleTextView.setVisibility(View.GONE);
        mSubtotalPriceTextView = (TextView)mSubtotalView.findViewById(R.id.cart_content_price_textview);
        mPointViewGroup = (ViewGroup) mainView.findViewById(R.id.point_view_view_group);
        mOrderDetailView = (ViewGroup) mainView.findViewById(R.id.order_total_details);
        // The rows are attached to mOrderDetailView, so this must run after the container is
        // looked up; the container is then hidden until a reload or subclass shows it.
        setupOrderTotalDetail();
        mOrderDetailView.setVisibility(View.GONE);

        mTotalView = mainView.findViewById(R.id.order_total_view);
        mTotalPriceTextView = (TextView)mTotalView.findViewById(R.id.order_total_price_textview);
    }


    /**
     * Stores a single listener; a later call replaces the earlier one rather than adding to it.
     */
    public void addShippingFeeClickListener(View.OnClickListener clickListener) {
        mShippingFeeClickListener = clickListener;
    }

    /**
     * Creates the five fixed rows with full-width, wrap-height params and appends them, so their
     * on-screen order is gain, redeem, shipping, discount, tip.
     */
    private void setupOrderTotalDetail() {
        mPointGainView = new CartDetailView(mContext);
        mPointGainView.getTitleView().setText("整筆訂單集點");
        mPointGainView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mOrderDetailView.addView(mPointGainView);

        mPointRedeemView = new CartDetailView(mContext);
        mPointRedeemView.getTitleView().setText("整筆訂單兌換點數");
        mPointRedeemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mOrderDetailView.addView(mPointRedeemView);

        mShippingFeeView = new CartDetailView(mContext);
        mShippingFeeView.getTitleView().setText("運費 >");
        mShippingFeeView.getSubNoteView().setVisibility(View.VISIBLE);
        mShippingFeeView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mShippingFeeView.setIsSelected(false);
        mShippingFeeView.getSubTextView().setText(mShippingFeeNoteStr);
        // Each click flips the selected flag, then shows or hides the sub view and swaps the title
        // arrow to match, before notifying the outside listener.
        mShippingFeeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mShippingFeeView.setIsSelected(!mShippingFeeView.isSelected());
                // Collapsing uses INVISIBLE, so the hidden sub view still takes its space, unlike
                // the GONE used by rows from getShippingFeeView.
                mShippingFeeView.getSubView().setVisibility(mShippingFeeView.isSelected() ? View.VISIBLE : View.INVISIBLE);
                mShippingFeeView.getTitleView().setText(mShippingFeeView.isSelected() ? "運費 v" : "運費 >");
                if (mShippingFeeClickListener != null) {
                    mShippingFeeClickListener.onClick(v);
                }
            }
        });
        mOrderDetailView.addView(mShippingFeeView);


        mDiscountView = new CartDetailView(mContext);
        mDiscountView.getTitleView().setText("折扣");
        mDiscountView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mOrderDetailView.addView(mDiscountView);

        mTipView = new CartDetailView(mContext);
        mTipView.getTitleView().setText("服務費");
        mTipView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mOrderDetailView.addView(mTipView);
    }

    /**
     * Builds a new shipping row from fee, text, note and distance, stores the text and note in the
     * fields, and returns the row for the caller to attach; the field now points at this new row.
     * The parameter named mShippingFeeNoteStr shadows the field, hence the this. prefix when
     * storing it.
     */
    private CartDetailView getShippingFeeView(double shippingFee, final String shippingFeeString, String mShippingFeeNoteStr, double shippingDistance) {
        mShippingFeeStr = shippingFeeString;
        this.mShippingFeeNoteStr = mShippingFeeNoteStr;
        mShippingFeeView = new CartDetailView(mContext);
        // The fee is rounded to a whole number before formatting; for example, 45.6 rounds to 46
        // and reaches currencyStr as "46".
        String mAmount = StringCurrencyHelper.currencyStr(String.valueOf(Math.round(shippingFee)));
        mShippingFeeView.getContentView().setText(mAmount);

        // The distance line appears only for a positive distance; with 0 or less the sub-title
        // keeps its layout default.
        if (shippingDistance > 0) {
            mShippingFeeView.getSubTitleContentView().setText("預估車程"+shippingDistance+"公里");
            mShippingFeeView.getSubTitleContentView().setVisibility(View.VISIBLE);
        }
        mShippingFeeView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mShippingFeeView.getTitleView().setText("外送費 >");
        mShippingFeeView.setIsSelected(false);
        mShippingFeeView.getSubNoteView().setVisibility(View.VISIBLE);
        mShippingFeeView.getSubNoteTextView().setText(mShippingFeeNoteStr);
        mShippingFeeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mShippingFeeView.setIsSelected(!mShippingFeeView.isSelected());
                mShippingFeeView.getTitleView().setText(mShippingFeeView.isSelected() ? "外送費 v" : "外送費 >");
                mShippingFeeView.getSubView().setVisibility(mShippingFeeView.isSelected() ? View.VISIBLE : View.GONE);
                // shippingFeeString is final so the handler can capture it; the sub text is
                // rewritten on every click, not only on expand.
                mShippingFeeView.getSubTextView().setText(shippingFeeString);
                if (mShippingFeeClickListener != null) {
                    mShippingFeeClickListener.onClick(v);
                }

            }
        });

        return mShippingFeeView;
    }


    public ViewGroup getPointViewGroup(){
        return mPointViewGroup;
    }

    /**
     * The final visibility depends only on totalQty, because the if/else below sets it on every
     * path after the zero check: a positive quantity shows the formatted subtotal, and anything
     * else hides the row.
     */
    public void reloadSubtotalDetailView(double subtotal, double totalQty) {
        if(subtotal==0) {
            mSubtotalView.setVisibility(View.GONE);
        }
            if (totalQty > 0) {
                mSubtotalView.setVisibility(View.VISIBLE);
                mSubtotalTitleTextView.setText("小計");
                // The subtotal goes in as a double string; for example, 120 arrives at currencyStr
                // as "120.0", unlike the rounded shipping fee.
                mSubtotalPriceTextView.setText(StringCurrencyHelper.currencyStr(String.valueOf(subtotal)));
            } else {
                mSubtotalView.setVisibility(View.GONE);
            }

    }

    /**
     * Adds the discount row to the container again. A positive amount then shows the row with a
     * leading minus sign and makes the whole container visible, while zero or a negative amount
     * hides the row.
     */
    public void reloadDiscountView(double orderDiscountAmount) {
        if(orderDiscountAmount == 0) {
            mDiscountView.setVisibility(View.GONE);
        }

        mDiscountView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mOrderDetailView.addView(mDiscountView);
        if (orderDiscountAmount > 0) {
            mOrderDetailView.setVisibility(View.VISIBLE);
            mDiscountView.setVisibility(View.VISIBLE);
            mDiscountView.getTitleView().setText("折扣");
            mDiscountView.getContentView().setText("-" + CurrencyHelper.getDisplayDecimalNumber(orderDiscountAmount));
        } else {
            mDiscountView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the container, including the five rows from setupOrderTotalDetail, then rebuilds it.
     * A point row is added only when both gain and discount are positive; otherwise the container
     * is hidden, but a positive shipping fee makes it visible again and appends a new shipping
     * row. For example, gain 10, discount 0 and fee 60 leave only the shipping row.
     */
    public void reloadOrderDetailView(int totalOrderPointGain,
                                      int totalOrderPointDiscount, double orderShippingFee,
                                      String shippingFeeString, String mShippingFeeNoteStr, double shippingDistance) {
        mOrderDetailView.removeAllViews();
        if (totalOrderPointDiscount > 0 && totalOrderPointGain > 0) {
            mOrderDetailView.setVisibility(View.VISIBLE);
            CartOrderDetailView mPointView = new CartOrderDetailView(mContext);
            mPointView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mOrderDetailView.addView(mPointView);
            mPointView.getTitleTextView().setText("整筆訂單兌換點數");
            // The sub-title joins the gain count to the suffix, so a gain of 10 reads "10點 兌換";
            // the amount shows the point discount with a minus prefix.
            String mPointText = String.valueOf(totalOrderPointGain) + "點 兌換";
            mPointView.getSubTitleTextView().setText(mPointText);
            String mPointAmount = "-" + StringCurrencyHelper.currencyStr(String.valueOf(totalOrderPointDiscount));
            mPointView.getContentTextView().setText(mPointAmount);
        } else {
            mOrderDetailView.setVisibility(View.GONE);
        }
        if (orderShippingFee>0){
            mOrderDetailView.setVisibility(View.VISIBLE);
            // getShippingFeeView also overwrites mShippingFeeStr and mShippingFeeNoteStr, so
            // getShippingFeeStr reflects this call afterwards.
            mShippingFeeView = getShippingFeeView(orderShippingFee, shippingFeeString, mShippingFeeNoteStr, shippingDistance);
            mOrderDetailView.addView(mShippingFeeView);
        }
    }

    /**
     * The text written here is what getTotalPriceTextNum later parses back.
     */
    public void setTotalPriceText(double totalAmount) {

        String mTotalAmount = CurrencyHelper.getDisplayDecimalNumber(totalAmount);
        mTotalPriceTextView.setText(mTotalAmount);
    }

    /**
     * Parses the displayed total after removing "$"; any other non-numeric character left in the
     * text makes Double.valueOf throw NumberFormatException.
     */
    public double getTotalPriceTextNum() {
        return Double.valueOf(mTotalPriceTextView.getText().toString().replace("$", ""));
    }

    public String getShippingFeeStr() {
        return mShippingFeeStr;
    }

    public void setShippingFeeStr(String shippingFeeStr) {
        this.mShippingFeeStr = shippingFeeStr;
    }

    public void setShippingFeeNoteStr(String shippingFeeNoteStr) {
        this.mShippingFeeNoteStr = shippingFeeNoteStr;
    }
}
