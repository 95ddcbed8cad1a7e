/*
 * Wraps an order fulfilment code (take-away, dine-in, delivery, shipping) as a serializable value.
 * The constructor derives a string key once, the predicates compare the stored int, and
 * getDisplayOrderTypeStr gives the Chinese label, so the key, the predicates and the label all
 * read from the same int.
 */
package com.norvinix.iorder.model.cart.order.type;

import java.io.Serializable;

public class OrderType implements Cloneable, Serializable {
    //訂單類型(自取、內用、外送、宅配)
    public static final int ToGo = 0;
    public static final int DineIn = 1;
    public static final int Delivery = 2;
    public static final int Ship = 3;

    private String orderTypeKey;
    private int orderTypeInt;

    /**
     * Unboxes the argument, so null throws NullPointerException; the int is never validated.
     */
    public OrderType(Integer type) {
        orderTypeInt = type;
        setupOrderTypeKey();
    }

    private void setupOrderTypeKey(){
        switch (orderTypeInt) {
            case ToGo:
                orderTypeKey = "ToGo";
            break;
            case DineIn:
                orderTypeKey = "DineIn";
            break;
            case Delivery:
                orderTypeKey = "Delivery";
            break;
            case Ship:
                orderTypeKey = "Ship";
            break;
            default:
                // Codes outside 0 to 3 get an empty key, e.g. 5 keeps orderTypeInt at 5 but has an
                // empty key.
                orderTypeKey = "";
            break;
        }
    }

    public int getOrderTypeInt(){
        return orderTypeInt;
    }

    public String getOrderTypeIntStr(){
        return String.valueOf(orderTypeInt);
    }

    public String getOrderTypeKey(){
        return orderTypeKey;
    }

    //訂餐類型
    public boolean isToGo(){
        return orderTypeInt == ToGo ? true : false;
    }
    public boolean isDineIn(){
        return orderTypeInt == DineIn ? true : false;
    }
    public boolean isDelivery(){
        return orderTypeInt == Delivery ? true : false;
    }
    public boolean isShip(){
        return orderTypeInt == Ship ? true : false;
    }
    /**
     * True for codes 2 and 3 only, e.g. Ship (3) passes while ToGo (0) does not.
     */
    public boolean isDeliveryOrShip(){
        return orderTypeInt == Delivery || orderTypeInt == Ship ? true : false;
    }

    //訂餐類型顯示
    public String getDisplayOrderTypeStr(){

        switch (orderTypeInt) {
            case ToGo:
                return "自取";
            case DineIn:
                return "內用";
            case Delivery:
                return "外送";
            case Ship:
                return "宅配";

            default:
                // Unknown codes show no label, matching the empty key.
                return "";
        }
    }
}
