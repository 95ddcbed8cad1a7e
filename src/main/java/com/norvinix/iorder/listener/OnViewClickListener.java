package com.norvinix.iorder.listener;

import android.view.View;

/**
 * Click callback for a plain view and its position.
 */
public interface OnViewClickListener {

    /**
     * Fire when there's click event on view.
     */
    public void onClickView(View view, int viewPosition);
}
