/*
 * Builds a button from the wb_button layout, which holds a frame, a text view and an image view,
 * and exposes each child so callers can style it. Every constructor inflates the layout first. The
 * one taking a click listener then attaches it to the whole button. isImageButton switches between
 * an image-only display and an image-plus-text display.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinix.iorder.R;

public class WBButton extends LinearLayout {

    private View.OnClickListener mClickListener;
    private TextView mTextView;
    private ImageView mImageView;
    private FrameLayout mFrameView;
    private boolean isImageButton;

    protected Context mContext;
    protected View mainView;

    public WBButton(Context context) {
        super(context);

        initView(context);
    }

    public WBButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public WBButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * The listener goes on this LinearLayout itself, so it covers the frame, the text and the
     * image together.
     */
    public WBButton(Context context, View.OnClickListener clickListener) {
        super(context);
        initView(context);
        mClickListener = clickListener;
        setOnClickListener(mClickListener);

    }

    /**
     * mainView is this button itself, since inflate with a non-null root attaches the layout to
     * that root and returns it.
     */
    private void initView(Context context) {
        mContext = context;

        mainView = inflate(context, R.layout.wb_button, this);
        mFrameView = mainView.findViewById(R.id.wb_frame_view);
        mTextView = mainView.findViewById(R.id.wb_text_view);
        mImageView = mainView.findViewById(R.id.wb_image_view);

    }

    /**
     * True hides the text and shows the image; false shows both, so the image is visible either
     * way.
     */
    public void isImageButton(boolean isImageButton) {
        this.isImageButton = isImageButton;

        if(isImageButton) {
            mImageView.setVisibility(VISIBLE);
            mTextView.setVisibility(GONE);
        } else {
            mImageView.setVisibility(VISIBLE);
            mTextView.setVisibility(VISIBLE);
        }
    }

    public FrameLayout getFrameView() {
        return mFrameView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public ImageView getImageView() {
        return mImageView;
    }
}
