/*
 * Lists the coupons applied to an order, one row per CouponData, in a RecyclerView. Store-wide
 * coupons, where apply_to is 0, get a prefix and no delete control. Other coupons show a delete
 * view whose taps go to the delete listener. Rows whose coupon id appears in the cant-use list
 * show a marker.
 */
package com.norvinix.iorder.activity.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.model.coupon.CouponData;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * @File name: CouponUseAdaptor
 */
public class CouponUseAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /*Initialize variables*/
    private final ArrayList<CouponData> mCouponUseDatas;
    private final Context mContext;
    private final OnClickListener mDelClickListener;
    /**
     * Raw list whose entries are cast to Map<String, Integer> and read under the "ids" key; each
     * value is a coupon id that cannot be used.
     */
    private final ArrayList mCantUseids;

    public CouponUseAdaptor(Context context, ArrayList<CouponData> couponUseData, ArrayList cantUseIds, OnClickListener delListener
    ) {

        this.mContext = context;
        this.mCouponUseDatas = couponUseData;
        this.mDelClickListener = delListener;
        this.mCantUseids = cantUseIds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {

        /*Inflate view*/
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_coupon_use_simple_item, parent, false);

        CouponUseAdaptor.ViewHolder vh = new CouponUseAdaptor.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder holder, final int position) {

        /*Render views*/
        CouponData data = mCouponUseDatas.get(position);
        // apply_to 0 marks a store-wide coupon: it gets the prefix label and its delete view is
        // hidden, so it cannot be removed from this list.
        if (data.getApply_to() == 0) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvCouponNameDel.setVisibility(View.GONE);
            viewHolder.tvCouponName.setText("全店優惠：" + data.getName());
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvCouponNameDel.setVisibility(View.VISIBLE);
            viewHolder.tvCouponName.setText(data.getName());
        }

        // data was already dereferenced above, so this branch always runs for a bound row.
        if (data != null) {
            ((ViewHolder) holder).tvCouponNameDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelClickListener != null) {
                        mDelClickListener.onClickViewHolder(holder, position);
                    }
                }
            });
        }

        // Each entry resets the marker until a match is found. Example: ids 3 then 7 with coupon
        // id 7 give INVISIBLE, then VISIBLE. With an empty or null list the marker keeps the
        // visibility it already had in the recycled view.
        if (!ArrayListHelper.isEmpty(mCantUseids)) {
            for (int i = 0; i < mCantUseids.size(); i++) {

                Map<String, Integer> mIds = (Map<String, Integer>) mCantUseids.get(i);
                // A map without the "ids" key returns null here and fails on intValue.
                Integer canUseIds = mIds.get("ids");

                if (canUseIds.intValue() == data.getId().intValue()) {
                    ((ViewHolder) holder).tvCantUse.setVisibility(View.VISIBLE);
                    // a match marks the coupon as unusable; later entries must not hide it again
                    break;
                } else {
                    ((ViewHolder) holder).tvCantUse.setVisibility(View.INVISIBLE);

                }
            }

        }
    }

    /**
     * Null and empty lists both give zero rows.
     */
    @Override
    public int getItemCount() {
        if (ArrayListHelper.isEmpty(mCouponUseDatas)) {
            return 0;
        } else {
            return mCouponUseDatas.size();
        }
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
