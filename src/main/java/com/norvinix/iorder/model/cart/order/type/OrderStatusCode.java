/*
 * Defines the numeric error codes, in the 2101 to 2128 range, that order operations report. Three
 * static lookups turn a code into Chinese text: a dialog body, a dialog title and a server
 * message. The three switches mostly return identical strings and differ only for the sold-out
 * code, for 2128 and in their fallback text. Nothing is instantiated or stored, so the lookups can
 * be called without setup.
 */
package com.norvinix.iorder.model.cart.order.type;

/**
 * Holds only static constants and static methods; no instance state is kept.
 */
public class OrderStatusCode {

    /**
     * Codes are plain ints, so they can be passed straight to the lookup methods below and matched
     * as switch cases.
     */
    public static final int ORDER_ERROR_DATABASE = 2101; //訂單資料庫錯誤
    public static final int ORDER_ERROR_DATA_FORMAT = 2102; //訂單格式錯誤
    public static final int ORDER_ERROR_NOT_FOUND = 2103; //無法取得訂單資訊，請確定訂單編號是否正確
    public static final int ORDER_ERROR_STORE_NOT_FOUND = 2104; //查無店家
    public static final int ORDER_ERROR_MENU_NOT_FOUND = 2105; //查無菜單
    /**
     * 2106 and the later 2112 share the same message text in every lookup, so the text alone
     * cannot show which of the two was raised.
     */
    public static final int ORDER_ERROR_ALREADY_EXIST = 2106; //相同記錄已存在
    public static final int ORDER_ERROR_NEWER_VERSION_EXIST = 2107; //有更新的菜單存在
    public static final int ORDER_ERROR_UNDEFINED_ACTION = 2108; //不允許的操作方式
    public static final int ORDER_ERROR_UPLOAD_FAILED = 2109; //上傳SDB失敗
    public static final int ORDER_ERROR_PAYMENT_AMOUNT = 2110; //付款金額錯誤
    public static final int ORDER_ERROR_BUILD_TRANSACTION = 2111; //建立交易紀錄失敗
    public static final int ORDER_ERROR_DUPLICATE_ORDER = 2112; //相同記錄已存在
    public static final int ORDER_ERROR_INVALID_TARGET_TIME = 2113; //不允許的用餐時間
    public static final int ORDER_ERROR_REFUND_INSUFFICIENT_PAYMENT = 2114; //退款金額超過已付款金額
    public static final int ORDER_ERROR_CANNOT_CANCEL = 2115; //無法取消訂單
    public static final int ORDER_ERROR_NOT_CURRENT_MENU = 2116; //非現行菜單
    public static final int ORDER_ERROR_RESTRICT_TIME = 2117; //目前時間無法送出訂單
    public static final int ORDER_ERROR_CASH_AMOUNT = 2118;//所有訂單累計未付款金額超過限制額度
    public static final int ORDER_ERROR_EMPTY_CART = 2119; //購物車內無任何餐點
    /**
     * The sold-out code is the one whose wording differs across lookups: a full instruction in the
     * content text, a short notice in the title and a stock-shortage phrase in the server message.
     */
    public static final int ORDER_ERROR_NOT_ENOUGH_ENTREE = 2120;//部分商品在送出訂單之前有人比你早下單，所以售完囉！請刪除售完品項再訂購一次。
    public static final int ORDER_ERROR_TEMPORARY_HOLIDAY = 2121;//用餐時間為公休日無法送出訂單
    public static final int ORDER_ERROR_CANNOT_ORDER = 2122;//店家未開放訂餐服務
    public static final int ORDER_ERROR_INVALID_ORDER_TYPE = 2123;//未開放此訂餐方式
    /**
     * The delivery codes 2124 to 2126 cover the minimum item amount, the maximum distance and a
     * failed distance calculation; the last one asks the user to enter the address again.
     */
    public static final int ORDER_ERROR_SHIP_MIN_AMOUNT = 2124;//品項金額未達最低外送金額，無法訂餐
    public static final int ORDER_ERROR_DELIVERY_MAX_DISTANCE = 2125;//超過最遠可外送距離，無法訂餐
    public static final int ORDER_ERROR_CALCULATE_DISTANCE = 2126;//無法計算地址距離，請重新輸入
    /**
     * 2128 has no case in getErrorContentMsg or getServerErrorMsg, so those two return their
     * unknown-error fallback for it; only getErrorTitleMsg names it.
     */
    public static final int ORDER_ERROR_AVAIL_TIME = 2128;//訂單準備時間不足


