/*
 * Holds one payment or refund record of an order, read from a map, and formats it for display. The
 * constructor sets each field only when its key exists, so absent keys leave 0, 0.0 or null. The
 * display methods build their text from whatever was stored.
 */
package com.norvinix.iorder.model.cart.order.other;

import com.norvinix.iorder.apiv2.model.ApiParser;
import com.norvinix.iorder.model.transaction.TransactionType;
import com.norvinix.iorder.utility.DateHelper;

import java.util.Date;
import java.util.Map;

public class OrderTransaction {

    public static final String CREATE_TIME_KEY = "create_time";
    public static final String NEW_TRANSACTION_TYPE_KEY = "new_transaction_type";
    public static final String TRANSACTION_METHOD_KEY = "transaction_method";
    public static final String TRANSACTION_METHOD_TEXT_KEY = "transaction_method_text";
    public static final String AMOUNT_KEY = "amount";


    private int mNewTransactionType;
    private int mTransactionMethod;
    private String mTransactionMethodText;
    private double amount;
    private Date mCreateDate;

    public int getNewTransactionType(){
        return mNewTransactionType;
    }


    public OrderTransaction(Map map){
        if(map == null){
            return;
        }

        if(map.containsKey(NEW_TRANSACTION_TYPE_KEY)){
            mNewTransactionType = (Integer) map.get(NEW_TRANSACTION_TYPE_KEY);
        }

        if(map.containsKey(TRANSACTION_METHOD_KEY)){
            mTransactionMethod = (Integer)map.get(TRANSACTION_METHOD_KEY);
        }

        if(map.containsKey(TRANSACTION_METHOD_TEXT_KEY)){
            mTransactionMethodText = (String)map.get(TRANSACTION_METHOD_TEXT_KEY);
        }

        if(map.containsKey(AMOUNT_KEY)){
            amount = Double.valueOf(ApiParser.parseDouble(map.get(AMOUNT_KEY)));
        }

        if(map.containsKey(CREATE_TIME_KEY)){
            mCreateDate = DateHelper.parseIso8601Date((String)map.get(CREATE_TIME_KEY));
        }

    }

    /**
     * Formats the creation time with DateHelper.dateString3; mCreateDate is null when create_time
     * was absent.
     */
    public String getDisplayCreateDate(){
        return DateHelper.dateString3(mCreateDate);
    }


    /**
     * Only ORDER_PAYMENT is shown as an order payment. Every other value, including 0 when the key was
     * absent, is shown as an order refund.
     */
    public String getDisplayOrderTransactionType(){

        if (mNewTransactionType == TransactionType.ORDER_PAYMENT){
            return "訂單付款";
        }else{
            return "訂單退款";
        }
    }

    /**
     * Appends the payment suffix to the method text. Without transaction_method_text, string
     * concatenation yields "null" followed by the suffix.
     */
    public String getDisplayPaymentType(){
        return mTransactionMethodText + "付款";
    }

    /**
     * String.valueOf keeps Java's default double form with no rounding to two decimals: 12.5 shows
     * as "$ 12.5" and 12 as "$ 12.0".
     */
    public String getDisplayAmount(){
        return "$ " + String.valueOf(amount);
    }
}
