/*
 * Builds a past order from one order-history map. It fills the shared Order fields plus a store
 * name, a table label, extra items and applied coupons. The constructor reads header fields, then
 * point totals, then the cart through OrderHistoryV2Products, then tips, discounts, shipping and
 * coupons. The getters return the stored references as they are. A null map, or one without
 * "cart", leaves every field at its default, including a null coupon list.
 */
package com.norvinix.iorder.model.cart.order.other;

import com.norvinix.iorder.apiv2.model.ApiParser;
import com.norvinix.iorder.model.cart.order.Order;
import com.norvinix.iorder.model.cart.order.product.OrderHistoryV2Products;
import com.norvinix.iorder.model.cart.order.type.OrderStatus;
import com.norvinix.iorder.model.cart.order.type.OrderType;
import com.norvinix.iorder.model.cart.order.type.PaymentStatus;
import com.norvinix.iorder.model.cart.order.type.PaymentType;
import com.norvinix.iorder.model.coupon.CouponData;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DateHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class HistoryOrder extends Order implements Cloneable, Serializable {

    public static final String USER_NOTE_KEY = "user_note";
    public static final String ORDER_USER_NOTE_KEY = "user_note";
    public static final String ORDER_STORE_NOTE_KEY = "store_note";

    /**
     * Two ids are kept: "id" goes to mOrderId and "item_name" to mAWSOrderId. Both pass through
     * String.valueOf, so a numeric 42 becomes "42" and an absent key becomes the text "null".
     */
    public static final String ORDER_ID_KEY = "id";
    public static final String ORDER_TYPE_KEY = "order_type";
    public static final String PAYMENT_TYPE_KEY = "payment_type";
    public static final String PAYMENT_STATUS_KEY = "payment_status";
    public static final String ORDER_TOTAL_KEY = "total";
    public static final String ORDER_DISCOUNT_KEY = "discount";
    public static final String TOTAL_KEY = "total";
    public static final String AWS_ORDER_ID_KEY = "item_name";
    public static final String ORDER_STATUS_KEY = "order_status";


    public static final String SHIPPING_ADDRESS_KEY = "shipping_address";
    public static final String TABLE_NUMBER_KEY = "table_number";

    public static final String PHONE_KEY = "phone";

    public static final String EXTRA_TIPS_KEY = "extra_tips";
    public static final String EXTRA_DISCOUNT_KEY = "extra_discount";
    public static final String EXTRA_SHIPPING_KEY = "extra_shipping";
    public static final String ORDER_POINT_KEY = "order_point";
    public static final String ORDER_POINT_GAIN_KEY = "order_point_gain";
    public static final String ORDER_POINT_REDEEM_KEY = "order_point_redeem";
    public static final String ORDER_POINT_DISCOUNT_KEY = "order_point_discount";
    public static final String ITEM_POINT_GAIN_KEY = "item_point_gain";
    public static final String ITEM_POINT_REDEEM_KEY = "item_point_redeem";
    public static final String ITEM_POINT_DISCOUNT_KEY = "item_point_discount";
    public static final String TOTAL_ORDER_POINT_GAIN_KEY = "total_order_point_gain";
    public static final String TOTAL_ORDER_POINT_REDEEM_KEY = "total_order_point_redeem";
    public static final String TOTAL_ORDER_POINT_DISCOUNT_KEY = "total_order_point_discount";
    public static final String TABLE_NUMBER_TEXT_KEY = "table_number_text";

    public static final String SERIAL_KEY = "serial";

    public static final String ORDER_AMOUNT_KEY = "amount";
    public static final String ORDER_PRICE_KEY = "price";
    public static final String DISCOUNT_KEY = "discount";
    public static final String DISCOUNT_PERCENT_KEY = "discount_percent";
    public static final String EXTRA_ITEMS = "extra_items";
    public static final String APPLY_COUPONS = "apply_coupons";
    public static final String TARGET_TIME_KEY = "target_time";
    public static final String ORDER_STORE_NAME_KEY = "store_name";
    public static final String MENU_VERSION_KEY = "menu_version";


    /**
     * Raw list from "extra_items"; stays null when that key is absent.
     */
    private ArrayList mCustomNotes;
    /**
     * Coupons from "apply_coupons", one CouponData per map. The constructor sets this to an empty
     * list before reading, so after a full parse it is non-null even with no coupons.
     */
    private ArrayList<CouponData> mCouponDatas;

    private String mStoreName;
    private String mTableNumberText;

    public HistoryOrder(Map map){
        if (map == null || !map.containsKey("cart")) {
            return;
        }
        mOrderId = String.valueOf(map.get(ORDER_ID_KEY));
        mAWSOrderId = String.valueOf(map.get(AWS_ORDER_ID_KEY));

        mOrderType = new OrderType((Integer)map.get(ORDER_TYPE_KEY));

        mPaymentType = new PaymentType((Integer)map.get(PAYMENT_TYPE_KEY));
        mPaymentStatus = new PaymentStatus((Integer)map.get(PAYMENT_STATUS_KEY));
        // The total may arrive as a number or as a string: String.valueOf followed by
        // Double.valueOf turns 99 into "99" and then into 99.0.
        mTotal = Double.valueOf(String.valueOf(map.get(ORDER_TOTAL_KEY)));
        mOrderStatus = new OrderStatus((Integer)map.get(ORDER_STATUS_KEY));

        // target_time is parsed by DateHelper as an ISO 8601 string.
        mTargetDate = DateHelper.parseIso8601Date((String)map.get(TARGET_TIME_KEY));
        mSerial = String.valueOf(map.get(SERIAL_KEY));

        mUserNote = (String)map.get(USER_NOTE_KEY);

        // menu_version is expected as a string of digits; for example "7" becomes 7.
        mMenuVersion = Integer.valueOf((String)map.get(MENU_VERSION_KEY));

        // Only delivery and ship orders carry an address; other types leave mAddress unset.
        if(mOrderType.isDelivery() || mOrderType.isShip()) {
            mAddress = (String) map.get(SHIPPING_ADDRESS_KEY);
        }

        // Dine-in orders read both the numeric table and its display text; other order types leave
        // both unset.
        if(mOrderType.isDineIn()){
            mDineTableNumber = (Integer)map.get(TABLE_NUMBER_KEY);
            mTableNumberText = (String)map.get(TABLE_NUMBER_TEXT_KEY);
        }

        // Every point key is read without a presence check; points pass through
        // ApiParser.parseInt and discounts through ApiParser.parseDouble.
        if(map.containsKey(ORDER_POINT_KEY)){
            Map pointMap = (Map)map.get(ORDER_POINT_KEY);

            totalOrderPointGain = ApiParser.parseInt(pointMap.get(TOTAL_ORDER_POINT_GAIN_KEY));
            totalOrderPointRedeem = ApiParser.parseInt(pointMap.get(TOTAL_ORDER_POINT_REDEEM_KEY));
            totalOrderPointDiscount = Double.valueOf(ApiParser.parseDouble(pointMap.get(TOTAL_ORDER_POINT_DISCOUNT_KEY)));
            orderPointGain = ApiParser.parseInt(pointMap.get(ORDER_POINT_GAIN_KEY));
            orderPointRedeem = ApiParser.parseInt(pointMap.get(ORDER_POINT_REDEEM_KEY));
            orderPointDiscount = Double.valueOf(ApiParser.parseDouble(pointMap.get(ORDER_POINT_DISCOUNT_KEY)));
            itemPointGain = ApiParser.parseInt(pointMap.get(ITEM_POINT_GAIN_KEY));
            itemPointRedeem = ApiParser.parseInt(pointMap.get(ITEM_POINT_REDEEM_KEY));
            itemPointDiscount = Double.valueOf(ApiParser.parseDouble(pointMap.get(ITEM_POINT_DISCOUNT_KEY)));
        }

        // An empty or absent cart list skips parseProducts and leaves products unset.
        ArrayList productsList = (ArrayList) map.get("cart");
        if (!ArrayListHelper.isEmpty(productsList)) {
            parseProducts(productsList);
        }

        // extra_tips and extra_discount fill the inherited tip and discount fields. The separate
        // "discount" key further down fills mDiscount. Each of these is set only when its key
        // exists.
        if (map.containsKey(EXTRA_TIPS_KEY)) {
            tip = Double.valueOf(ApiParser.parseDouble(map.get(EXTRA_TIPS_KEY)));
        }

        if (map.containsKey(EXTRA_DISCOUNT_KEY)) {
            discount =  Double.valueOf(ApiParser.parseDouble(map.get(EXTRA_DISCOUNT_KEY)));
        }

        if(map.containsKey(EXTRA_SHIPPING_KEY)){
            mExtraShipping = Double.valueOf(ApiParser.parseDouble(map.get(EXTRA_SHIPPING_KEY)));
        }

        if(map.containsKey(ORDER_STORE_NAME_KEY)){
            mStoreName = (String)map.get(ORDER_STORE_NAME_KEY);
        }

        // A value under extra_items that is not a list throws ClassCastException here. The
        // exception is caught and printed, so the rest of the map still parses.
        try {
            if (map.containsKey(EXTRA_ITEMS)) {
                mCustomNotes = (ArrayList) map.get(EXTRA_ITEMS);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if(map.containsKey(DISCOUNT_KEY)){
            mDiscount = Double.valueOf(String.valueOf(map.get(DISCOUNT_KEY)));
        }
        mCouponDatas = new ArrayList<>();
        if (map.containsKey(APPLY_COUPONS)){
            ArrayList couponArr = (ArrayList)map.get(APPLY_COUPONS);
            // Each coupon element is cast to a Map and wrapped in a CouponData, keeping the
            // response order.
            for(int i = 0; i < couponArr.size(); i++){
                Map couponMap = (Map)couponArr.get(i);
                mCouponDatas.add(new CouponData(couponMap));
            }
        }
    }

    /**
     * Replaces products with what OrderHistoryV2Products returns for the cart list.
     */
    private void parseProducts(ArrayList dataList) {
        products = new OrderHistoryV2Products().parseProducts(dataList);
    }

    public String getTableNumberText(){
        return mTableNumberText;
    }

    public String getStoreName(){
        return mStoreName;
    }

    public ArrayList getmCustomNotes(){
        return mCustomNotes;
    }

    public ArrayList<CouponData> getmCouponDatas(){
        return mCouponDatas;
    }

}
