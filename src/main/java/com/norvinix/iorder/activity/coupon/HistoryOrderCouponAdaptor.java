/*
 * Shows the coupons used on a past order as read-only rows, one per CouponData. It reuses the
 * applied-coupon row layout and always hides the delete view. Store-wide coupons, where apply_to
 * is 0, get the same prefix as in the applied-coupon list. Nothing in this adapter responds to
 * taps.
 */
package com.norvinix.iorder.activity.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.model.coupon.CouponData;

import java.util.ArrayList;

/**
 * @File name: HistoryOrderCouponAdaptor
 */
public class HistoryOrderCouponAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /*Initialize variables*/
    private ArrayList<CouponData> mCouponDatas;
    private Context mContext;

    public HistoryOrderCouponAdaptor(Context context, ArrayList<CouponData> couponData) {

        this.mContext = context;
        this.mCouponDatas = couponData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        /*Inflate view*/
        View view;
        // Same row layout as CouponUseAdaptor, so both lists look alike.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_coupon_use_simple_item, parent, false);
        HistoryOrderCouponAdaptor.ViewHolder vh = new HistoryOrderCouponAdaptor.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        /*Render views*/
        CouponData data = mCouponDatas.get(position);
        String strType="";
        // Example: a store-wide coupon named X is shown as "全店優惠：X"; any other apply_to value
        // shows the bare name.
        if (data.getApply_to() == 0) {
            strType="全店優惠：" + data.getName();

        } else {
            strType = data.getName();
        }

        /*Initialize view*/
        ViewHolder viewHolder = (ViewHolder) holder;
        /*Bind data*/
        viewHolder.tvCouponName.setText(strType);
        // Always hidden, so past orders cannot remove coupons.
        viewHolder.tvCouponNameDel.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {

        // The list must be non-null; unlike the other coupon adapters there is no null check.
        return mCouponDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /*Initialize views*/
        private final TextView tvCouponName;
        private final View tvCouponNameDel;
        private final View tvCantUse;

        public ViewHolder(View view) {
            super(view);
            /*Setup views*/
            this.tvCouponName = (TextView) view.findViewById(R.id.tv_Coupon_Use);
            this.tvCouponNameDel = view.findViewById(R.id.tv_Coupon_Use_Del);
            this.tvCantUse = view.findViewById(R.id.tv_cant_use);
        }
    }

}
