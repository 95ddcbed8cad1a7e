/*
 * Rebuilds an order from a saved order map so it can be placed again, matching its cart lines
 * against the given Menu. The constructor fills the inherited Order fields and hands the cart list
 * to OrderAgainProducts. It keeps that parser so isCartItemMissing can later ask whether the menu
 * changed. Without a menu or a "cart" key the object stays empty, and isCartItemMissing then
 * reports true. Coupon ids found in the map go to the static iOrder.setmCouponIds and are not kept
 * on this order.
 */
package com.norvinix.iorder.model.cart.order.other;

import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.model.cart.order.Order;
import com.norvinix.iorder.model.cart.order.product.OrderAgainProducts;
import com.norvinix.iorder.model.cart.order.type.OrderActionType;
import com.norvinix.iorder.model.cart.order.type.OrderType;
import com.norvinix.iorder.model.cart.order.type.PaymentType;
import com.norvinix.iorder.model.menu.Menu;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DictHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class AgainOrder extends Order implements Cloneable, Serializable {

    public static final String ORDER_TYPE_KEY = "order_type";
    public static final String PAYMENT_TYPE_KEY = "payment_type";
    public static final String USER_NOTE_KEY = "user_note";
    public static final String SHIPPING_ADDRESS_KEY = "shipping_address";
    public static final String TABLE_NUMBER_KEY = "table_number";
    public static final String TABLE_NUMBER_TEXT_KEY = "table_number_text";
    public static final String ORDER_ID_KEY = "origin_id";


    public static final String ORDER_STORE_NOTE_KEY = "store_note";
    public static final String ORDER_USER_NOTE_KEY = "user_note";
    public static final String ORDER_STATUS_KEY = "order_status";
    public static final String PHONE_KEY = "phone";

    /**
     * Menu the cart lines are resolved against; when it is null the constructor stops before
     * anything is parsed.
     */
    private Menu mMenu;

    /**
     * Parser kept after parseProducts runs. It stays null when nothing was parsed, and
     * isCartItemMissing treats that as missing items.
     */
    private OrderAgainProducts mOrderAgainProducts;

    private OrderActionType orderActionType;
    public AgainOrder(Map map, Menu menu) {
        mMenu = menu;

        if(mMenu == null){
            return;
        }

        if (map == null || !map.containsKey("cart")) {
            return;
        }

        mMenu = menu;

        // Only a positive origin id becomes mOrderId, stored as text: 1532 gives "1532", while 0
        // or a negative value leaves mOrderId unset.
        if(map.containsKey(ORDER_ID_KEY) &&
                !DictHelper.isNull(map, ORDER_ID_KEY))
        {
            int originId = (int)map.get(ORDER_ID_KEY);
            if(originId > 0){
                mOrderId = String.valueOf(originId);
            }
        }

        mOrderType = new OrderType((Integer)map.get(ORDER_TYPE_KEY));

        if(DictHelper.containsKey(map, PAYMENT_TYPE_KEY)){
            mPaymentType = new PaymentType((Integer)map.get(PAYMENT_TYPE_KEY));
        }

        mUserNote = (String)map.get(USER_NOTE_KEY);

        // The address is read only for delivery and ship orders; other order types ignore
        // shipping_address even when it is present.
        if(mOrderType.isDelivery() || mOrderType.isShip()) {
            mAddress = (String) map.get(SHIPPING_ADDRESS_KEY);
        }

        // Dine-in orders start at table 0 and take table_number only when the key exists.
        if(mOrderType.isDineIn()) {
            mDineTableNumber = 0;
            if(map.containsKey(TABLE_NUMBER_KEY)) {
                mDineTableNumber = (int)map.get(TABLE_NUMBER_KEY);
            }
        }


        // An empty or absent cart list skips parseProducts, so products and mOrderAgainProducts
        // stay unset.
        ArrayList list = (ArrayList) map.get("cart");
        if (!ArrayListHelper.isEmpty(list)) {
            parseProducts(list);
        }

        ArrayList couponArr = (ArrayList)map.get("coupons");

        if(!ArrayListHelper.isEmpty(couponArr)){
            iOrder.setmCouponIds(couponArr);
        }
    }

    private void parseProducts(ArrayList dataList) {
        products = new ArrayList<>();
        mOrderAgainProducts = new OrderAgainProducts(mMenu);
        products = mOrderAgainProducts.parseProducts(dataList);
    }

    /**
     * True when no cart was parsed (null menu, no cart key or an empty cart); otherwise the answer
     * comes from OrderAgainProducts.isMenuChange.
     */
    public boolean isCartItemMissing(){
        if(mOrderAgainProducts == null ){
            return true;
        }
        return mOrderAgainProducts.isMenuChange();
    }
}
