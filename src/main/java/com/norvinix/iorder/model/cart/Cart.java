/*
 * Converts the wrapped order into the nested map the server expects for a cart. toAttr copies
 * order-level fields, choosing keys by order type, tax receipt type and coupon source. It then
 * calls toCartItems, which sends each product to toSimpleMap or toComboMap; combos reuse
 * toSimpleMap for each sub-item, and every option selection goes through toOptionMap and
 * toOptionItemMap. No state is kept besides the order, so each call rebuilds the map from the
 * order's current values.
 */
package com.norvinix.iorder.model.cart;

import android.content.Context;

import com.norvinix.iorder.model.cart.order.Order;
import com.norvinix.iorder.model.cart.order.product.ComboOrderItem;
import com.norvinix.iorder.model.cart.order.product.OptionSelection;
import com.norvinix.iorder.model.cart.order.product.OrderItem;
import com.norvinix.iorder.model.cart.order.product.Product;
import com.norvinix.iorder.model.cart.order.product.SimpleOrderItem;
import com.norvinix.iorder.model.cart.order.type.TaxReceiptType;
import com.norvinix.iorder.model.coupon.CouponIdsData;
import com.norvinix.iorder.model.menu.Option;
import com.norvinix.iorder.model.menu.OptionItem;
import com.norvinix.iorder.utility.AppUtils;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DeviceUtils;
import com.norvinix.iorder.utility.StringHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wraps an order and builds the cart map sent to the server.
 */

public class Cart implements Cloneable, Serializable {
    /**
     * Held by reference and never replaced, so changes to the order after construction show up in
     * the next toAttr call.
     */
    private Order mOrder;

    public Order getOrder(){
        return this.mOrder;
    }

    public Cart(Order order){
        mOrder = order;
    }

    /**
     * A cart with no order counts as empty, as does an order whose product list is empty.
     */
    public boolean isEmpty(){
        if(mOrder == null) return true;

        if(!mOrder.isProductsEmpty()) return false;

        return true;
    }

