/*
 * RecyclerView adapter that draws each PointRecord as a row of three texts: display time, action
 * text and display quantity. The action and quantity are coloured by the sign of the record's
 * quantity. The list is held by reference and swapped by reloadData, which redraws all rows.
 */
package com.norvinix.iorder.activity.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.model.point.PointRecord;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;

public class PointRecordWeibyUserDetailAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to look up colour resources while binding, so it must be a context that can resolve the
     * app's resources.
     */
    private Context mContext;
    /**
     * Raw list whose items are cast to PointRecord in onBindViewHolder.
     */
    private ArrayList mDataArray;


    protected class ViewHolder  extends  RecyclerView.ViewHolder{
        public TextView dateTextView;
        public TextView actionTextView;
        public TextView valueTextView;

        public ViewHolder(View view){
            super(view);
            dateTextView=(TextView)view.findViewById(R.id.item1);
            actionTextView=(TextView)view.findViewById(R.id.item2);
            valueTextView=(TextView)view.findViewById(R.id.item3);

        }
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void reloadData(ArrayList arr){
        mDataArray=arr;
        notifyDataSetChanged();
    }


    public PointRecordWeibyUserDetailAdaptor(Context context, ArrayList arr){
        this.mContext=context;
        this.mDataArray=arr;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contactView = inflater.inflate(R.layout.viewholder_transaction_record,parent,false);
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Throws ClassCastException if any item is not a PointRecord.
        PointRecord pointRecord = (PointRecord)mDataArray.get(position);
        ViewHolder viewHolder = ( ViewHolder) holder;
        viewHolder.dateTextView.setText(pointRecord.getDisplayTimeSrr());
        viewHolder.actionTextView.setText(pointRecord.getDisplayNormalActionStr());
        viewHolder.valueTextView.setText(pointRecord.getDisplayQuantityStr());
        // Gained points are shown in grey, spent or expired points in pink
        if(pointRecord.getQuantity()> 0){
            viewHolder.actionTextView.setTextColor(mContext.getResources().getColor(R.color.brownishGreyColor));
            viewHolder.valueTextView.setTextColor(mContext.getResources().getColor(R.color.brownishGreyColor));
        }else{
            viewHolder.actionTextView.setTextColor(mContext.getResources().getColor(R.color.pink_f06475_color));
            viewHolder.valueTextView.setTextColor(mContext.getResources().getColor(R.color.pink_f06475_color));
        }
    }

    /**
     * Returns 0 whenever ArrayListHelper.isEmpty reports the list as empty; otherwise returns the
     * list size.
     */
    @Override
    public int getItemCount() {
        if(ArrayListHelper.isEmpty(mDataArray)){
            return 0;
        }
        return mDataArray.size();
    }
}
