/*
 * Wraps an integer payment-method code and derives several views of it. These are an internal
 * name, a localized display label and a separate transaction code from getExcludeTransactionInt.
 * It also has predicates for single methods and for the third-party group. OrderTypeRule creates
 * these from the API "payment" list, and contain compares them by code.
 */
package com.norvinix.iorder.model.cart.order.type;

import com.norvinix.iorder.utility.ArrayListHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentType implements Cloneable, Serializable {
    /**
     * The code that every predicate, label and mapping switches on.
     */
    private int paymentTypeInt;
    private String paymentTypeStr;
    public static final int CASH = 0;
    public static final int STORE_CREDIT = 1;
    public static final int CREDIT_CARD = 2;
    public static final int GOOGLE_PAY = 3;
    public static final int TRANSFER = 4;
    public static final int CASH_ON_DELIVERY = 5;
    public static final int LINE_PAY = 6;
    public static final int JKO_PAY = 7;
    public static final int FAMI_PAY = 8;

    /**
     * A null argument throws NullPointerException when unboxed; the name string is filled in right
     * after the code is stored.
     */
    public PaymentType(Integer value) {
        paymentTypeInt = value;
        setupPaymentTypeStr();
    }

    private void setupPaymentTypeStr() {
        // Any code without a case below keeps this empty name.
        paymentTypeStr = "";
        switch (paymentTypeInt) {
            case CASH:
                paymentTypeStr = "CASH";
                break;
            case STORE_CREDIT:
                paymentTypeStr = "STORE_CREDIT";
                break;
            case CREDIT_CARD:
                paymentTypeStr = "CREDIT_CARD";
                break;
            case GOOGLE_PAY:
                paymentTypeStr = "GOOGLE_PAY";
                break;
            case TRANSFER:
                paymentTypeStr = "TRANSFER";
                break;
            case CASH_ON_DELIVERY:
                paymentTypeStr = "CASH_ON_DELIVERY";
                break;
            case LINE_PAY:
                paymentTypeStr = "LINE Pay";
                break;
            case JKO_PAY:
                paymentTypeStr = "JKO Pay";
                break;
            case FAMI_PAY:
                // FAMI_PAY gets the name "PLUS Pay", which does not follow its constant's name.
                paymentTypeStr = "PLUS Pay";
                break;
        }
    }

    public int getPaymentTypeInt() {
        return paymentTypeInt;
    }

    /**
     * Gives a transaction code that differs from paymentTypeInt. CREDIT_CARD and GOOGLE_PAY share
     * 11, and an unknown code such as 12 is returned as 12.
     */
    public int getExcludeTransactionInt() {
        switch (paymentTypeInt) {
            case CASH:
                return 0;
            case STORE_CREDIT:
                return 2;
            case CREDIT_CARD:
            case GOOGLE_PAY:
                return 11;
            case TRANSFER:
                return 70;
            case CASH_ON_DELIVERY:
                return 71;
            case LINE_PAY:
                return 80;
            case JKO_PAY:
                return 82;
            case FAMI_PAY:
                return 94;
            default:
                // Unlisted codes pass through unchanged instead of raising an error.
                return paymentTypeInt;
        }
    }

    public String getDisplayPaymentTypeStr() {
        // Unknown codes return an empty label, the same as in getPaymentTypeStr setup.
        String type = "";
        switch (paymentTypeInt) {
            case CASH:
                type = "店內付款";
                break;
            case STORE_CREDIT:
                type = "儲值";
                break;
            case CREDIT_CARD:
                type = "信用卡";
                break;
            case GOOGLE_PAY:
                type = "Google Pay";
                break;
            case TRANSFER:
                type = "轉帳";
                break;
            case CASH_ON_DELIVERY:
                type = "貨到付款";
                break;
            case LINE_PAY:
                type = "LINE Pay";
                break;
            case JKO_PAY:
                type = "街口支付";
                break;
            case FAMI_PAY:
                type = "全盈支付";
                break;
        }
        return type;
    }

    /**
     * True for credit card, Google Pay, LINE Pay, JKO Pay and FAMI Pay. False for cash, store
     * credit, transfer and cash on delivery.
     */
    public boolean is3rdPartyPay() {
        if((isCreditCardPay() ||
                isGooglePay() ||
                isLinePay() ||
                isJKOPay() ||
                isFAMIPay())) return true;
        else return false;
    }

    public boolean isCashPay() {
        if (paymentTypeInt == PaymentType.CASH) return true;
        else return false;
    }

    public boolean isStoreCredit() {
        if (paymentTypeInt == PaymentType.STORE_CREDIT) return true;
        else return false;
    }

    public boolean isCreditCardPay() {
        if (paymentTypeInt == PaymentType.CREDIT_CARD) return true;
        else return false;
    }

    public boolean isLinePay() {
        if (paymentTypeInt == PaymentType.LINE_PAY) return true;
        else return false;
    }

    public boolean isGooglePay() {
        if (paymentTypeInt == PaymentType.GOOGLE_PAY) return true;
        else return false;
    }

    public boolean isJKOPay() {
        if (paymentTypeInt == PaymentType.JKO_PAY) return true;
        else return false;
    }

    public boolean isFAMIPay() {
        if (paymentTypeInt == PaymentType.FAMI_PAY) return true;
        else return false;
    }

    /**
     * Matches by integer code, not by reference, so a freshly built new PaymentType(2) is found in
     * a list holding another CREDIT_CARD instance. A null or empty list, or a null paymentType,
     * gives false.
     */
    public static boolean contain(ArrayList paymentTypes, PaymentType paymentType) {
        if (ArrayListHelper.isEmpty(paymentTypes) || paymentType == null) return false;
        // The unchecked cast means any non-PaymentType element throws ClassCastException during
        // the loop.
        for (PaymentType type : (ArrayList<PaymentType>) paymentTypes) {
            if (type.getPaymentTypeInt() == paymentType.getPaymentTypeInt()) return true;
        }
        return false;
    }
}
