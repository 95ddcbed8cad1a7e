/*
 * Turns one map of inventory data into typed fields and decides whether that item counts as sold
 * out. The constructor reads each key only when it is present, so an absent key leaves the field
 * at 0 or null. Numbers pass through getObjectInInt, and the status code is wrapped in an
 * InventoryStatus. isSoldOut then combines that status with quantity. MenuInventory builds one
 * record per entry and keys them by item name.
 */
package com.norvinix.iorder.model.inventory;

import com.norvinix.iorder.utility.DictHelper;

import java.util.Map;

public class InventoryRecord {

    private int serial;
    private int itemType;
    private String itemName;
    private String signature;
    private int quantity;
    private InventoryStatus inventoryStatus;
    private int realQuantity;

    public static final String SERIAL = "serial";
    public static final String ITEM_TYPE = "item_type";
    public static final String ITEM_NAME = "item_name";
    public static final String SIGNATURE = "signature";
    public static final String QUANTITY = "quantity";
    public static final String INVENTORY_STATUS = "inventory_status";
    public static final String REAL_QUANTITY = "real_quantity";

    public InventoryRecord(Map dict) {

        // An empty map leaves inventoryStatus null, and isSoldOut then counts the item as available.
        if(DictHelper.isEmpty(dict)) return;

        // Integer and Double values are both accepted here, because the JSON layer may deliver
        // either for the same number.
        if (dict.containsKey(SERIAL)) serial = getObjectInInt(dict.get(SERIAL));
        if (dict.containsKey(ITEM_TYPE)) itemType = getObjectInInt(dict.get(ITEM_TYPE));
        // The String cast throws ClassCastException if the map holds a non-String under this key.
        if (dict.containsKey(ITEM_NAME)) itemName = (String) dict.get(ITEM_NAME);
        if (dict.containsKey(SIGNATURE)) signature = (String) dict.get(SIGNATURE);
        // isSoldOut reads this quantity; realQuantity is stored but takes no part in that
        // decision.
        if (dict.containsKey(QUANTITY)) quantity = getObjectInInt(dict.get(QUANTITY));
        if (dict.containsKey(INVENTORY_STATUS))
            this.inventoryStatus = new InventoryStatus(getObjectInInt(dict.get(INVENTORY_STATUS)));
        if (dict.containsKey(REAL_QUANTITY))
            this.realQuantity = getObjectInInt(dict.get(REAL_QUANTITY));
    }

    public int getSerial() {
        return serial;
    }

    public int getItemType() {
        return itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public String getSignature() {
        return signature;
    }

    public int getQuantity() {
        return quantity;
    }

    public InventoryStatus getInventoryStatus() {
        return inventoryStatus;
    }

    public int getRealQuantity() {
        return realQuantity;
    }

    /**
     * Only TRACK with quantity 0 or below, and DIDABLE, count as sold out. Any unlisted status
     * code, or none from the map, counts as available.
     */
    public boolean isSoldOut() {
        if (this.inventoryStatus == null) return false;
        // Example: with TRACK, a quantity of 5 returns false, while 0 or -2 returns true.
        if (this.inventoryStatus.getInventoryStatus() == InventoryStatus.INVENTORY_STATUS_TRACK) {
            if (this.quantity > 0) {
                return false;
            }
            return true;

        } else if (this.inventoryStatus.getInventoryStatus() == InventoryStatus.INVENTORY_STATUS_RESET)
            return false;
        else if (this.inventoryStatus.getInventoryStatus() == InventoryStatus.INVENTORY_STATUS_DONT_CARE)
            return false;
        else if (this.inventoryStatus.getInventoryStatus() == InventoryStatus.INVENTORY_STATUS_DIDABLE)
            return true;
        else return false;
    }

    /**
     * Double values are truncated toward zero, so 3.9 becomes 3 and -1.5 becomes -1. Any other
     * type, including null, Long or String, yields 0.
     */
    public int getObjectInInt(Object obj) {
        int value = 0;
        try {
            if (obj instanceof Integer)
                value = (int) obj;
            else if (obj instanceof Double)
                value = ((Double) obj).intValue();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return value;
    }

}
