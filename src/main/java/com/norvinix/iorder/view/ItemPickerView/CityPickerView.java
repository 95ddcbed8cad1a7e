/*
 * Specializes ItemPickerView for choosing a city. It aliases the parent's inflated title, picker
 * row, text and arrow views under its own names and sets the placeholder prompt. Taps on the
 * picker row are forwarded to a listener set later through addClickListener.
 */
package com.norvinix.iorder.view.ItemPickerView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CityPickerView extends ItemPickerView {
    private TextView mCityTitleTextView;
    private LinearLayout mCityNameView;
    private TextView mCityNameTextView;
    private ImageView mAppendImageView;

    /**
     * Hides the parent's field of the same name; the row's click handler reads this one, so the
     * parent's field is left unset.
     */
    private View.OnClickListener mOnClickListener;
    public CityPickerView(Context context){
        this(context, null);
    }

    public CityPickerView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public CityPickerView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        setupCityPickerView(context);
    }

    private void setupCityPickerView(Context context){
        // mContext was already set to the same value by the parent's setup, which runs in the
        // super constructor.
        this.mContext = context;
        mCityTitleTextView = mTitleTextView;
        mCityNameView = mPickerView;
        mCityNameTextView = mPickerTextView;
        mCityNameTextView.setText("選擇城市");
        mAppendImageView = mRightImageView;
        // The listener is read at tap time, so addClickListener can be called after construction;
        // taps before that do nothing.
        mCityNameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null){
                    mOnClickListener.onClick(view);
                }
            }
        });
    }

    public void setTitleText(String titleText){
        mCityTitleTextView.setText(titleText);
    }

    public void setCityName(String name){
        mCityNameTextView.setText(name);
    }

    public LinearLayout getCityNameView() {
        return mCityNameView;
    }

    @SuppressLint("NewApi")
    public void setTextColor(int colorResId){
        // colorResId must be a color resource id, not a color value; it is resolved through
        // Resources.getColor.
        mCityNameTextView.setTextColor(mContext.getResources().getColor(colorResId));
    }

    public ImageView getRightImageView() {
        return mAppendImageView;
    }

    public void addClickListener(View.OnClickListener onClickListener){
        mOnClickListener = onClickListener;
    }
}
