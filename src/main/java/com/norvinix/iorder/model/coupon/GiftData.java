/*
 * Holds the subcategory index read from one gift entry's map.
 */
package com.norvinix.iorder.model.coupon;

import java.util.Map;

public class GiftData {
    private Integer subcategory_index;

    public GiftData(Map giftJSON) {
        // A missing key gives null; a null map throws NullPointerException.
        this.subcategory_index = (Integer) giftJSON.get("subcategory_index");
    }

    public Integer getSubcategory_index() {
        return subcategory_index;
    }

    public void setSubcategory_index(Integer subcategory_index) {
        this.subcategory_index = subcategory_index;
    }
}
