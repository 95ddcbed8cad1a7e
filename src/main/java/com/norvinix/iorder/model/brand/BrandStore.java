/*
 * Represents a single store of a brand, parsed from one entry of a headquarters map. It first runs
 * the BrandHQStore constructor on the same map, then rereads identifier and name and adds
 * store-only keys such as address, holiday flag, categories, cover and logo images, and distance.
 * Its display string joins category names in place of tag names, and the favorite flag is the only
 * state changed after construction.
 */
package com.norvinix.iorder.model.brand;

import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.Map;

public class BrandStore extends BrandHQStore {
    public static final String CATEGORY = "category";
    public static final String COVER = "cover";
    public static final String LOGO = "logo";
    public static final String DISTANCE = "distance";
    public static final String IS_HOLIDAY = "is_holiday";

    private ArrayList<Map> categories;
    private  boolean mIsHoliday;
    private boolean mFavoriteOn =false;
    private double mDistance;

    public BrandStore(){

    }

    public BrandStore(Map mapData){
        super(mapData);

        // A null map passes the superclass constructor, which returns early, but fails here with a
        // NullPointerException, so callers must supply a map.
        serverStoreId = (String) mapData.get("identifier");
        name = (String) mapData.get("name");
        address = (String) mapData.get("address");

        if(mapData.containsKey(IS_HOLIDAY)){
            mIsHoliday = (Boolean) mapData.get(IS_HOLIDAY);
        }

        if(mapData.containsKey(CATEGORY)) {
            categories = (ArrayList<Map>) mapData.get(CATEGORY);

        }

        if(mapData.containsKey(COVER)){
            imageUrl = (String) mapData.get(COVER);
        }

        if(mapData.containsKey(LOGO)){
            LogoimageUrl = (String) mapData.get(LOGO);
        }

        if(mapData.containsKey(DISTANCE)){
            // Accepts either a number or a numeric string, because the value is turned into text
            // before parsing: 1.25 and "1.25" both give 1.25. A null value becomes "null" and
            // throws NumberFormatException.
            mDistance = Double.valueOf(String.valueOf(mapData.get(DISTANCE)));
        }
    }

    @Override
    public String getDisplayTagsStr(){
        if(ArrayListHelper.isEmpty(categories)) return "";

        Map item;
        String tagsStr="";
        for(int nIndex = 0; nIndex < categories.size(); nIndex++){
            item = categories.get(nIndex);
            if(categories.size() == 1){
                tagsStr = (String) item.get("name");
                break;
            }

            int nNextIndex = nIndex +1;
            if(nNextIndex <= categories.size()){
                if(nIndex ==0){
                    tagsStr = (String) item.get("name");
                }else{
                    tagsStr+=" | "+item.get("name");
                }
            }


        }

        return tagsStr;
    }

    public boolean isHoliday() {
        return mIsHoliday;
    }

    public boolean isFavoriteOn() {
        return mFavoriteOn;
    }

    public void setFavoriteOn(boolean mFavoriteOn) {
        this.mFavoriteOn = mFavoriteOn;
    }

    public double getDistance() {
        return mDistance;
    }
}
