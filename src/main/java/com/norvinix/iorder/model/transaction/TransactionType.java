/*
 * Wraps an integer transaction-type code and maps it to a display label and to the sign used when
 * showing amounts. It carries only that code, and TransactionRecord creates a new one for each
 * formatting call.
 */
package com.norvinix.iorder.model.transaction;

import java.io.Serializable;

public class TransactionType implements Cloneable, Serializable
{
    private int typeInt;

    public static final int NOT_SUPPORT = 0;
    public static final int ORDER_PAYMENT = 1000;
    public static final int ORDER_REFUND = 1001;
    public static final int STORE_CREDIT_DEPOSIT = 1002;
    public static final int STORE_CREDIT_REDEEM = 1003;
    public static final int STORE_CREDIT_PROMOTION = 1004;
    public static final int MISC_INCOME = 1005;
    public static final int MISC_EXPENSE = 1006;
    public static final int ADJUST = 1007;

    public TransactionType(Integer type){
        this.typeInt = type;
    }

    public int getTransactionTypeInt(){
        return typeInt;
    }

    /**
     * Only codes 1000, 1001, 1003 and 1004 get their own labels. Code 0, the other 1000-range
     * codes and unknown values all get the fallback label.
     */
    public String getDisplayTransactionTypeStr(){
        String str = "其他";
        switch (typeInt) {
            case ORDER_PAYMENT:
                str = "儲值扣款";
                break;
            case ORDER_REFUND:
                str = "儲值退款";
                break;
            case STORE_CREDIT_PROMOTION:
                str = "加值促銷";
                break;

            case STORE_CREDIT_REDEEM:
                str = "儲值兌現";
                break;
            default:
                 str = "其他";
        }

        return str;
    }

    public boolean isPositive(){
        // Returns false only for 1003 and 1000. Every other code, including 0 and unknown values,
        // counts as positive.
        return typeInt == STORE_CREDIT_REDEEM || typeInt == ORDER_PAYMENT ? false : true;
    }
}
