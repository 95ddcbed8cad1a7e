/*
 * Fills an Order from the "data" object of an API response. It reads the id, store, order and
 * payment types, payment status, amounts, other charges, target time and table number. No cart,
 * points or coupons are read. A missing response or data object leaves every field at its default.
 */
package com.norvinix.iorder.model.cart.order.other;

import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.model.cart.order.Order;
import com.norvinix.iorder.model.cart.order.type.OrderType;
import com.norvinix.iorder.model.cart.order.type.PaymentStatus;
import com.norvinix.iorder.model.cart.order.type.PaymentType;
import com.norvinix.iorder.utility.DateHelper;

import java.io.Serializable;
import java.util.Map;

@Deprecated
public class SubmittedOrder extends Order implements Cloneable, Serializable {

    @Deprecated
    public SubmittedOrder(ApiObject apiObject) {
        if(apiObject == null || apiObject.getResponseMap() == null || apiObject.getResponseMap().get("data") == null){
            return;
        }

        Map map = (Map) apiObject.getResponseMap().get("data");

        mOrderId = (String)map.get("item_name");
        mStoreId = (String)map.get("store_identifier");

        mOrderType = new OrderType((Integer)map.get("order_type"));

        mPaymentType = new PaymentType((Integer)map.get("payment_type"));
        mPaymentStatus = new PaymentStatus((Integer) map.get("payment_status"));

        // Each amount is turned into text and then parsed, so 12 and "12" both give 12.0. All
        // amount keys are read without a presence check.
        mTotal = Double.parseDouble(String.valueOf(map.get("total")));
        mDiscount = Double.parseDouble(String.valueOf(map.get("discount")));
        mDiscountPercent = Double.parseDouble(String.valueOf(map.get("discount_percent")));
        mExtraDiscount = Double.parseDouble(String.valueOf(map.get("extra_discount")));
        mExtraTips = Double.parseDouble(String.valueOf(map.get("extra_tips")));
        mExtraShipping = Double.parseDouble(String.valueOf(map.get("extra_shipping")));


        mOtherChargesStr = (String)map.get("other_charges");
        mTargetDate = DateHelper.parseIso8601Date((String)map.get("target_time"));

        // table_number is read only when the key is present and its value is non-null.
        if(map.containsKey("table_number") && map.get("table_number") != null){
            mTableNumber = (int) map.get("table_number");
        }
    }
}
