/*
 * Reads one region entry from a parsed map: its name, an optional zipcode and the list of store
 * identifiers it covers, all exposed through getters; a null map leaves every field null.
 */
package com.norvinix.iorder.model.brand;

import java.util.ArrayList;
import java.util.Map;

public class Region {
    private String zipCode;
    private String regionName;
    private ArrayList<String> mStoreIds;


    public Region(Map mapData){
        if(mapData == null) return;

        if (mapData.containsKey("zipcode")) {
            zipCode = (String) mapData.get("zipcode");
        }
        regionName = (String) mapData.get("name");
        
        mStoreIds = (ArrayList<String>) mapData.get("stores");
    }


    public String getZipCode() {
        return zipCode;
    }

    public ArrayList<String> getStoreIds() {
        return mStoreIds;
    }

    public String getRegionName() {
        return regionName;
    }
}
