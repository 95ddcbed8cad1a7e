/*
 * Specializes ItemPickerView for choosing a store category, in the same pattern as the city
 * picker. It aliases the parent's views, shows its own placeholder prompt and forwards row taps to
 * a listener set through addClickListener. setCityName and getCityNameView act on the category
 * text and row.
 */
package com.norvinix.iorder.view.ItemPickerView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StoreTypePickerView extends ItemPickerView {

    private TextView mStoreTypeTitleTextView;
    private LinearLayout mStoreTypeNameView;
    private TextView mStoreTypeNameTextView;
    private ImageView mAppendImageView;

    /**
     * Hides the parent's field of the same name; only this one is read by the row's click handler.
     */
    private View.OnClickListener mOnClickListener;

    public StoreTypePickerView(Context context){
        this(context, null);
    }

    public StoreTypePickerView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public StoreTypePickerView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        setupStoreTypePickerView(context);
    }

    private void setupStoreTypePickerView(Context context){
        // Repeats the assignment already made by the parent's setup during the super constructor.
        this.mContext = context;
        mStoreTypeTitleTextView = mTitleTextView;
        mStoreTypeNameView = mPickerView;
        mStoreTypeNameTextView = mPickerTextView;
        mStoreTypeNameTextView.setText("選擇分類");
        mAppendImageView = mRightImageView;
        // The listener is looked up at tap time, so taps before addClickListener is called are
        // ignored.
        mStoreTypeNameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null){
                    mOnClickListener.onClick(view);
                }
            }
        });
    }

    public void setTitleText(String titleText){
        mStoreTypeTitleTextView.setText(titleText);
    }

    public void setCityName(String name){
        mStoreTypeNameTextView.setText(name);
    }

    public LinearLayout getCityNameView() {
        return mStoreTypeNameView;
    }

    public ImageView getRightImageView() {
        return mAppendImageView;
    }

    @SuppressLint("NewApi")
    public void setTextColor(int colorResId){
        // colorResId is a color resource id, resolved through Resources.getColor before it is
        // applied.
        mStoreTypeNameTextView.setTextColor(mContext.getResources().getColor(colorResId));
    }

    public void addClickListener(View.OnClickListener onClickListener){
        mOnClickListener = onClickListener;
    }
}
