/*
 * Holds one point-ledger entry that Gson fills from the JSON keys order_id, action, normal_action,
 * quantity and effective_time; its getters format these values for display.
 */
package com.norvinix.iorder.model.point;

import com.google.gson.annotations.SerializedName;
import com.norvinix.iorder.utility.DateHelper;

public class PointRecord {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("action")
    private int action;
    @SerializedName("normal_action")
    private int normalAction;
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("effective_time")
    private String effectiveTime;

    public PointRecord() {}

    public String getOrderId() {
        return orderId;
    }

    /**
     * Parses effective_time as ISO 8601 through DateHelper, then reformats it with
     * DateHelper.dateString.
     */
    public String getDisplayTimeSrr() {
        return DateHelper.dateString(DateHelper.parseIso8601Date(effectiveTime));
    }

    public String getDisplayQuantityStr() {
        // For example, a quantity of 5 gives "5 點".
        return String.valueOf(quantity) + " 點";
    }

    public String getDisplayActionStr() {
        return String.valueOf(action);
    }

    public int getNormalAction() {
        return normalAction;
    }

    public String getDisplayNormalActionStr() {
        // An unknown normal_action code shows as an empty string, via PointNormalAction.
        PointNormalAction pointNormalAction = new PointNormalAction(normalAction);
        return pointNormalAction.getDisplayNormalActionTypeStr();
    }

    public int getQuantity() {
        return quantity;
    }
}
