/*
 * RecyclerView adaptor for the Weiby user list: each row inflates view_userinfo_store_credit and
 * shows a User's store name and display credit string. The owning activity passes its list at
 * construction and again through reloadData, and registers a listener that receives the tapped
 * row's view and position. Binding casts each element to User, so the list must hold only User
 * objects.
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
import com.norvinix.iorder.model.transaction.TransactionRecord;
import com.norvinix.iorder.model.transaction.TransactionType;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

public class TransactionRecordWeibyUserAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Untyped list; onBindViewHolder casts each element to User.
     */
    private ArrayList mDataArray;
    private OnViewClickListener mOrderActionListener;

    /**
     * Swaps in a new list reference and calls notifyDataSetChanged, so RecyclerView reads
     * getItemCount again and rebinds every visible row.
     */
    public void reloadData(ArrayList dataArray) {
        mDataArray = dataArray;
        notifyDataSetChanged();
    }

    /**
     * Holds a single listener; a second call replaces the first.
     */
    public void addOrderClickListener(OnViewClickListener listener) {
        mOrderActionListener = listener;
    }

    public TransactionRecordWeibyUserAdaptor(Context context, ArrayList dataArray) {
        this.mContext = context;
        this.mDataArray = dataArray;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_userinfo_store_credit, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Any element that is not a User fails here with a ClassCastException.
        User user = (User) mDataArray.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.titleTextView.setText(user.getStoreName());
        viewHolder.numberTextView.setText(user.getDisplayStoreCreditStr());

        // The listener captures this bind's position. The rebind that follows reloadData sets a
        // fresh one. With no listener registered, taps do nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mOrderActionListener != null) {
                    mOrderActionListener.onClickView(v, position);

                }
            }
        });
    }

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
     * Looks up the title and content text views once per inflated row, so later binds reuse them.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTextView;
        public TextView numberTextView;

        public ViewHolder(View view) {
            super(view);

            titleTextView = view.findViewById(R.id.title_textview);
            numberTextView = view.findViewById(R.id.content_textview);
        }
    }
}
