/*
 * Shows a list of coupons in a RecyclerView, one row per CouponData, with a type label, name,
 * expiry date with optional usage count, a select button and a detail button. The constructor
 * fixes the row layout through the used flag. A null select listener puts the list in read-only
 * mode, which hides the select button. onBindViewHolder reads each item's selected flag to style
 * the select button and forwards button taps to the two listeners with the bound holder and
 * position. setDatas replaces the held list contents and redraws every row.
 */
package com.norvinix.iorder.activity.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.model.coupon.CouponData;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DateHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * @File name: CouponAdaptor
 */
public class CouponAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /*Initialize variables*/
    private final Context mContext;
    /**
     * Passed in and stored only; no method here reads it.
     */
    private final Store mStore;
    /**
     * Not final because setDatas creates it when none was passed in; getItemCount treats null as
     * an empty list.
     */
    private ArrayList<CouponData> mDataArray;
    private final OnClickListener mselectClickListener;
    private final OnClickListener mCouponDetailClickListener;
    /**
     * Chooses between the used and unused row layouts for every row, since viewType is ignored.
     */
    private final boolean mused;
    /**
     * True exactly when no select listener was given; onBindViewHolder then hides the select
     * button.
     */
    private final boolean isUserInfo;

    /**
     * Either listener may be null; a null listener turns the matching button's taps into no-ops
     * instead of failing.
     */
    public CouponAdaptor(
            Context context,
            Store store,
            ArrayList<CouponData> couponData,
            boolean used,
            OnClickListener selectListener,
            OnClickListener couponDetailListener) {
        /*Receive variables*/
        this.mContext = context;
        this.mDataArray = couponData;
        this.mStore = store;
        this.mused = used;
        // The select listener doubles as the mode switch: no listener means the list is shown on
        // the user info page.
        if (selectListener == null) {
            isUserInfo = true;
            mselectClickListener = null;
        } else {
            isUserInfo = false;
            mselectClickListener = selectListener;
        }
        if (couponDetailListener == null) {
            mCouponDetailClickListener = null;
        } else {
            mCouponDetailClickListener = couponDetailListener;
        }
    }

    /**
     * Every row gets the same layout, picked by mused.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        if (mused) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_coupon_used_simple_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_coupon_simple_item, parent, false);
        }
        CouponAdaptor.ViewHolder vh = new CouponAdaptor.ViewHolder(view);
        return vh;
    }

    /**
     * Builds the type label first and then fills the row. The select button's look comes from
     * data.isSelected(), so callers change that flag and redraw to move the selection.
     */
    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder holder, final int position) {
        /*Initialize variables*/
        String strCouponType="";

        /*Render views*/
        final CouponData data = mDataArray.get(position);
        // A coupon with any gifts always gets the gift label, whatever its discount fields hold.
        if (!ArrayListHelper.isEmpty(data.getGifts())) {

            strCouponType ="兌換商品";
        } else {

            // Percent is checked before the fixed amount, so a coupon with both shows only the
            // percent, e.g. 10 gives "10%優惠折扣". When both are zero the label stays empty.
            if(data.getDiscount_percent().intValue()!=0)
                strCouponType = data.getDiscount_percent() + "%優惠折扣";
            else if(data.getDiscount().intValue()!=0)
                strCouponType = data.getDiscount() + "元優惠折扣";
        }

        /*Initialize views*/
        ViewHolder viewHolder = (ViewHolder) holder;
        /*Binding views*/
        viewHolder.tvCouponType.setText(strCouponType);
        viewHolder.tvCouponName.setText(data.getName());
        // The expiry is parsed as ISO 8601 and then formatted by DateHelper.dateString2.
        Date updatedAtDate = DateHelper.parseIso8601Date(data.getExpire_at());
        /*Change Date format*/
        if (data.getLimit().intValue() != 0) {
            viewHolder.tvCouponDate.setText(DateHelper.dateString2(updatedAtDate) + " 到期  " + "      " + "(" + data.getUsed() + "/" + data.getLimit() + ")");
        } else {
            viewHolder.tvCouponDate.setText(DateHelper.dateString2(updatedAtDate) + " 到期  " + "      " + "");
        }
        // The description view is always hidden in this list.
        viewHolder.tvCouponDescription.setVisibility(View.GONE);
        /*set data*/
        if (!data.isSelected()) {
            viewHolder.btnSelectCoupon.setBackground(mContext.getResources().getDrawable(R.drawable.round_line_2d8292));
            viewHolder.btnSelectCoupon.setText("選取");
            viewHolder.btnSelectCoupon.setTextColor(mContext.getResources().getColor(R.color.blue_2_d_8292));
        } else {
            viewHolder.btnSelectCoupon.setBackground(mContext.getResources().getDrawable(R.drawable.round_2d8292));
            viewHolder.btnSelectCoupon.setText("已選取");
            viewHolder.btnSelectCoupon.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        /*if coupon used in user info page*/
        if (isUserInfo) {
            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift.
            viewHolder.btnSelectCoupon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.btnSelectCoupon.setVisibility(View.VISIBLE);
        }
        /*binding button*/
        viewHolder.btnSelectCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the holder and the position captured when this row was bound.
                if (mselectClickListener != null) {
                    mselectClickListener.onClickViewHolder(holder, position);
                }
            }
        });

        /*binding detail*/
        viewHolder.btnCouponDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCouponDetailClickListener != null) {
                    mCouponDetailClickListener.onClickViewHolder(holder, position);
                }
            }
        });
    }

    /**
     * A null list counts as zero rows.
     */
    @Override
    public int getItemCount() {
        if (mDataArray != null) {
            return mDataArray.size();
        } else {
            return 0;
        }
    }

    /**
     * Holds the row views; tvCouponDescription and btnSelectCoupon must exist in both layouts that
     * mused can pick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /*Initialize views*/
        private final TextView tvCouponType;
        private final TextView tvCouponName;
        private final TextView tvCouponDate;
        private final TextView tvCouponDescription;
        private final Button btnSelectCoupon;
        private final View btnCouponDetail;

        /* constructor of the class */
        public ViewHolder(View view) {
            super(view);
            /*Setup views*/
            this.tvCouponType = (TextView) view.findViewById(R.id.tv_coupon_Type);
            this.tvCouponName = (TextView) view.findViewById(R.id.tv_coupon_name);
            this.tvCouponDate = (TextView) view.findViewById(R.id.tv_coupon_date);
            this.tvCouponDescription = (TextView) view.findViewById(R.id.tv_coupon_description);
            this.btnSelectCoupon = (Button) view.findViewById(R.id.btn_select_coupon);
            // Typed as View, so any view type in the layout can serve as the detail button.
            this.btnCouponDetail = view.findViewById(R.id.coupon_detil);
        }
    }

    /**
     * This clears the held list, then appends. newData must be a different list object from the
     * one held, because the same list would be emptied by clear() before addAll reads it. With no
     * list held, a new one is made.
     */
    public void setDatas(ArrayList<CouponData> newData) {
        if (mDataArray != null) {
            mDataArray.clear();
            notifyDataSetChanged();
        } else {
            mDataArray = new ArrayList<>();
        }
        mDataArray.addAll(newData);
        notifyDataSetChanged();
    }

}
