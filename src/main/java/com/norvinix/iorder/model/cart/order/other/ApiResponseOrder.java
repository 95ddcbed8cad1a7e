/*
 * Turns the "data" object of an API response into an order with totals, charges, point figures,
 * coupon changes and cart lines. The constructor fills the header fields first, then the point
 * data, then the removed lines, and stores the raw cart list of maps as products. updateProducts
 * later copies per-line values from those maps onto OrderItem objects, position by position, and
 * swaps the OrderItems in. calculateSubtotal sums OrderItem.getApiTotal, so it depends on that
 * swap. A missing response, a missing data object or empty data leaves every field at its default.
 */
package com.norvinix.iorder.model.cart.order.other;

import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.model.cart.order.Order;
import com.norvinix.iorder.model.cart.order.product.OrderItem;
import com.norvinix.iorder.model.cart.order.type.OrderType;
import com.norvinix.iorder.model.cart.order.type.PaymentStatus;
import com.norvinix.iorder.model.cart.order.type.PaymentType;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DateHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ApiResponseOrder extends Order {

    /**
     * Points taken from the nested "user" object; stays 0 when that key is absent or when the cart
     * is empty.
     */
    private int mUserPoint;

    public ApiResponseOrder(ApiObject apiObject) {
        if (apiObject == null || apiObject.getResponseMap() == null || apiObject.getResponseMap().get("data") == null) {
            return;
        }

        Map map = (Map) apiObject.getResponseMap().get("data");

        if (map == null || map.size() == 0) {
            return;
        }
        mOrderId = (String) map.get("item_name");
        mStoreId = (String) map.get("store_identifier");

        mOrderType = new OrderType((Integer) map.get("order_type"));

        mPaymentType = new PaymentType((Integer) map.get("payment_type"));
        mPaymentStatus = new PaymentStatus((Integer) map.get("payment_status"));

        // Amounts go through String.valueOf and then parseDouble, so an Integer 12, a Double 12.5
        // or a string "12.5" all parse: 12 becomes "12" and then 12.0.
        mTotal = Double.parseDouble(String.valueOf(map.get("total")));
        mDiscount = Double.parseDouble(String.valueOf(map.get("discount")));
        mDiscountPercent = Double.parseDouble(String.valueOf(map.get("discount_percent")));
        mExtraDiscount = Double.parseDouble(String.valueOf(map.get("extra_discount")));
        mExtraTips = Double.parseDouble(String.valueOf(map.get("extra_tips")));
        mExtraShipping = Double.parseDouble(String.valueOf(map.get("extra_shipping")));

        mOtherChargesStr = (String) map.get("other_charges");
        mTargetDate = DateHelper.parseIso8601Date((String) map.get("target_time"));

        // table_number is read only when the key is present and its value is non-null; otherwise
        // the inherited default stays.
        if (map.containsKey("table_number") && map.get("table_number") != null) {
            mTableNumber = (int)map.get("table_number");
        }

        if (map.containsKey("total")) {
            mTotal = Double.valueOf(String.valueOf(map.get("total")));
        }

        /**
         * Order Point Info
         */
        parseOrderPoint(map);




        // The lines the check removed are read first: the last line removed leaves the cart empty.
        if(map.containsKey("removed_cart")){
            setRemovecarts((Map)map.get("removed_cart"));
        }

        // At this point products holds the raw response maps, not OrderItem objects, and keeps
        // them until updateProducts replaces them.
        ArrayList productsArr = (ArrayList<Map>) map.get("cart");
        products = productsArr;
        // An empty cart returns here. User points, store credit, the second discount reads,
        // removed coupons, applied coupon ids and distance are then all left unset.
        if (ArrayListHelper.isEmpty(productsArr)) {
            return;
        }

        if(map.containsKey("user")){
            Map userMap = (Map)map.get("user");
            if(userMap.containsKey("point")){
                mUserPoint = (Integer) userMap.get("point");
            }

            if(userMap.containsKey("store_credit")){
                mUserStoreCredit = (Integer)userMap.get("store_credit");
            }
        }

        if(map.containsKey("discount")){
            mDiscount = Double.valueOf(String.valueOf(map.get("discount")));
        }

        if(map.containsKey("extra_discount")){
            mExtraDiscount = Double.valueOf(String.valueOf(map.get("extra_discount")));
        }

        if(map.containsKey("remove_coupons")){
            setRemovecoupons((ArrayList)map.get("remove_coupons"));
        }

        if(map.containsKey("apply_coupon_ids")){
            // Each plain id is wrapped in a one-entry map under "id" before setApplyCouponIds: [3,
            // 7] becomes [{id: 3}, {id: 7}].
            ArrayList coupounIds = (ArrayList)map.get("apply_coupon_ids");
            ArrayList ids = new ArrayList();
            for(int i = 0 ; i < coupounIds.size(); i++){
                Map tempMap = new HashMap();
                tempMap .put("id", coupounIds.get(i));
                ids.add(tempMap);
            }
            setApplyCouponIds(ids);
        }

        if (map.containsKey("distance")) {
            mDistance = Double.parseDouble(String.valueOf(map.get("distance")));
        }
    }

    /**
     * Copies the nine values of the nested "order_point" object, and each key is optional. Point
     * counts are cast to int. The three discounts pass through String.valueOf, so integer and
     * decimal values both parse.
     */
    private void parseOrderPoint(Map map) {
        if (map == null || !map.containsKey("order_point")) {
            return;
        }

        Map orderPointMap = (Map) map.get("order_point");

        if (orderPointMap.containsKey("total_order_point_gain")) {
            totalOrderPointGain = (int) orderPointMap.get("total_order_point_gain");
        }

        if (orderPointMap.containsKey("total_order_point_redeem")) {
            totalOrderPointRedeem = (int) orderPointMap.get("total_order_point_redeem");
        }

        if (orderPointMap.containsKey("total_order_point_discount")) {
            totalOrderPointDiscount = Double.valueOf(String.valueOf(orderPointMap.get("total_order_point_discount")));
        }

        if (orderPointMap.containsKey("order_point_gain")) {
            orderPointGain = (int) orderPointMap.get("order_point_gain");
        }

        if (orderPointMap.containsKey("order_point_redeem")) {
            orderPointRedeem = (int) orderPointMap.get("order_point_redeem");
        }

        if (orderPointMap.containsKey("order_point_discount")) {
            orderPointDiscount = Double.valueOf(String.valueOf(orderPointMap.get("order_point_discount")));
        }

        if (orderPointMap.containsKey("item_point_gain")) {
            itemPointGain = (int) orderPointMap.get("item_point_gain");
        }

        if (orderPointMap.containsKey("item_point_redeem")) {
            itemPointRedeem = (int) orderPointMap.get("item_point_redeem");
        }

        if (orderPointMap.containsKey("item_point_discount")) {
            itemPointDiscount = Double.valueOf(String.valueOf(orderPointMap.get("item_point_discount")));
        }
    }

    /**
     * Lines are matched by index, so the given list must be in the same order as the response
     * cart. A null or empty list on either side, or lists of different sizes, leave everything
     * unchanged. For each pair it copies available_quantity, enable_point_redeem, point_discount,
     * total and apply_coupon from the map onto the OrderItem. The OrderItem list then replaces the
     * maps.
     */
    public void updateProducts(ArrayList products) {
        if (ArrayListHelper.isEmpty(products) || ArrayListHelper.isEmpty(this.products)) {
            return;
        }

        if (products.size() != this.products.size()) {
            return;
        }

        for (int i = 0; i < products.size(); i++) {
            OrderItem item = (OrderItem) products.get(i);
            Map itemMap = (Map) this.products.get(i);

            int quantiy = (int) itemMap.get("available_quantity");
            item.getEntree().setEntreeRedeemed((Boolean) itemMap.get("enable_point_redeem"));
            item.setApiPointDiscount(Double.valueOf(String.valueOf(itemMap.get("point_discount"))));
            item.setApiTotal(Double.valueOf(String.valueOf(itemMap.get("total"))));
            item.setAvailableQuantity(quantiy);
            item.setApply_coupon((String)itemMap.get("apply_coupon"));
        }//for

        this.products = products;
    }

    public int getUserPoint() {
        return mUserPoint;
    }

    /**
     * Adds up the API total of each line, and an empty list gives 0.0. If the elements are still
     * response maps, the cast fails on the first one, the exception is printed and 0.0 is
     * returned.
     */
    public double calculateSubtotal() {
        if (ArrayListHelper.isEmpty(products)) {
            return 0.0;
        }

        double amount = 0.0;
        try {
            for (OrderItem orderItem : (ArrayList<OrderItem>) (ArrayList) products) {
                double total = orderItem.getApiTotal();
                amount += total;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return amount;
    }
}
