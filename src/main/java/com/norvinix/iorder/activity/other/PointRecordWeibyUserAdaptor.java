/*
 * RecyclerView adapter that draws one row per User, showing the store name and the display point
 * string. The list is kept by reference and replaced through reloadData, which redraws every row.
 * Row taps are forwarded to a single listener, set with addOrderClickListener, together with the
 * row's position.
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
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

public class PointRecordWeibyUserAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Holds the caller's list itself, not a copy, and casts each item to User when binding.
     */
    private ArrayList mDataArray;
    /**
     * May be null; taps are then ignored.
     */
    private OnViewClickListener mOrderActionListener;

    protected class ViewHolder  extends  RecyclerView.ViewHolder{
        public TextView titleTextView;
        public TextView numberTextView;

        public ViewHolder(View view){
            super(view);
            titleTextView=(TextView)view.findViewById(R.id.title_textview);
            numberTextView=(TextView)view.findViewById(R.id.content_textview);

        }
    }

    /**
     * Swaps in the new list and redraws all rows, since notifyDataSetChanged gives no item-level
     * change detail.
     */
    public void reloadData(ArrayList arr){
        mDataArray=arr;
        notifyDataSetChanged();
    }

    public void addOrderClickListener(OnViewClickListener listener){
        mOrderActionListener=listener;
    }

    public PointRecordWeibyUserAdaptor(Context context, ArrayList arr){
        this.mContext=context;
        this.mDataArray=arr;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contactView = inflater.inflate(R.layout.view_userinfo_store_credit,parent,false);
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Throws ClassCastException if the list holds anything other than User.
        User user = (User)mDataArray.get(position);
        ViewHolder viewHolder = ( ViewHolder) holder;
        viewHolder.titleTextView.setText(user.getStoreName());
        viewHolder.numberTextView.setText(user.getDisplayPointStr());
        // A new click handler is set on each bind and captures the position at that moment. That
        // position is then used by the activity as an index into its own list.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOrderActionListener!=null){
                    mOrderActionListener.onClickView(view,position);
                }
            }
        });
    }

    /**
     * Returns 0 whenever ArrayListHelper.isEmpty reports the list as empty, so a list in that
     * state produces no rows.
     */
    @Override
    public int getItemCount() {
        if(ArrayListHelper.isEmpty(mDataArray)){
            return 0;
        }
        return mDataArray.size();
    }
}
