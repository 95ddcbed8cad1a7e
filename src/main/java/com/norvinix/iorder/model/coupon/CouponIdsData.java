package com.norvinix.iorder.model.coupon;

import java.io.Serializable;

/**
 * The id of a coupon applied to an order; Cart sends it as {"id": id}.
 */
public class CouponIdsData implements Serializable {
    private int id;

    public CouponIdsData(CouponData couponData) {
        this.id = couponData.getId();
    }

    public int getId() {
        return id;
    }
}
