/*
 * Shows the coupons in use for the cart. The constructor matches each used entry's id against the
 * store's full coupon list and feeds the matches to a CouponUseAdaptor in a vertical RecyclerView.
 * The coupon button forwards taps to the supplied listener, and each row's delete tap goes to the
 * delete listener. ReloadData rebuilds the matched list from CouponData items instead of maps,
 * publishes it through iOrder.setCouponUseDatas and installs a new adapter.
 */
package com.norvinix.iorder.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinix.iorder.R;
import com.norvinix.iorder.activity.coupon.CouponUseAdaptor;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.model.coupon.CouponData;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.Map;

public class CouponView extends BaseLinearLayoutView {
    private Context mContext;
    private CouponUseAdaptor couponAdaptor;
    private RecyclerView rvCoupon;
    private User mUser;
    /**
     * Raw list that is cast element by element to CouponData, so every element must be one or the
     * matching loops throw ClassCastException.
     */
    private ArrayList mAllStoreCoupons;
    private ArrayList<CouponData> mCouponUseDatas;
    private com.norvinix.iorder.listener.OnClickListener mCoupondelClickListener;
    private View.OnClickListener mCouponClickListener;
    private View btnCoupon;
    private ArrayList mCantUseids;

    public CouponView(Context context, ArrayList allStoreCoupons, ArrayList couponUsedDatas, ArrayList cantUseIds, View.OnClickListener couponClickListener, com.norvinix.iorder.listener.OnClickListener coupondelClickListener) {
        super(context);
        mContext = context;
        mainView = inflate(context, R.layout.viewholder_cart_coupon, this);
        mAllStoreCoupons = allStoreCoupons;
        mCouponUseDatas = new ArrayList<>();
        // Used entries here are maps whose "id" value is unboxed to int. A store coupon is added
        // once per matching used entry, so a duplicate id in couponUsedDatas adds it twice.
        for (int i = 0; i < couponUsedDatas.size(); i++) {
            int usedId = (int) ((Map) couponUsedDatas.get(i)).get("id");
            for (int j = 0; j < mAllStoreCoupons.size(); j++) {
                CouponData couponData = (CouponData) mAllStoreCoupons.get(j);
                if (usedId == couponData.getId()) {
                    mCouponUseDatas.add(couponData);
                }
            }
        }
        mCouponClickListener = couponClickListener;
        mCoupondelClickListener = coupondelClickListener;
        mCantUseids = cantUseIds;
        setupView();
    }

    private void setupView() {
        btnCoupon = mainView.findViewById(R.id.btnCoupon);
        btnCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button listener is called with no null check, so a null listener passed to
                // the constructor fails on the first tap.
                mCouponClickListener.onClick(v);
            }
        });

        // With no matched coupons, no adapter is created and the list stays without one until
        // ReloadData runs.
        if (!ArrayListHelper.isEmpty(mCouponUseDatas)) {
            couponAdaptor = new CouponUseAdaptor(mContext, mCouponUseDatas, mCantUseids, new com.norvinix.iorder.listener.OnClickListener() {
                @Override
                public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                    // The outside listener is notified first, while position still refers to the
                    // tapped coupon; the coupon is then dropped from the local list and the list
                    // is redrawn.
                    mCoupondelClickListener.onClickViewHolder(viewHolder, position);
                    mCouponUseDatas.remove(position);
                    couponAdaptor.notifyDataSetChanged();
                }
            });
            rvCoupon = (RecyclerView) mainView.findViewById(R.id.rv_Coupon);
            rvCoupon.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

            rvCoupon.setAdapter(couponAdaptor);
            rvCoupon.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Unlike the constructor, this expects CouponData elements rather than maps. Each call
     * replaces the adapter, and the new delete handler only forwards the tap without removing the
     * item locally.
     */
    public void ReloadData(ArrayList couponUsedDatas, ArrayList cantUseIds) {
        mCouponUseDatas = new ArrayList<>();
        for (int i = 0; i < couponUsedDatas.size(); i++) {
            int usedId = ((CouponData) couponUsedDatas.get(i)).getId();
            for (int j = 0; j < mAllStoreCoupons.size(); j++) {
                CouponData couponData = (CouponData) mAllStoreCoupons.get(j);
                if (usedId == couponData.getId()) {
                    mCouponUseDatas.add(couponData);
                }
            }
        }
        // Publishes the rebuilt list through iOrder before the adapter is built from it.
        iOrder.setCouponUseDatas(mCouponUseDatas);
        mCantUseids = cantUseIds;
        couponAdaptor = new CouponUseAdaptor(mContext, mCouponUseDatas, mCantUseids, new com.norvinix.iorder.listener.OnClickListener() {
            @Override
            public void onClickViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                mCoupondelClickListener.onClickViewHolder(viewHolder, position);
            }
        });
        rvCoupon = (RecyclerView) mainView.findViewById(R.id.rv_Coupon);
        rvCoupon.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        rvCoupon.setAdapter(couponAdaptor);
        rvCoupon.setItemAnimator(new DefaultItemAnimator());
    }

}
