/*
 * Wraps an integer payment-method code and turns it into a display label. TransactionRecord builds
 * one per formatting call from a raw code and calls getDisplayTransactionMethodStr for the text.
 * The class holds only that code and has no setter, so the value never changes after construction.
 */
package com.norvinix.iorder.model.transaction;

import java.io.Serializable;

public class TransactionMethod implements Cloneable, Serializable
{
    /**
     * Raw method code as received. It is not checked against the constants below, so any int is
     * accepted and an unknown value shows up only as the fallback label.
     */
    private int typeInt;

    public static final int TRANSACTION_METHOD_CASH = 0;
    public static final int TRANSACTION_METHOD_STORE_CREDIT = 2;
    public static final int TRANSACTION_METHOD_CREDIT_CARD = 11;
    public static final int TRANSACTION_METHOD_BANK_WIRE = 70;
    public static final int TRANSACTION_METHOD_CARRIER = 71;
    public static final int TRANSACTION_METHOD_LINE_PAY = 80;
    public static final int TRANSACTION_METHOD_FRIDAY = 81;
    public static final int TRANSACTION_METHOD_JKO_PAY = 82;
    public static final int TRANSACTION_METHOD_PI_PAY = 83;
    public static final int TRANSACTION_METHOD_EZ_PAY = 84;
    public static final int TRANSACTION_METHOD_CTBC_PAY = 85;
    public static final int TRANSACTION_METHOD_YAHOO_PAY = 86;
    public static final int TRANSACTION_METHOD_TAIWAN_PAY = 87;
    public static final int TRANSACTION_METHOD_EASY_CARD = 88;
    public static final int TRANSACTION_METHOD_I_PASS = 89;
    public static final int TRANSACTION_METHOD_I_CASH = 90;
    public static final int TRANSACTION_METHOD_HAPPY_CASH = 91;
    public static final int TRANSACTION_METHOD_ALIPAY = 92;
    public static final int TRANSACTION_METHOD_WECHAT = 93;
    /**
     * These two values mark a block of codes from 20 to 59. Nothing in this class treats the block
     * specially, so code 35, for example, gets the fallback label.
     */
    public static final int TRANSACTION_METHOD_USER_DEFINED_PAYMENT = 20;
    public static final int TRANSACTION_METHOD_USER_DEFINED_END = 59;

    public static final int TRANSACTION_METHOD_UBER_EATS = 1000;
    public static final int TRANSACTION_METHOD_FOODPANDA = 1001;
    public static final int TRANSACTION_METHOD_DELIVEROO = 1002;
    public static final int TRANSACTION_METHOD_YO_WOO = 1003;

    /**
     * The Integer is unboxed here, so passing null throws NullPointerException.
     */
    public TransactionMethod(Integer type){
        this.typeInt = type;
    }

    public int getTransactionMethodInt(){
        return typeInt;
    }

    /**
     * Only cash, store credit, credit card, bank wire, carrier and code 80 get their own labels.
     * Every other code falls to the default branch, including the 1000-range codes and the 20 to
     * 59 block.
     */
    public String getDisplayTransactionMethodStr(){
        // This empty starting value is always replaced, because the default branch also assigns a
        // label.
        String str = "";
        switch (typeInt) {
            case TRANSACTION_METHOD_CASH:
                str = "店內付款";
                break;
            case TRANSACTION_METHOD_STORE_CREDIT:
                str = "儲值";
                break;
            case TRANSACTION_METHOD_CREDIT_CARD:
                str = "信用卡";
                break;
            case TRANSACTION_METHOD_LINE_PAY:
                str = "Line";
                break;
            case TRANSACTION_METHOD_BANK_WIRE:
                str = "轉帳";
                break;
            case TRANSACTION_METHOD_CARRIER:
                str = "貨到付款";
                break;
            default:
                str = "其他";
        }

        return str;
    }
}
