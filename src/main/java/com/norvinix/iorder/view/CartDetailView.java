/*
 * Inflates the cart total-detail row layout into itself and exposes its title, subtitle, price,
 * sub-text and sub-note views through getters. Callers fill these views directly. The class also
 * keeps its own selected flag, separate from the framework selection state.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvinix.iorder.R;

public class CartDetailView extends BaseLinearLayoutView {

    private TextView mTitleView;
    private TextView mSubTitleContentView;
    private TextView mContentView;

    private boolean mIsSelected;

    private View mSubView;
    private TextView mSubTextView;

    private View mSubNoteView;
    private TextView mSubNoteTextView;

    public CartDetailView(Context context) {
        super(context);

        mContext = context;

        // Because this view is passed as the root, the layout is attached to it and inflate
        // returns this same view, so getItemView returns the view itself.
        mainView = inflate(mContext, R.layout.viewholder_cart_total_detail, this);

        mTitleView = mainView.findViewById(R.id.cart_order_content_title_textview);
        mSubTitleContentView = mainView.findViewById(R.id.cart_content_sub_title_textview);
        mContentView = mainView.findViewById(R.id.cart_content_price_textview);
        mSubView = mainView.findViewById(R.id.sub_view);
        mSubTextView = mainView.findViewById(R.id.sub_text_view);
        mSubNoteView = mainView.findViewById(R.id.sub_note_view);
        mSubNoteTextView = mainView.findViewById(R.id.sub_note_textview);


    }

    public View getItemView() {
        return mainView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getSubTitleContentView() {
        return mSubTitleContentView;
    }

    public TextView getContentView() {
        return mContentView;
    }

    /**
     * Returns only the flag set through setIsSelected, not the state that View.setSelected
     * changes, so setSelected has no effect on what this method reports.
     */
    @Override
    public boolean isSelected() {
        return mIsSelected;
    }

    /**
     * This changes only the stored flag. It does not change the selected drawable state or redraw
     * the view.
     */
    public void setIsSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    public View getSubView() {
        return mSubView;
    }

    public TextView getSubTextView() {
        return mSubTextView;
    }

    public View getSubNoteView() {
        return mSubNoteView;
    }

    public TextView getSubNoteTextView() {
        return mSubNoteTextView;
    }
}