    /**
     * Requires a non-null order with a non-null order type: order_type itself is put only when
     * present, but the dine-in, shipping and contact-name checks below call the order type
     * directly and would throw. Optional keys such as user_note, payment_type and coupons are left
     * out when empty, while device_id, app_version, menu_version, point_redeem and identifier are
     * always put, even if null.
     */
    public HashMap toAttr(Context context){
        HashMap cartDict = new HashMap();

        if(mOrder.getOrderType() !=null) cartDict.put("order_type", mOrder.getOrderType().getOrderTypeInt());
        cartDict.put("device_id", DeviceUtils.getDeviceId(context));
        cartDict.put("app_version", AppUtils.getAppVersion());
        cartDict.put("menu_version", mOrder.getMenuVersion());

        cartDict.put("point_redeem", mOrder.getUserInputOrderRedeemPoint());
        if (!StringHelper.isEmpty(mOrder.getUserNote())) {
            cartDict.put("user_note", mOrder.getUserNote());
        }

        if(mOrder.getPaymentType() != null) cartDict.put("payment_type", mOrder.getPaymentType().getPaymentTypeInt());

        //table only for dinein
        if(mOrder.getOrderType().isDineIn() && mOrder.getDineType() !=null && mOrder.getDineType().isHasTable()){
            cartDict.put("table_number", mOrder.getDineTableNumber());
        }


        if(mOrder.getOrderType().isShip() || mOrder.getOrderType().isDelivery()){

            cartDict.put("shipping_address", mOrder.getAddress());
            cartDict.put("phone", mOrder.getUserShippingPhone());
            cartDict.put("recipient", mOrder.getUserShippingName());
        }

        if(mOrder.isNeedTargetTime()){
            cartDict.put("target_time", mOrder.getTargetDateIso8601DateStr());
        }

        cartDict.put("identifier", mOrder.getStoreId());

        ArrayList cartItems = toCartItems(mOrder.getProducts());
        // toCartItems returns null for no products and can return an empty list when no product is
        // a simple or combo item; in either case the cart key is omitted.
        if(!ArrayListHelper.isEmpty(cartItems)) cartDict.put("cart", cartItems);

        // The tax info goes under exactly one of buyer, carrier or donatee, according to the
        // receipt type; the base type, a missing type or empty input sends none of them.
        if(!StringHelper.isEmpty(mOrder.getTaxinfoInput()) && mOrder.getTaxReceiptType() != null && mOrder.getTaxReceiptType() != TaxReceiptType.TaxReceiptTypeBase){
            if(mOrder.getTaxReceiptType() == TaxReceiptType.TaxReceiptTypeBuyer){
                cartDict.put("buyer", mOrder.getTaxinfoInput());
            }else if (mOrder.getTaxReceiptType() == TaxReceiptType.TaxReceiptTypeCarrier){
                cartDict.put("carrier", mOrder.getTaxinfoInput());
            }else if(mOrder.getTaxReceiptType() == TaxReceiptType.TaxReceiptTypeDonatee){
                cartDict.put("donatee", mOrder.getTaxinfoInput());
            }

        }

        if(mOrder.getOrderType().isToGo() || mOrder.getOrderType().isDineIn()){
            if(!StringHelper.isEmpty(mOrder.getRealContactName())){
                cartDict.put("contact_name", mOrder.getRealContactName());
            }
        }

        if(mOrder.getCustomNoteIds() != null && !mOrder.getCustomNoteIds().isEmpty()){
            cartDict.put("custom_item_ids", mOrder.getCustomNoteIds());
        }

        // Applied coupon ids win over coupon objects. Only when no ids are set are the coupon
        // objects converted into a list of maps holding just their id, and if that conversion
        // throws, the raw coupon list is sent instead.
        if(!ArrayListHelper.isEmpty(mOrder.getApplyCouponIds())){
            cartDict.put("coupons", mOrder.getApplyCouponIds());
        }else if(!ArrayListHelper.isEmpty(mOrder.getmCoupon())){
            try{
                ArrayList<HashMap> couponArr= toCouponItems(mOrder.getmCoupon());
                if(mOrder.getmCoupon() != null) {
                    cartDict.put("coupons", couponArr);
                }
            }catch(Exception e){
                cartDict.put("coupons", mOrder.getmCoupon());
            }
        }


        return cartDict;
    }

    private ArrayList toCouponItems (ArrayList<CouponIdsData> couponIdsDatas){
        if(ArrayListHelper.isEmpty(couponIdsDatas)) return null;

        ArrayList<HashMap> couponArr =  new ArrayList<HashMap>() ;
        HashMap coupon;
        for(int index =0; index < couponIdsDatas.size(); index++){
            coupon = new HashMap();
            coupon.put("id", couponIdsDatas.get(index).getId());

            couponArr.add(coupon);
        }

        return couponArr;
    }


    /**
     * Each product is cast to OrderItem, so every product must be one; items that are neither
     * simple nor combo are dropped without notice.
     */
    private ArrayList toCartItems(ArrayList<Product> products){
        if(ArrayListHelper.isEmpty(products)) return null;
        ArrayList cartItems = new ArrayList<HashMap>();

        for(int nIndex = 0; nIndex < products.size(); nIndex++){

            OrderItem orderItem = (OrderItem) products.get(nIndex);
            if(orderItem instanceof SimpleOrderItem){
                HashMap simpleMap = toSimpleMap((SimpleOrderItem) orderItem);
                if(simpleMap != null) cartItems.add(simpleMap);

            }else if(orderItem instanceof ComboOrderItem){
                HashMap comboMap = toComboMap((ComboOrderItem) orderItem);
                if(comboMap != null) cartItems.add(comboMap);

            }

        }

        return cartItems;
    }

