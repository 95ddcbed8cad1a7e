/*
 * Wraps an order lifecycle code, from not submitted through archived, and maps it to a
 * customer-facing Chinese label.
 */
package com.norvinix.iorder.model.cart.order.type;

import java.io.Serializable;

//訂單狀態
public class OrderStatus implements Cloneable, Serializable {

    public static final int NOT_SUBMIT = 0;//未送出
    public static final int SUBMITTED = 1;//已送出
    public static final int READY = 2;//可取餐
    public static final int COMPLETE = 3;//已結單
    public static final int CANCELED = 4;//已取消
    public static final int ARCHIVE = 5;//已封存

    private int OrderStatusInt;

    /**
     * Unboxes the argument, so null throws NullPointerException.
     */
    public OrderStatus(Integer status) {
        OrderStatusInt = status;
    }

    public int getOrderStatusInt() {
        return OrderStatusInt;
    }

    public String getDisplayOrderStatusStr() {

        switch (OrderStatusInt) {
            case SUBMITTED:
                // Submitted orders display as being prepared rather than as submitted.
                return "準備中";
            case READY:
                return "可取餐";
            case COMPLETE:
                return "已結單";
            case CANCELED:
                return "已取消";

            default:
                // NOT_SUBMIT, ARCHIVE and unknown codes all display as an empty string.
                return "";
        }
    }
}
