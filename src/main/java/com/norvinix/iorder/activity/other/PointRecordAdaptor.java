/*
 * Adapts a list of point records to rows showing date, action and quantity, coloured by the sign
 * of the quantity. Row taps go to one optional OnViewClickListener along with the row's position.
 * The owning activity sets the listener through addClickListener and replaces the list through
 * reloadData.
 */
package com.norvinix.iorder.activity.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.listener.OnViewClickListener;
import com.norvinix.iorder.model.point.PointRecord;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

public class PointRecordAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList mDataArray;
    /**
     * Holds at most one listener; addClickListener replaces any earlier one rather than adding to
     * a set.
     */
    private OnViewClickListener mClickListener;

    public void reloadData(ArrayList data) {
        mDataArray = data;
        notifyDataSetChanged();
    }

    public void addClickListener(OnViewClickListener listener) {
        mClickListener = listener;
    }

    public PointRecordAdaptor(Context context, ArrayList arr) {
        mContext = context;
        mDataArray = arr;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_transaction_record, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PointRecord pr = (PointRecord) mDataArray.get(position);
        ((ViewHolder) holder).dateTextView.setText(pr.getDisplayTimeSrr());
        ((ViewHolder) holder).actionTextView.setText(pr.getDisplayNormalActionStr());
        ((ViewHolder) holder).valueTextView.setText(pr.getDisplayQuantityStr());

        // Strictly positive quantities use grey and all others, including zero, use pink: a
        // quantity of 5 is grey, while 0 or -3 is pink.
        if (pr.getQuantity() > 0) {
            ((ViewHolder) holder).actionTextView.setTextColor(mContext.getResources().getColor(R.color.brownishGreyColor));
            ((ViewHolder) holder).valueTextView.setTextColor(mContext.getResources().getColor(R.color.brownishGreyColor));
        } else {
            ((ViewHolder) holder).actionTextView.setTextColor(mContext.getResources().getColor(R.color.pink_f06475_color));
            ((ViewHolder) holder).valueTextView.setTextColor(mContext.getResources().getColor(R.color.pink_f06475_color));
        }
        ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onClickView(v, position);
                    }
                }
            });
    }

    @Override
    public int getItemCount() {
        // Reports zero rows whenever ArrayListHelper.isEmpty says the list is empty, before size()
        // is read.
        if ( ArrayListHelper.isEmpty(mDataArray) ) {
            return 0;
        }
        return mDataArray.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dateTextView;
        public TextView actionTextView;
        public TextView valueTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The ids item1 to item3 map to date, action and quantity, in that order.
            dateTextView = (TextView) itemView.findViewById(R.id.item1);
            actionTextView = (TextView) itemView.findViewById(R.id.item2);
            valueTextView = (TextView) itemView.findViewById(R.id.item3);
        }
    }
}
