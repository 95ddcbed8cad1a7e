/*
 * Wraps an integer point-action code and maps it to a display label; PointRecord builds one from
 * its normal_action field to show each record's action. Codes 40 to 48 cover earning and redeeming
 * points, their reversals when an order is modified or cancelled, and manual adjustment.
 */
package com.norvinix.iorder.model.point;

import java.io.Serializable;

public class PointNormalAction implements Cloneable, Serializable {
    public static final int NEW_ORDER_GAIN = 40;
    public static final int MODIFY_ORDER_GAIN = 41; // 修改訂單（集點）
    public static final int MODIFY_ORDER_GAIN_REVERT = 42; // 修改訂單（集點反向）
    public static final int CANCEL_ORDER_GAIN = 43; // 取消訂單（集點反向）

    public static final int NEW_ORDER_REDEEM = 44; // 新增訂單（兌點）
    public static final int MODIFY_ORDER_REDEEM = 45; //（修改訂單（兌點））
    public static final int MODIFY_ORDER_REDEEM_REVERT = 46; //（修改訂單（兌點反向））
    public static final int CANCEL_ORDER_REDEEM = 47; // 取消訂單（兌點反向）

    public static final int MANUAL_ADJUST = 48; //手動調整。
    private int typeInt;

    /**
     * The Integer argument is unboxed, so it must not be null.
     */
    public PointNormalAction(Integer normalActionType) {
        this.typeInt = normalActionType;
    }

    public int getPointNormalActionInt() {
        return typeInt;
    }

    /**
     * Gives the raw code as text, so 44 becomes "44".
     */
    public String getPointNormalActionStr() {
        return String.valueOf(typeInt);
    }

    /**
     * Any code outside 40 to 48 falls through the switch and returns the empty string. For
     * example, 41 gives the label for points earned on a modified order.
     */
    public String getDisplayNormalActionTypeStr() {
        String displayNormalActionTypeStr = "";
        switch (this.typeInt) {
            case NEW_ORDER_GAIN:
                displayNormalActionTypeStr = "集點";
                break;

            case MODIFY_ORDER_GAIN:
                displayNormalActionTypeStr = "集點（修改訂單）";
                break;

            case MODIFY_ORDER_GAIN_REVERT:
                displayNormalActionTypeStr = "收回集點 (修改訂單)";
                break;

            case CANCEL_ORDER_GAIN:
                displayNormalActionTypeStr = "收回集點 (取消訂單)";
                break;

            case NEW_ORDER_REDEEM:
                displayNormalActionTypeStr = "兌點";
                break;

            case MODIFY_ORDER_REDEEM:
                displayNormalActionTypeStr = "兌點 (修改訂單)";
                break;

            case MODIFY_ORDER_REDEEM_REVERT:
                displayNormalActionTypeStr = "退回兌點 (修改訂單)";
                break;

            case CANCEL_ORDER_REDEEM:
                displayNormalActionTypeStr = "退回兌點 (取消訂單)";
                break;

            case MANUAL_ADJUST:
                displayNormalActionTypeStr = "手動調整";
                break;
        }

        return displayNormalActionTypeStr;
    }
}
