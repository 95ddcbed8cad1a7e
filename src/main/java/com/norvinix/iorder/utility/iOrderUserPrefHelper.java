/*
 * Stores and reads per-user settings in one private SharedPreferences file: the holiday notices
 * already seen, the delivery address, the last payment type, and a pending JKO or FAMI payment.
 * Every write goes through apply, which updates the in-memory values at once and writes to disk in
 * the background. A pending payment uses the prefix followed by payment_type, order_id and
 * store_id as its keys, and updatePendingPay writes the three together.
 */
package com.norvinix.iorder.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's local preferences, kept in SharedPreferences.
 */
public class iOrderUserPrefHelper {

    private static final String PREF_NAME = "iOrderUserPref";
    private static final String HOLIDAY_IDS_KEY = "holiday_ids";
    /**
     * A key that itself contains "," would come back from getHolidayIDArr as two separate entries.
     */
    private static final String HOLIDAY_IDS_SEPARATOR = ",";
    private static final String USER_ADDRESS_KEY = "user_address";
    private static final String PAYMENT_TYPE_KEY = "payment_type";
    private static final String JKO_PAY_PREFIX = "jko_pay_";
    private static final String FAMI_PAY_PREFIX = "fami_pay_";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // Holiday notices: the seen "identifier_yyyyMMdd" keys, joined into one string

    /**
     * "" when no holiday notice was recorded yet.
     */
    public static String getHolidayIDStr(Context context) {
        return getPref(context).getString(HOLIDAY_IDS_KEY, "");
    }

    /**
     * An empty array when no holiday notice was recorded yet.
     */
    public static String[] getHolidayIDArr(Context context) {
        String ids = getHolidayIDStr(context);
        if (StringHelper.isEmpty(ids)) return new String[0];
        return ids.split(HOLIDAY_IDS_SEPARATOR);
    }

    public static void updateHoliday(Context context, String idKey) {
        String ids = getHolidayIDStr(context);
        // The key is appended with no duplicate check, so recording the same notice twice stores
        // it twice. For example, "" plus "a_20300101" gives "a_20300101", and then adding
        // "b_20300102" gives "a_20300101,b_20300102".
        ids = StringHelper.isEmpty(ids) ? idKey : ids + HOLIDAY_IDS_SEPARATOR + idKey;
        getPref(context).edit().putString(HOLIDAY_IDS_KEY, ids).apply();
    }

    // Delivery address

    public static String getUserAddress(Context context, String defaultAddress) {
        // defaultAddress is returned only while no address has been saved under user_address.
        return getPref(context).getString(USER_ADDRESS_KEY, defaultAddress);
    }

    public static void updateUserAddress(Context context, String address) {
        getPref(context).edit().putString(USER_ADDRESS_KEY, address).apply();
    }

    // Last payment type

    /**
     * -1 when no order was submitted yet.
     */
    public static int getUserPaymentTypeInt(Context context) {
        return getPref(context).getInt(PAYMENT_TYPE_KEY, -1);
    }

    public static void updatePaymentTypeInt(Context context, int paymentType) {
        getPref(context).edit().putInt(PAYMENT_TYPE_KEY, paymentType).apply();
    }

    // Payments waiting for the payment app to return

    /**
     * The pending JKO payment as "payment_type", "order_id" and "store_id", or null if none was
     * saved.
     */
    public static Map getJKOPay(Context context) {
        return getPendingPay(context, JKO_PAY_PREFIX);
    }

    public static void updateJKOPay(Context context, int paymentType, String orderId, String storeId) {
        updatePendingPay(context, JKO_PAY_PREFIX, paymentType, orderId, storeId);
    }

    public static void updateFamiPay(Context context, int paymentType, String orderId, String storeId) {
        updatePendingPay(context, FAMI_PAY_PREFIX, paymentType, orderId, storeId);
    }

    private static Map getPendingPay(Context context, String prefix) {
        SharedPreferences pref = getPref(context);
        // The order_id key alone decides whether a payment is pending; saving a null orderId
        // removes that key in SharedPreferences, so the method then returns null.
        if (!pref.contains(prefix + "order_id")) return null;
        Map map = new HashMap();
        // -1 is the same "nothing saved" value that getUserPaymentTypeInt uses.
        map.put("payment_type", pref.getInt(prefix + "payment_type", -1));
        map.put("order_id", pref.getString(prefix + "order_id", null));
        map.put("store_id", pref.getString(prefix + "store_id", null));
        return map;
    }

    private static void updatePendingPay(Context context, String prefix, int paymentType, String orderId, String storeId) {
        // A single editor carries all three puts, so one apply writes the payment type, order and
        // store together.
        getPref(context).edit()
                .putInt(prefix + "payment_type", paymentType)
                .putString(prefix + "order_id", orderId)
                .putString(prefix + "store_id", storeId)
                .apply();
    }
}
