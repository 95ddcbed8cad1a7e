/*
 * Base layout for a labeled picker row. Construction inflates view_item_picker into this view and
 * keeps protected references to the title, the tappable row, its text and the right-side image.
 * Because setup runs inside the constructor, these fields are ready before subclass constructors
 * continue.
 */
package com.norvinix.iorder.view.ItemPickerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinix.iorder.R;

public class ItemPickerView extends LinearLayout {
    protected Context mContext;

    protected TextView mTitleTextView;
    protected LinearLayout mPickerView;
    protected TextView mPickerTextView;
    protected ImageView mRightImageView;

    /**
     * Neither assigned nor read in this class; each subclass declares its own listener field.
     */
    protected View.OnClickListener mOnClickListener;
    protected View mainView;

    public ItemPickerView(Context context){
        this(context, null);
    }

    public ItemPickerView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public ItemPickerView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        setupItemPickerView(context);
    }

    private void setupItemPickerView(Context context){
        this.mContext = context;
        // Inflating with this view as root attaches the layout as its children, and the returned
        // mainView is this view itself.
        mainView = inflate(mContext, R.layout.view_item_picker, this);
        mTitleTextView = mainView.findViewById(R.id.title_text_view);
        mPickerView = mainView.findViewById(R.id.city_name_view);
        mPickerTextView = mainView.findViewById(R.id.city_name_textview);
        mRightImageView = mainView.findViewById(R.id.right_imageview);
    }

    public LinearLayout getmPickerView() {
        return mPickerView;
    }
}
