/*
 * Inflates the same cart total-detail row layout as the other cart detail views, but extends
 * LinearLayout directly. It exposes only the title, subtitle and price text views, which callers
 * fill in.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinix.iorder.R;

public class CartOrderDetailView extends LinearLayout {

    private View mainView;
    private TextView mTitleTextView;
    private TextView mSubTitleTextView;
    private TextView mContentTextView;

    public CartOrderDetailView(Context context) {
        super(context);

        // The layout is attached to this view, and inflate returns this view, so mainView refers
        // to the view itself.
        mainView = inflate(context, R.layout.viewholder_cart_total_detail, this);

        mTitleTextView = (TextView)mainView.findViewById(R.id.cart_order_content_title_textview);
        mSubTitleTextView = (TextView)mainView.findViewById(R.id.cart_content_sub_title_textview);
        mContentTextView = (TextView)mainView.findViewById(R.id.cart_content_price_textview);

    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public TextView getSubTitleTextView() {
        return mSubTitleTextView;
    }

    public TextView getContentTextView() {
        return mContentTextView;
    }

}
