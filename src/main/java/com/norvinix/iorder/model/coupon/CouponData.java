/*
 * Builds one coupon from a parsed JSON map. Most fields are cast straight from the map, the two
 * discount values go through ApiParser, exclusive is read as a strict Boolean, and each gift entry
 * becomes a GiftData. After construction, getters expose the fields and only selected can change.
 */
package com.norvinix.iorder.model.coupon;

import com.norvinix.iorder.apiv2.model.ApiParser;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * One coupon from the coupons API or an order's apply_coupons list. Integer keys must hold
 * Integers; a missing key leaves null.
 */
public class CouponData implements Serializable {
    private Integer id;
    private String name;
    private String description;
    private String expire_at;
    private String type;
    private Integer apply_to;
    private Integer discount;
    private Integer discount_percent;
    private Integer limit;
    private Integer used;
    private boolean exclusive;
    private ArrayList<GiftData> gifts;

    // UI state only, not from the API
    private boolean selected;

    /**
     * discount and discount_percent may be whole or decimal numbers; they are kept as ints. gifts
     * stays null when the list is missing or empty.
     */
    public CouponData(Map couponJSON) {
        // A value of another type under these keys, such as a Double, makes the cast throw
        // ClassCastException.
        this.id = (Integer) couponJSON.get("id");
        this.name = (String) couponJSON.get("name");
        this.description = (String) couponJSON.get("description");
        this.expire_at = (String) couponJSON.get("expire_at");
        this.type = (String) couponJSON.get("type");
        this.apply_to = (Integer) couponJSON.get("apply_to");
        // ApiParser turns a missing key into 0, so unlike the other Integer fields these two are
        // never null; 12.7 gives 12.
        this.discount = ApiParser.parseInt(couponJSON.get("discount"));
        this.discount_percent = ApiParser.parseInt(couponJSON.get("discount_percent"));
        this.limit = (Integer) couponJSON.get("limit");
        this.used = (Integer) couponJSON.get("used");
        // Only a JSON true sets the flag; false, a missing key or a non-Boolean value such as 1
        // gives false.
        this.exclusive = Boolean.TRUE.equals(couponJSON.get("exclusive"));

        // A gifts value that is not a list throws ClassCastException, and each element must be a
        // map.
        ArrayList giftArr = (ArrayList) couponJSON.get("gifts");
        if (!ArrayListHelper.isEmpty(giftArr)) {
            this.gifts = new ArrayList<>();
            for (int i = 0; i < giftArr.size(); i++) {
                this.gifts.add(new GiftData((Map) giftArr.get(i)));
            }
        }
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public String getType() {
        return type;
    }

    public Integer getApply_to() {
        return apply_to;
    }

    public Integer getDiscount() {
        return discount;
    }

    public Integer getDiscount_percent() {
        return discount_percent;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getUsed() {
        return used;
    }

    public boolean isExclusive() {
        return exclusive;
    }

    public ArrayList<GiftData> getGifts() {
        return gifts;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The constructor never sets this, so it starts false.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
