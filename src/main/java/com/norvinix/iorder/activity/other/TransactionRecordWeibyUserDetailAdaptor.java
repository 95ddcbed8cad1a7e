/*
 * RecyclerView adaptor for TransactionRecord rows. Each row inflates viewholder_transaction_record
 * and shows the record's time, type and amount as display strings, with the type and amount text
 * coloured by recordColor. The list comes in through the constructor and can be swapped with
 * reloadData, and binding casts each element to TransactionRecord.
 */
package com.norvinix.iorder.activity.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.model.transaction.TransactionRecord;
import com.norvinix.iorder.model.transaction.TransactionType;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

public class TransactionRecordWeibyUserDetailAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Untyped list; onBindViewHolder casts each element to TransactionRecord.
     */
    private ArrayList mDataArray;

    /**
     * Swaps in a new list reference and calls notifyDataSetChanged, so RecyclerView reads
     * getItemCount again and rebinds every visible row.
     */
    public void reloadData(ArrayList dataArray) {
        mDataArray = dataArray;
        notifyDataSetChanged();
    }

    public TransactionRecordWeibyUserDetailAdaptor(Context context, ArrayList dataArray) {
        this.mContext = context;
        this.mDataArray = dataArray;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewholder_transaction_record, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Any element that is not a TransactionRecord fails here with a ClassCastException.
        TransactionRecord record = (TransactionRecord) mDataArray.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.dateTextView.setText(record.getDisplayTimeStr());
        viewHolder.actionTextView.setText(record.getDisplayTransactionTypeStr());
        viewHolder.valueTextView.setText(record.getDisplayAmountStr());

        // The type and the amount get the same colour, so a redeem row reads blue in both columns
        // and an unlisted type reads brownish grey in both.
        viewHolder.actionTextView.setTextColor(recordColor(record));
        viewHolder.valueTextView.setTextColor(recordColor(record));
    }

    /**
     * Redeem gives blue, refund or promotion gives pink, and any other type falls back to brownish
     * grey.
     */
    private int recordColor(TransactionRecord record) {
        if (record.getTransactionType() == TransactionType.STORE_CREDIT_REDEEM) {
            return mContext.getResources().getColor(R.color.blue_4499);
        } else if (record.getTransactionType() == TransactionType.ORDER_REFUND || record.getTransactionType() == TransactionType.STORE_CREDIT_PROMOTION) {
            return mContext.getResources().getColor(R.color.pink_f06475_color);
        }

        return mContext.getResources().getColor(R.color.brownishGreyColor);
    }

    @Override
    public int getItemCount() {
        // Any list that ArrayListHelper reports as empty gives zero rows, without calling size.
        if (ArrayListHelper.isEmpty(mDataArray)) {
            return 0;
        } else {
            return mDataArray.size();
        }
    }


    /**
     * item1, item2 and item3 hold the date, type and amount, in that order, and are looked up once
     * per inflated row.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        public TextView dateTextView;
        public TextView actionTextView;
        public TextView valueTextView;

        public ViewHolder(View view) {
            super(view);

            dateTextView = view.findViewById(R.id.item1);
            actionTextView = view.findViewById(R.id.item2);
            valueTextView = view.findViewById(R.id.item3);
        }
    }
}