    private HashMap toSimpleMap(SimpleOrderItem simpleOrderItem){
        ArrayList<OptionSelection> optionSelections = simpleOrderItem.getOptionSelectionArrayList();

        HashMap simpleMap = new HashMap();
        simpleMap.put("menu_uuid", simpleOrderItem.getEntree().getMenuuuid());

        simpleMap.put("index", simpleOrderItem.getEntree().getIndex());
        simpleMap.put("name", simpleOrderItem.getEntree().getName());

        simpleMap.put("quantity", simpleOrderItem.getItemQuantity());
        simpleMap.put("memo", simpleOrderItem.getMemo());
        simpleMap.put("enable_point_redeem", simpleOrderItem.isRedeemed());

        // A non-empty applied coupon forces use_coupon to true; otherwise the item's own flag is
        // sent.
        if(!StringHelper.isEmpty(simpleOrderItem.getApply_coupon())){
            simpleMap.put("use_coupon", true);
        }else{
            simpleMap.put("use_coupon", simpleOrderItem.ismUseCoupon());
        }

        ArrayList optionArr = new ArrayList<HashMap>();


        // The options key appears only when the item has selections, and each selection yields one
        // map holding the option's index and name plus its chosen item.
        if(!ArrayListHelper.isEmpty(optionSelections)){

            for(OptionSelection selection : optionSelections){
                HashMap optionMap = toOptionMap(selection.getOption(), selection.getSelectedItem());

                optionArr.add(optionMap);

            }

            simpleMap.put("options", optionArr);
        }


        return simpleMap;
    }

    private HashMap toOptionMap(Option option, OptionItem selectItem){
        HashMap optionMap = new HashMap();
        optionMap.put("index", option.getIndex());
        optionMap.put("name", option.getName());
        optionMap.put("option_item", toOptionItemMap(selectItem));

        return optionMap;
    }


    private HashMap toOptionItemMap(OptionItem optionItem){
        HashMap optionItemMap = new HashMap();
        // A missing selected item yields an empty map, so option_item is always a map rather than
        // null; boolean_value is added only for boolean items.
        if(optionItem == null) return optionItemMap;

        optionItemMap.put("index", optionItem.getIndex());
        optionItemMap.put("name", optionItem.getName());

        if(optionItem.isBoolean()){

            optionItemMap.put("boolean_value", optionItem.getBooleanAsInt());
        }

        return optionItemMap;
    }

    private HashMap toComboMap(ComboOrderItem comboOrderItem){
        HashMap comboMap = new HashMap();
        comboMap.put("menu_uuid", comboOrderItem.getEntree().getMenuuuid());
        comboMap.put("index", comboOrderItem.getEntree().getIndex());
        comboMap.put("name", comboOrderItem.getEntree().getName());
        comboMap.put("quantity", comboOrderItem.getItemQuantity());
        comboMap.put("enable_point_redeem", comboOrderItem.isRedeemed());
        comboMap.put("mainentree", comboOrderItem.getMainEntree());

        // Unlike a simple item, whose memo is always put, the combo memo is sent only when it is
        // non-empty.
        if(!StringHelper.isEmpty(comboOrderItem.getMemo())) comboMap.put("memo", comboOrderItem.getMemo());


        ArrayList<SimpleOrderItem> simpleOrderItems = comboOrderItem.getSimpleOrders();
        if(!ArrayListHelper.isEmpty(simpleOrderItems)){
            ArrayList<HashMap> collectionArr = new ArrayList<HashMap>();
            // Each sub-item is wrapped with the index and name of the collection it belongs to, so
            // getCollection must be non-null. Its quantity is fixed at 1, while the full item map,
            // including options, goes under entree.
            for(int nIndex = 0; nIndex < simpleOrderItems.size(); nIndex++){
                SimpleOrderItem simpleOrderItem = simpleOrderItems.get(nIndex);

                HashMap collectionItem = new HashMap();
                collectionItem.put("entree", toSimpleMap(simpleOrderItem));
                collectionItem.put("index", simpleOrderItem.getCollection().getIndex());
                collectionItem.put("name", simpleOrderItem.getCollection().getName());
                collectionItem.put("quantity", 1);

                collectionArr.add(collectionItem);
            }
            comboMap.put("collections", collectionArr);
        }


        return comboMap;
    }
}
