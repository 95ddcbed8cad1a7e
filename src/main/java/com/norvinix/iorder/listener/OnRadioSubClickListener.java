package com.norvinix.iorder.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Same signature as OnClickListener, declared as a separate type.
 */
public interface OnRadioSubClickListener {

    /**
     * Fire when there's click event on view holder.
     */
    public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int viewHolderPosition);
}
