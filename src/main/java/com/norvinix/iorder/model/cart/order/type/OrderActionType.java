/*
 * Holds an order action code (none, cancel, modify, reorder, view detail) and maps it to a Chinese
 * display label; only the modify action has its own predicate.
 */
package com.norvinix.iorder.model.cart.order.type;

import java.io.Serializable;

public class OrderActionType implements Cloneable, Serializable {

    private int mOrderActionType;

    //一般動作是 none
    public static final int ORDER_NONE_ACTION = 0;
    //取消訂單
    public static final int ORDER_CANCEL_ACTION = 1;
    //修改訂單
    public static final int ORDER_MODIFY_ACTION = 2;

    //重新下單
    public static final int ORDER_AGAIN_ACTION = 3;
    //檢視交易內容
    public static final int ORDER_DETAIL_ACTION = 4;


    /**
     * Stores the code without validation; a null argument fails on unboxing.
     */
    public OrderActionType(Integer actionType) {
        mOrderActionType = actionType;
    }

    public int getOrderActionTypeInt() {
        return mOrderActionType;
    }

    public String getDisplayOrderActionTypeStr() {
        switch (mOrderActionType) {
            case ORDER_NONE_ACTION:
                // The plain action and any unknown code both show an empty label, so callers
                // cannot tell them apart by the text.
                return "";
            case ORDER_CANCEL_ACTION:
                return "取消訂單";
            case ORDER_MODIFY_ACTION:
                return "修改訂單";
            case ORDER_AGAIN_ACTION:
                return "重新下單";
            case ORDER_DETAIL_ACTION:
                return "檢視交易內容";

            default:
                return "";
        }
    }

    //是否為修改訂單動作
    public boolean isOrderModifyAction() {
        return mOrderActionType == ORDER_MODIFY_ACTION ? true : false;
    }
}
