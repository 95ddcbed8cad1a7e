/*
 * Shows a list of map rows as text cells, one per row with the row's "name", and passes taps on
 * the text to an OnClickListener together with the row's position.
 */
package com.norvinix.iorder.activity.store.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.Map;

public class StoreSearchAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList mDataArray;
    private OnClickListener mListener;

    /**
     * Keeps the given list by reference rather than copying it, and redraws every row.
     */
    public void reloadData(ArrayList dataArray) {
        mDataArray = dataArray;
        notifyDataSetChanged();
    }

    public StoreSearchAdaptor(Context context, ArrayList dataArray, OnClickListener listener) {
        super();
        mContext = context;
        mDataArray = dataArray;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_search_store, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RecyclerView.ViewHolder holder1 = holder;

        String title = (String) ((Map) mDataArray.get(position)).get("name");

        ViewHolder storeHolder = (ViewHolder) holder;
        storeHolder.itemTextView.setText(title);

        storeHolder.itemTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps are ignored.
                if (mListener != null) {
                    mListener.onClickViewHolder(holder1, position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Falls back to zero when ArrayListHelper reports the array empty, so the grid can be
        // built before any data arrives.
        if (ArrayListHelper.isEmpty(mDataArray)) {
            return 0;
        }
        return mDataArray.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public TextView itemTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemTextView = itemView.findViewById(R.id.text_view);
        }
    }


}