    //錯誤提示內容
    public static String getErrorContentMsg(int errorCode) {
        // Each case returns directly, so there is no fall-through. Any code not listed, including
        // 0 or a negative value, returns the generic unknown-error text.
        switch (errorCode) {
            case ORDER_ERROR_DATABASE:
                return "訂單資料庫錯誤";
            case ORDER_ERROR_DATA_FORMAT:
                return "訂單格式錯誤";
            case ORDER_ERROR_NOT_FOUND:
                return "無法取得訂單資訊，請確定訂單編號是否正確";
            case ORDER_ERROR_STORE_NOT_FOUND:
                return "查無店家";
            case ORDER_ERROR_MENU_NOT_FOUND:
                return "查無菜單";
            case ORDER_ERROR_ALREADY_EXIST:
                return "相同記錄已存在";
            case ORDER_ERROR_NEWER_VERSION_EXIST:
                return "有更新的菜單存在";
            case ORDER_ERROR_UNDEFINED_ACTION:
                return "不允許的操作方式";
            case ORDER_ERROR_UPLOAD_FAILED:
                return "上傳SDB失敗";
            case ORDER_ERROR_PAYMENT_AMOUNT:
                return "付款金額錯誤";
            case ORDER_ERROR_BUILD_TRANSACTION:
                return "建立交易紀錄失敗";
            case ORDER_ERROR_DUPLICATE_ORDER:
                return "相同記錄已存在";
            case ORDER_ERROR_INVALID_TARGET_TIME:
                return "不允許的用餐時間";
            case ORDER_ERROR_REFUND_INSUFFICIENT_PAYMENT:
                return "退款金額超過已付款金額";
            case ORDER_ERROR_CANNOT_CANCEL:
                return "無法取消訂單";
            case ORDER_ERROR_NOT_CURRENT_MENU:
                return "非現行菜單";
            case ORDER_ERROR_RESTRICT_TIME:
                return "目前時間無法送出訂單";
            case ORDER_ERROR_CASH_AMOUNT:
                return "所有訂單累計未付款金額超過限制額度";
            case ORDER_ERROR_EMPTY_CART:
                return "購物車內無任何餐點";
            case ORDER_ERROR_NOT_ENOUGH_ENTREE:
                // The longest message: it tells the user that others ordered first and asks them
                // to remove the sold-out items and order again.
                return "部分商品在送出訂單之前有人比你早下單，所以售完囉！請刪除售完品項再訂購一次。";
            case ORDER_ERROR_TEMPORARY_HOLIDAY:
                return "用餐時間為公休日無法送出訂單";
            case ORDER_ERROR_CANNOT_ORDER:
                return "店家未開放訂餐服務";
            case ORDER_ERROR_INVALID_ORDER_TYPE:
                return "未開放此訂餐方式";
            case ORDER_ERROR_SHIP_MIN_AMOUNT:
                return "品項金額未達最低外送金額，無法訂餐";
            case ORDER_ERROR_DELIVERY_MAX_DISTANCE:
                return "超過最遠可外送距離，無法訂餐";
            case ORDER_ERROR_CALCULATE_DISTANCE:
                return "無法計算地址距離，請重新輸入";
            default:
                // Fallback for unlisted codes, e.g. 9999 or 2128, yields the unknown-error text.
                return "未知錯誤";
        }
    }

    //錯誤提示標題
    public static String getErrorTitleMsg(int errorCode) {
        // Gives a dialog heading for the code. Most headings repeat the content text in full, so a
        // caller showing both will show the same sentence twice for those codes.
        switch (errorCode) {
            case ORDER_ERROR_DATABASE:
                return "訂單資料庫錯誤";
            case ORDER_ERROR_DATA_FORMAT:
                return "訂單格式錯誤";
            case ORDER_ERROR_NOT_FOUND:
                return "無法取得訂單資訊，請確定訂單編號是否正確";
            case ORDER_ERROR_STORE_NOT_FOUND:
                return "查無店家";
            case ORDER_ERROR_MENU_NOT_FOUND:
                return "查無菜單";
            case ORDER_ERROR_ALREADY_EXIST:
                return "相同記錄已存在";
            case ORDER_ERROR_NEWER_VERSION_EXIST:
                return "有更新的菜單存在";
            case ORDER_ERROR_UNDEFINED_ACTION:
                return "不允許的操作方式";
            case ORDER_ERROR_UPLOAD_FAILED:
                return "上傳SDB失敗";
            case ORDER_ERROR_PAYMENT_AMOUNT:
                return "付款金額錯誤";
            case ORDER_ERROR_BUILD_TRANSACTION:
                return "建立交易紀錄失敗";
            case ORDER_ERROR_DUPLICATE_ORDER:
                return "相同記錄已存在";
            case ORDER_ERROR_INVALID_TARGET_TIME:
                return "不允許的用餐時間";
            case ORDER_ERROR_REFUND_INSUFFICIENT_PAYMENT:
                return "退款金額超過已付款金額";
            case ORDER_ERROR_CANNOT_CANCEL:
                return "無法取消訂單";
            case ORDER_ERROR_NOT_CURRENT_MENU:
                return "非現行菜單";
            case ORDER_ERROR_RESTRICT_TIME:
                return "目前時間無法送出訂單";
            case ORDER_ERROR_CASH_AMOUNT:
                return "所有訂單累計未付款金額超過限制額度";
            case ORDER_ERROR_EMPTY_CART:
                return "購物車內無任何餐點";
            case ORDER_ERROR_NOT_ENOUGH_ENTREE:
                // The title shortens the sold-out text to a brief notice and leaves the detail to
                // getErrorContentMsg.
                return "部分商品售完囉！";
            case ORDER_ERROR_TEMPORARY_HOLIDAY:
                return "用餐時間為公休日無法送出訂單";
            case ORDER_ERROR_CANNOT_ORDER:
                return "店家未開放訂餐服務";
            case ORDER_ERROR_INVALID_ORDER_TYPE:
                return "未開放此訂餐方式";
            case ORDER_ERROR_SHIP_MIN_AMOUNT:
                return "品項金額未達最低外送金額，無法訂餐";
            case ORDER_ERROR_DELIVERY_MAX_DISTANCE:
                return "超過最遠可外送距離，無法訂餐";
            case ORDER_ERROR_CALCULATE_DISTANCE:
                return "無法計算地址距離，請重新輸入";
            case ORDER_ERROR_AVAIL_TIME:
                // Only this lookup has a case for 2128.
                return "訂單準備時間不足";
            default:
                // Unlisted codes fall back to a bare error word rather than the unknown-error
                // phrase used by the other two lookups.
                return "錯誤";
        }
    }


