package com.norvinix.iorder.listener;

import android.view.View;

/**
 * Click callback that also carries an arbitrary extra payload.
 */
public interface OnAdvanceClickListener {

    /**
     * Fire when there's click event on view holder.
     */
    public void onClickViewHolder(View view, int viewHolderPosition, Object additionData);
}
