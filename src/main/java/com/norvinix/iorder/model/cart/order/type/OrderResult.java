/*
 * Represents the outcome of checking order details before submission: success, or which required
 * field (time, table, address, phone, name) is missing. The constructor fixes both the int and a
 * matching key, and displayResultText gives the user-facing Chinese message for the same code.
 */
package com.norvinix.iorder.model.cart.order.type;

import java.io.Serializable;

public class OrderResult implements Cloneable, Serializable {

    public static final int SUCCESS = 0;
    public static final int DATETIME_NOT_FILL = 1;
    public static final int DINE_IN_TABLE_NOT_FILL = 2;
    public static final int ADDRESS_NOT_FILL = 3;
    public static final int PHONE_NOT_FILL = 4;
    public static final int NAME_NOT_FILL = 5;

    private String resultKey;
    private int resultInt;

    /**
     * A null Integer throws NullPointerException on unboxing; any int is accepted.
     */
    public OrderResult(Integer result) {
        resultInt = result;
        setupOrderKey();
    }

    private void setupOrderKey() {
        switch (resultInt) {
            case SUCCESS:
                resultKey = "SUCCESS";
                break;
            case DATETIME_NOT_FILL:
                resultKey = "DATETIME_NOT_FILL";
                break;
            case DINE_IN_TABLE_NOT_FILL:
                resultKey = "DINE_IN_TABLE_NOT_FILL";
                break;
            case ADDRESS_NOT_FILL:
                resultKey = "ADDRESS_NOT_FILL";
                break;
            case PHONE_NOT_FILL:
                resultKey = "PHONE_NOT_FILL";
                break;
            case NAME_NOT_FILL:
                resultKey = "NAME_NOT_FILL";
                break;
            default:
                // Unknown codes are reported as success, e.g. 9 yields key "SUCCESS" while
                // getResultInt still returns 9.
                resultKey = "SUCCESS";
                break;
        }
    }

    public int getResultInt() {
        return resultInt;
    }

    /**
     * Returns the result code as decimal text, e.g. ADDRESS_NOT_FILL gives "3".
     */
    public String getDineInTypeIntStr() {
        return String.valueOf(resultInt);
    }

    public String getResultKey() {
        return resultKey;
    }

    //取得下單資訊錯誤訊息
    public String displayResultText() {
        switch (resultInt) {
            case SUCCESS:
                // Success returns the literal key rather than a message, the same text the default
                // branch below returns.
                return "SUCCESS";
            case DATETIME_NOT_FILL:
                return "時間尚未選擇";
            case DINE_IN_TABLE_NOT_FILL:
                return "桌位尚未選擇";
            case ADDRESS_NOT_FILL:
                return "地址尚未填寫";
            case PHONE_NOT_FILL:
                return "電話未填寫";
            case NAME_NOT_FILL:
                return "訂購人未填寫";
            default:
                return "SUCCESS";
        }
    }
}
