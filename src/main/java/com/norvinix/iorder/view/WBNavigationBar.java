/*
 * A bar inflated from view_custom_navi_bar with a left view and image, a right view and image, and
 * a title text view. Getters hand these children to callers, who set icons, title text and click
 * handlers on them.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.norvinix.iorder.R;

public class WBNavigationBar extends LinearLayout {

    private View leftView, rightView;
    private ImageView leftImageView, rightImageView;
    private TextView mainTitleTextView;
    private View mainView;


    /**
     * Inflating with this bar as root attaches the layout to it, so the child lookups search
     * inside the bar.
     */
    public WBNavigationBar(Context context) {
        super(context);

        mainView = inflate(context, R.layout.view_custom_navi_bar, this);
        leftView = mainView.findViewById(R.id.left_view);
        leftImageView = mainView.findViewById(R.id.left_imageview);
        rightView = mainView.findViewById(R.id.right_view);
        rightImageView = mainView.findViewById(R.id.right_imageview);
        mainTitleTextView = mainView.findViewById(R.id.main_title_textview);
    }

    public WBNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WBNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Requires API 21 because LinearLayout's four-argument constructor only exists from that
     * level.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WBNavigationBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public View getLeftView() {
        return leftView;
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public View getRightView() {
        return rightView;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    /**
     * Callers set the bar's heading through this text view.
     */
    public TextView getMainTitleTextView() {
        return mainTitleTextView;
    }

}
