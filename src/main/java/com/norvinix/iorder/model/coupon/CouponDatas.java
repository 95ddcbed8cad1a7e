/*
 * Wraps an API response's "data" field as a list of CouponData, whether that field holds an array
 * or a single object.
 */
package com.norvinix.iorder.model.coupon;

import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.Map;

public class CouponDatas {
    private ArrayList<CouponData> CouponDatas;

    public CouponDatas(ApiObject apiObject) {
        // When the response or its data is missing, the list stays null instead of becoming empty.
        if (apiObject == null || apiObject.getResponseMap() == null || apiObject.getResponseMap().get("data") == null) return;
        this.CouponDatas = new ArrayList<>();
        if (apiObject.isDataArrayType()) {
            ArrayList dataArray = (ArrayList) apiObject.getResponseMap().get("data");
            // An empty data array leaves an empty, non-null list.
            if (ArrayListHelper.isEmpty(dataArray)) return;
            for (int i = 0; i < dataArray.size(); i++) {
                this.CouponDatas.add(new CouponData((Map) dataArray.get(i)));
            }
        } else {
            // A single data object becomes a one-element list.
            this.CouponDatas.add(new CouponData((Map) apiObject.getResponseMap().get("data")));
        }
    }

    public ArrayList<CouponData> getCouponDatas() {
        return CouponDatas;
    }
}
