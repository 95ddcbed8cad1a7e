/*
 * Builds a name-keyed lookup of inventory records from the "data" list in an API response, and
 * answers whether a named entree is sold out. Each map in the list becomes an InventoryRecord.
 * isSoldOut looks up the name and defers to that record, and answers false when no record exists
 * for it.
 */
package com.norvinix.iorder.model.inventory;

import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DictHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MenuInventory {

    private ArrayList<InventoryRecord> records;
    private HashMap<String, InventoryRecord> menuInventoryMap;

    public MenuInventory(ApiObject object) {

        // Each early return leaves menuInventoryMap null.
        if(object == null) return;
        if(object.getResponseMap() == null) return;
        if(object.getResponseMap().get("data") == null) return;
        // A data value that is a single map, rather than a list, is rejected here.
        if(object.getResponseMap().get("data") instanceof Map) return;

        // The cast requires an ArrayList; any other list type throws ClassCastException.
        ArrayList dataAL = (ArrayList) object.getResponseMap().get("data");
        if (ArrayListHelper.isEmpty(dataAL)) return;

        this.records = new ArrayList<>();
        this.menuInventoryMap = new HashMap<>();

        for(int i=0; i<dataAL.size(); i++) {
            Map dict = (Map) dataAL.get(i);
            InventoryRecord inventoryRecord = new InventoryRecord(dict);
            // When two entries share an item name, the later one replaces the earlier.
            this.menuInventoryMap.put(inventoryRecord.getItemName(), inventoryRecord);
        }
    }

    public boolean isSoldOut(String entreeName) {
        if(DictHelper.isEmpty(this.menuInventoryMap)) return false;
        InventoryRecord record = this.menuInventoryMap.get(entreeName);
        if(record == null) return false;

        return record.isSoldOut();
    }

    public HashMap<String, InventoryRecord> getMenuInventoryMap() {
        return menuInventoryMap;
    }
}
