package com.norvinix.iorder.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Like OnClickListener, with an extra long-press callback for the same holder.
 */
public interface RecylerViewClickListener {

    /**
     * Fire when there's click event on view holder.
     */
    public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int viewHolderPosition);
    public void onLongPress(RecyclerView.ViewHolder viewHolder, int viewHolderPosition);


}
