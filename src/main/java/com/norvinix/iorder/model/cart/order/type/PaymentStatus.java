/*
 * Wraps an integer payment-status code and gives it a localized display label and a paid check.
 */
package com.norvinix.iorder.model.cart.order.type;

import java.io.Serializable;

public class PaymentStatus implements Cloneable, Serializable {
    private int paymentStatusInt;
    public static final int UNPAID = 0;
    public static final int PAID_PARTIAL = 1;
    public static final int PAID_IN_FULL = 2;
    public static final int REFUND = 3;

    /**
     * A null argument throws NullPointerException when it is unboxed into the int field.
     */
    public PaymentStatus(Integer value) {
        paymentStatusInt = value;
    }

    public int getPaymentStatusInt() {
        return paymentStatusInt;
    }

    public String getDisplayPaymentStatusStr() {
        // A code outside 0–3 falls through the switch and returns this empty string.
        String status = "";
        switch (paymentStatusInt) {
            case UNPAID:
                status = "未付款";
                break;
            case PAID_PARTIAL:
                status = "部分付款";
                break;
            case PAID_IN_FULL:
                status = "已付款";
                break;
            case REFUND:
                status = "已退款";
                break;
        }
        return status;
    }

    /**
     * Only PAID_IN_FULL counts as paid, so PAID_PARTIAL and REFUND both return false.
     */
    public boolean isPaid() {
        if (paymentStatusInt == PaymentStatus.PAID_IN_FULL) return true;
        else return false;
    }
}
