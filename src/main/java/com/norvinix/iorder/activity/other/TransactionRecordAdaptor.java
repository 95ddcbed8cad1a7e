/*
 * Adapts a list of TransactionRecord into rows showing the time, the transaction type, the amount
 * and an arrow. The type and the amount share a color picked by recordColor. reloadData swaps in a
 * new list and rebinds every row. Each row reports its click position to one optional listener.
 */
package com.norvinix.iorder.activity.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.listener.OnViewClickListener;
import com.norvinix.iorder.model.transaction.TransactionRecord;
import com.norvinix.iorder.model.transaction.TransactionType;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.StringHelper;

import java.util.ArrayList;

public class TransactionRecordAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * A raw list whose elements are cast to TransactionRecord in onBindViewHolder. It may be null,
     * and getItemCount then reports zero rows.
     */
    private ArrayList      mDataArray;
    private OnViewClickListener mClickListener;

    /**
     * Keeps the caller's list reference, without a copy, then asks RecyclerView to rebind all
     * rows.
     */
    public void reloadData(ArrayList pDataArray) {
        mDataArray = pDataArray;
        notifyDataSetChanged();
    }

    public TransactionRecordAdaptor(Context context,
                         ArrayList pDataArray) {
        mContext        = context;
        mDataArray      = pDataArray;
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one.
     */
    public void addClickListener(OnViewClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params resolve while
        // leaving RecyclerView to attach the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_transaction_record, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TransactionRecord _transactionRecord = (TransactionRecord) mDataArray.get(position);
        ViewHolder mviewHolder = (ViewHolder) holder;
        mviewHolder.dateTextView.setText(_transactionRecord.getDisplayTimeStr());
        mviewHolder.actionTextView.setText(_transactionRecord.getDisplayTransactionTypeStr());
        mviewHolder.valueTextView.setText(_transactionRecord.getDisplayAmountStr());
        mviewHolder.actionTextView.setTextColor(recordColor(_transactionRecord));
        mviewHolder.valueTextView.setTextColor(recordColor(_transactionRecord));

        // INVISIBLE hides the arrow for records without an order id but keeps its space in the
        // row. The row stays clickable either way.
        int pVisibility = StringHelper.isEmpty(_transactionRecord.getOrderId()) ? View.INVISIBLE:View.VISIBLE;
        mviewHolder.imageView.setVisibility(pVisibility);

        // Each bind replaces the click listener on a recycled row and captures that bind's
        // position. The null check lets taps before addClickListener do nothing.
        mviewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null)
                    mClickListener.onClickView(view, position);
            }
        });
    }
    /**
     * Redeem is blue, refund and promotion are pink, and any other type is grey. The action text and
     * the amount share this color.
     */
    private int recordColor(TransactionRecord pTransactionRecord) {
        if (pTransactionRecord.getTransactionType() == TransactionType.STORE_CREDIT_REDEEM){
            return mContext.getResources().getColor(R.color.blue_4499);
        } else if(pTransactionRecord.getTransactionType() == TransactionType.ORDER_REFUND || pTransactionRecord.getTransactionType() == TransactionType.STORE_CREDIT_PROMOTION){
            return mContext.getResources().getColor(R.color.pink_f06475_color);
        }else{
            return mContext.getResources().getColor(R.color.brownishGreyColor);
        }
    }
    /**
     * Returns zero for a null or empty list, otherwise the list size.
     */
    @Override
    public int getItemCount() {
        if (ArrayListHelper.isEmpty(mDataArray))
            return 0;
        else
            return mDataArray.size();
    }

    /**
     * An inner class, so it can read the adaptor's mContext. The arrow drawable is set once when
     * the holder is created, not on every bind.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dateTextView;
        public TextView actionTextView;
        public TextView valueTextView;
        public ImageView imageView;
        public ViewHolder(View view) {
            super(view);
            dateTextView = view.findViewById(R.id.item1);
            actionTextView = view.findViewById(R.id.item2);
            valueTextView = view.findViewById(R.id.item3);
            imageView     = view.findViewById(R.id.image1);
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_right_arrow));
        }
    }
}
