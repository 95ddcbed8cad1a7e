/*
 * Inflates the cart footer layout into itself and exposes the cart container and its three text
 * views. Callers set the main text, sub text and count through these getters.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvinix.iorder.R;

public class CartFooterView extends BaseLinearLayoutView {

    private ViewGroup mCartViewGroup;
    private TextView mMainContentTextView;
    private TextView mSubContentTextView;
    private TextView mCountTextView;


    public CartFooterView(Context context) {
        super(context);

        mContext = context;

        mainView = inflate(mContext, R.layout.view_footer_cart, this);

        // The three text views are looked up inside this cart_view group rather than from the
        // root, so they must be its descendants in view_footer_cart.
        mCartViewGroup = mainView.findViewById(R.id.cart_view);

        mMainContentTextView = mCartViewGroup.findViewById(R.id.cart_main_textview);
        mSubContentTextView = mCartViewGroup.findViewById(R.id.cart_sub_textview);
        mCountTextView = mCartViewGroup.findViewById(R.id.cart_count_textview);
    }

    public TextView getMainContentTextView() {
        return mMainContentTextView;
    }

    public TextView getSubContentTextView() {
        return mSubContentTextView;
    }

    public TextView getCountTextView() {
        return mCountTextView;
    }

    public ViewGroup getCartViewGroup() {
        return mCartViewGroup;
    }
}
