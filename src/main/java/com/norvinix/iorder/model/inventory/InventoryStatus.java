/*
 * Wraps one integer inventory status code and names the four codes that InventoryRecord.isSoldOut
 * compares against. The constructor unboxes its Integer, so passing null throws
 * NullPointerException.
 */
package com.norvinix.iorder.model.inventory;

import java.io.Serializable;

public class InventoryStatus implements Cloneable, Serializable {

    public static final int INVENTORY_STATUS_DONT_CARE = 0;
    public static final int INVENTORY_STATUS_TRACK = 1;
    public static final int INVENTORY_STATUS_RESET = 2;
    public static final int INVENTORY_STATUS_DIDABLE = -1;

    private int inventoryStatus;

    public InventoryStatus(Integer inventoryStatus) {
        this.inventoryStatus = inventoryStatus;
    }

    public int  getInventoryStatus() {
        return inventoryStatus;
    }
}