    //SDB 回傳錯誤訊息
    public static String getServerErrorMsg(int errorCode) {
        // Follows getErrorContentMsg case for case, with the same fallback, except for the
        // sold-out wording.
        switch (errorCode) {
            case ORDER_ERROR_DATABASE:
                return "訂單資料庫錯誤";
            case ORDER_ERROR_DATA_FORMAT:
                return "訂單格式錯誤";
            case ORDER_ERROR_NOT_FOUND:
                return "無法取得訂單資訊，請確定訂單編號是否正確";
            case ORDER_ERROR_STORE_NOT_FOUND:
                return "查無店家";
            case ORDER_ERROR_MENU_NOT_FOUND:
                return "查無菜單";
            case ORDER_ERROR_ALREADY_EXIST:
                return "相同記錄已存在";
            case ORDER_ERROR_NEWER_VERSION_EXIST:
                return "有更新的菜單存在";
            case ORDER_ERROR_UNDEFINED_ACTION:
                return "不允許的操作方式";
            case ORDER_ERROR_UPLOAD_FAILED:
                return "上傳SDB失敗";
            case ORDER_ERROR_PAYMENT_AMOUNT:
                return "付款金額錯誤";
            case ORDER_ERROR_BUILD_TRANSACTION:
                return "建立交易紀錄失敗";
            case ORDER_ERROR_DUPLICATE_ORDER:
                return "相同記錄已存在";
            case ORDER_ERROR_INVALID_TARGET_TIME:
                return "不允許的用餐時間";
            case ORDER_ERROR_REFUND_INSUFFICIENT_PAYMENT:
                return "退款金額超過已付款金額";
            case ORDER_ERROR_CANNOT_CANCEL:
                return "無法取消訂單";
            case ORDER_ERROR_NOT_CURRENT_MENU:
                return "非現行菜單";
            case ORDER_ERROR_RESTRICT_TIME:
                return "目前時間無法送出訂單";
            case ORDER_ERROR_CASH_AMOUNT:
                return "所有訂單累計未付款金額超過限制額度";
            case ORDER_ERROR_EMPTY_CART:
                return "購物車內無任何餐點";
            case ORDER_ERROR_NOT_ENOUGH_ENTREE:
                // The server wording reports a stock shortage instead of the user instructions in
                // getErrorContentMsg.
                return "餐點庫存不足";
            case ORDER_ERROR_TEMPORARY_HOLIDAY:
                return "用餐時間為公休日無法送出訂單";
            case ORDER_ERROR_CANNOT_ORDER:
                return "店家未開放訂餐服務";
            case ORDER_ERROR_INVALID_ORDER_TYPE:
                return "未開放此訂餐方式";
            case ORDER_ERROR_SHIP_MIN_AMOUNT:
                return "品項金額未達最低外送金額，無法訂餐";
            case ORDER_ERROR_DELIVERY_MAX_DISTANCE:
                return "超過最遠可外送距離，無法訂餐";
            case ORDER_ERROR_CALCULATE_DISTANCE:
                return "無法計算地址距離，請重新輸入";
            default:
                // Unlisted codes, 2128 among them, return the unknown-error text.
                return "未知錯誤";
        }
    }
}
