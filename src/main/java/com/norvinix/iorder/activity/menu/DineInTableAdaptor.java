/*
 * Binds a list of strings to grid cells, one TableViewHolder per string. A tap on a cell's title
 * goes to the listener along with the holder and its position.
 */
package com.norvinix.iorder.activity.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

public class DineInTableAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    protected Context mContext;
    protected ArrayList mDataArray;
    protected int mDefaultSelectIndex;
    protected OnClickListener mOnClickListener;

    public DineInTableAdaptor(Context context, ArrayList dataArray, int selectIndex, OnClickListener onItemClickListener)
    {
        mContext = context;
        mDataArray = dataArray;
        mDefaultSelectIndex = selectIndex;
        mOnClickListener = onItemClickListener;
    }
    /**
     * Replaces the list reference and redraws every row, because notifyDataSetChanged gives no
     * finer change information.
     */
    public void reloadData(ArrayList dataArray)
    {
        mDataArray = dataArray;
        notifyDataSetChanged();
    }
    /**
     * There is only one row type, so viewType is ignored and every cell uses the same layout.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View itemView;
        RecyclerView.ViewHolder viewHolder;

        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_cart_table, parent, false);
        viewHolder = new TableViewHolder(itemView);
        return viewHolder;
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // Elements must be Strings; any other type throws ClassCastException here.
        String item = (String) mDataArray.get(position);
        TableViewHolder tableHolder = (TableViewHolder) holder;
        tableHolder.mTitleView.setText(item);
        // The listener is reattached on every bind and captures the position at bind time. A null
        // listener makes taps do nothing.
        tableHolder.mTitleView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mOnClickListener != null)
                {
                    mOnClickListener.onClickViewHolder(holder, position);
                }
            }
        });
    }

    /**
     * A null or empty list yields zero cells.
     */
    public int getItemCount()
    {
        if (ArrayListHelper.isEmpty(mDataArray))
        {
            return 0;
        }
        return mDataArray.size();
    }

    /**
     * Looks up the title text and the cell container from the viewholder_cart_table layout once,
     * when the holder is created.
     */
    protected class TableViewHolder extends RecyclerView.ViewHolder
    {
        public TextView mTitleView;
        public View mMainView;

        public TableViewHolder(View itemView)
        {
            super(itemView);
            mTitleView = (TextView) itemView.findViewById(R.id.table_name_textview);
            mMainView = itemView.findViewById(R.id.table_view);
        }
    }
}
