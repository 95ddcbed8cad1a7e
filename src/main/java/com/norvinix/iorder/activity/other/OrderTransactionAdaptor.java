/*
 * Binds each order transaction to one row of the transaction list. onCreateViewHolder inflates the
 * row layout and looks up its text views once, and onBindViewHolder fills them from the
 * OrderTransaction at that position. The activity owns the list; reloadData takes its current
 * reference and asks RecyclerView to rebind every row.
 */
package com.norvinix.iorder.activity.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.model.cart.order.other.OrderTransaction;
import com.norvinix.iorder.model.transaction.TransactionType;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

public class OrderTransactionAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Holds the caller's list by reference, not as a copy. Items are cast to OrderTransaction on
     * bind, so an element of any other type fails there.
     */
    private ArrayList mDataArray;

    public void reloadData(ArrayList data) {
        mDataArray = data;
        // Redraws all rows, because the whole list may have changed and no per-item change
        // information is passed.
        notifyDataSetChanged();
    }

    public OrderTransactionAdaptor(Context context, ArrayList arr) {
        mContext = context;
        mDataArray = arr;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, since RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_order_transaction, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final OrderTransaction orderTransaction = (OrderTransaction) mDataArray.get(position);

        // Order payment gets the teal badge, every other type the pink one
        if ( orderTransaction.getNewTransactionType() == TransactionType.ORDER_PAYMENT ) {
            ((ViewHolder) holder).orderPaymentStatusTextView.setBackground(mContext.getResources().getDrawable(R.drawable.round_cornor_2d8292));
        } else {
            ((ViewHolder) holder).orderPaymentStatusTextView.setBackground(mContext.getResources().getDrawable(R.drawable.round_cornor_pink_f06475));
        }

        ((ViewHolder) holder).orderPaymentStatusTextView.setText(orderTransaction.getDisplayOrderTransactionType());
        ((ViewHolder) holder).orderTransactionDateTextView.setText(orderTransaction.getDisplayCreateDate());
        ((ViewHolder) holder).orderPaymentTypeTextView.setText(orderTransaction.getDisplayPaymentType());
        ((ViewHolder) holder).orderAmountTextView.setText(orderTransaction.getDisplayAmount());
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

    /**
     * Keeps the row's views so that binding does not repeat findViewById each time a row is reused
     * while scrolling.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        public TextView orderPaymentStatusTextView;
        public TextView orderTransactionDateTextView;
        public TextView orderUrlTextView;
        public TextView orderPaymentTypeTextView;
        public TextView orderAmountTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            orderPaymentStatusTextView = (TextView) itemView.findViewById(R.id.order_payment_status);
            orderTransactionDateTextView = (TextView) itemView.findViewById(R.id.order_payment_date);
            orderUrlTextView = (TextView) itemView.findViewById(R.id.order_url);
            orderPaymentTypeTextView = (TextView) itemView.findViewById(R.id.order_payment_type);
            orderAmountTextView = (TextView) itemView.findViewById(R.id.order_payment_amount);
        }

    }
}
