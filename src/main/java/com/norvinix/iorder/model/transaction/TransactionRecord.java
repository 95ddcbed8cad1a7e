/*
 * Holds one transaction entry that Gson fills from JSON, and formats its time, its type-and-method
 * label and its signed amount for display. The type and method codes are wrapped in new
 * TransactionType and TransactionMethod objects on each call.
 */
package com.norvinix.iorder.model.transaction;

import com.google.gson.annotations.SerializedName;
import com.norvinix.iorder.utility.DateHelper;
import com.norvinix.iorder.utility.StringHelper;

public class TransactionRecord {
    @SerializedName("amount")
    private double amount;

    @SerializedName("transaction_method")
    private int transactionMethod;

    /**
     * Read from the JSON key new_transaction_type. Like transactionMethod, it stays 0 when its key
     * is missing, which shows the fallback type label and the TRANSACTION_METHOD_CASH label.
     */
    @SerializedName("new_transaction_type")
    private int transactionType;

    @SerializedName("create_time")
    private String createTime;

    @SerializedName("order_id")
    private String orderId;

    /**
     * create_time is parsed with DateHelper.parseIso8601Date before formatting.
     */
    public String getDisplayTimeStr(){
        return DateHelper.dateString(DateHelper.parseIso8601Date(this.createTime));
    }

    public String getDisplayTransactionTypeStr(){
        TransactionType type = new TransactionType(transactionType);
        TransactionMethod method = new TransactionMethod(transactionMethod);
        return type.getDisplayTransactionTypeStr() + StringHelper.withParenth(method.getDisplayTransactionMethodStr());
    }

    public String getDisplayAmountStr(){
        TransactionType type = new TransactionType(transactionType);

        // The sign comes from the type, not from the stored number. For example, ORDER_PAYMENT
        // with amount 150 gives "-150.0 元", because String.valueOf prints the double as 150.0.
        return type.isPositive() ? "+" + String.valueOf(this.amount) + " 元" : "-" + String.valueOf(this.amount) + " 元";
    }

    public int getTransactionType() {
        return transactionType;
    }

    public String getOrderId() {
        return orderId;
    }
}
