/*
 * Inflates the cart total-detail row layout into itself and exposes the cart_total_detail_view
 * container and its title, subtitle and price text views. Callers fill the views directly through
 * the getters.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvinix.iorder.R;

public class CartTotalDetailView extends BaseLinearLayoutView {

    private ViewGroup mCartTotalDetailView;
    private TextView mTitleTextView;
    private TextView mSubTitleTextView;
    private TextView mPriceTextView;

    public CartTotalDetailView(Context context) {
        super(context);

        mContext = context;

        mainView = inflate(mContext, R.layout.viewholder_cart_total_detail, this);

        mCartTotalDetailView = mainView.findViewById(R.id.cart_total_detail_view);

        // The text views are looked up within the cart_total_detail_view group. If that id were
        // missing from the layout, these lookups would fail with a null container.
        mTitleTextView = mCartTotalDetailView.findViewById(R.id.cart_order_content_title_textview);
        mSubTitleTextView = mCartTotalDetailView.findViewById(R.id.cart_content_sub_title_textview);
        mPriceTextView = mCartTotalDetailView.findViewById(R.id.cart_content_price_textview);

    }

    public ViewGroup getCartTotalDetailView() {
        return mCartTotalDetailView;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public TextView getSubTitleTextView() {
        return mSubTitleTextView;
    }

    public TextView getPriceTextView() {
        return mPriceTextView;
    }

}
