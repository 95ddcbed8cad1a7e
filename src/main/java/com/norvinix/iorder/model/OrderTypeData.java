/*
 * Process-wide static holder for the current order-type choice: the selected OrderType, a child
 * type code, a target date-time string, a selected index and a table number index. The state is
 * shared by every caller.
 */
package com.norvinix.iorder.model;

import com.norvinix.iorder.model.cart.order.type.OrderType;

public class OrderTypeData {
    public static OrderType mSelectedOrderType;
    public static int mchildOrderType;
    public static String TargetDateTime;

    /**
     * Resets the other fields to null or 0 but leaves TableNumberIndex untouched, so a table
     * choice survives the reset.
     */
    public static void removeAll() {
        setTargetDateTime(null);
        setMchildOrderType(0);
        setmSelectedOrderType(null);
        setSelectedIndex(0);
    }

    public static OrderType getmSelectedOrderType() {
        return mSelectedOrderType;
    }

    public static void setmSelectedOrderType(OrderType mSelectedOrderType) {
        OrderTypeData.mSelectedOrderType = mSelectedOrderType;
    }

    public static int getMchildOrderType() {
        return mchildOrderType;
    }

    public static void setMchildOrderType(int mchildOrderType) {
        OrderTypeData.mchildOrderType = mchildOrderType;
    }

    public static String getTargetDateTime() {
        return TargetDateTime;
    }

    public static void setTargetDateTime(String targetDateTime) {
        TargetDateTime = targetDateTime;
    }

    public static int SelectedIndex;

    public static int getSelectedIndex() {
        return SelectedIndex;
    }

    public static void setSelectedIndex(int selectedIndex) {
        SelectedIndex = selectedIndex;
    }

    public static int TableNumberIndex;

    public static int getTableNumberIndex() {
        return TableNumberIndex;
    }

    public static void setTableNumberIndex(int tableNumberIndex) {
        TableNumberIndex = tableNumberIndex;
    }
}
