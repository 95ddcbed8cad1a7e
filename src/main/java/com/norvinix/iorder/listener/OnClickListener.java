package com.norvinix.iorder.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Click callback with the clicked view holder and its position.
 */
public interface OnClickListener {

    /**
     * Fire when there's click event on view holder.
     */
    public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int viewHolderPosition);
}
