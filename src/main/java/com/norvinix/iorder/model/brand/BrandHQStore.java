/*
 * Turns one brand entry of a parsed server map into a brand headquarters object, filling both its
 * own fields and fields inherited from SearchStore. The map constructor reads the brand fields,
 * builds a BrandStore for each entry under all_stores, and then resolves the near_by id list
 * against those stores, so all_stores must be read before near_by. BrandStore extends this class
 * and runs the same constructor on each store's map before it reads store-only keys.
 */
package com.norvinix.iorder.model.brand;

import com.norvinix.iorder.model.store.search.SearchStore;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DictHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BrandHQStore extends SearchStore implements Cloneable , Serializable {
    public static final String TAGS = "tags";
    public static final String BANNERS = "banners";
    public static final String STORES = "stores";
    public static final String IMAGE = "image";
    public static final String DESCRIPTION="description";

    /**
     * imageUrl comes from the image key here, but a BrandStore overwrites it with cover;
     * LogoimageUrl is set only by BrandStore from logo, so it stays null on a plain headquarters
     * object.
     */
    protected String imageUrl,LogoimageUrl,description;

    protected ArrayList tags, banners;

    protected Map<String, BrandStore> allStores;
    protected ArrayList<String> nearByStoreIds;
    protected ArrayList<BrandStore> nearByStores;

    protected ArrayList<BrandStore> brandStores;



    public BrandHQStore(){

    }

    public BrandHQStore(Map mapData){
        super(null);
        if(mapData == null) return;

        serverStoreId = (String) mapData.get("identifier");
        name = (String) mapData.get("name");
        description = (String) mapData.get(DESCRIPTION);
        imageUrl = (String) mapData.get(IMAGE);
        if(mapData.containsKey(TAGS)) {
            tags = (ArrayList) mapData.get(TAGS);
        }
        if(DictHelper.containsKey(mapData, BANNERS)) {
            banners = (ArrayList) mapData.get(BANNERS);
        }

        // Each store goes under the same key in both allStoreInfoMap and allStores, so the two
        // maps share the same BrandStore objects; without all_stores both maps stay unset.
        if(DictHelper.containsKey(mapData, "all_stores")){
            allStoreInfoMap = new HashMap<>();
            allStores = new HashMap<>();

            Map<String, Map> allStoreMap = (Map<String, Map>) mapData.get("all_stores");
            BrandStore brandStore;

            for(Map.Entry<String, Map> entry: allStoreMap.entrySet()){
                brandStore = new BrandStore(entry.getValue());
                allStoreInfoMap.put(entry.getKey(), brandStore);
                allStores.put(entry.getKey(), brandStore);
            }
        }

        if(mapData.containsKey("region")) {
            apiRegionArr = (ArrayList) mapData.get("region");
        }
        if(mapData.containsKey("city")) {
            apiCityArr = (ArrayList) mapData.get("city");
        }
        if(mapData.containsKey("city_identifier")){
            apiCityIdentifier = (String) mapData.get("city_identifier");
        }
        // Near-by ids keep their given order, and an id with no matching store in allStoreInfoMap
        // is skipped, so nearByStores can be shorter than nearByStoreIds; if all_stores was
        // absent, the list stays empty.
        if(DictHelper.containsKey(mapData, "near_by")){
            nearByStoreIds = (ArrayList<String>) mapData.get("near_by");
            nearByStores = new ArrayList<>();
            if(!ArrayListHelper.isEmpty(nearByStoreIds)){
                BrandStore brandStore;
                for(int nIndex = 0;  nIndex < nearByStoreIds.size(); nIndex++){
                    String id = nearByStoreIds.get(nIndex);

                    if(allStoreInfoMap != null && allStoreInfoMap.containsKey(id)){
                        brandStore = allStoreInfoMap.get(id);
                        nearByStores.add(brandStore);
                    }
                }
            }
        }
    }

    public String getDescription(){
        return description;
    }


    public String getImageUrl(){
        return this.imageUrl;
    }

    public String getLogoImageUrl(){
        return this.LogoimageUrl;
    }

    /**
     * Joins the name of each tag map with " | ". For example, tags named Rice, Noodle and Soup
     * give "Rice | Noodle | Soup"; a single tag gives just its name, and a null or empty list
     * gives an empty string.
     */
    public String getDisplayTagsStr(){
        if(ArrayListHelper.isEmpty(tags)) return "";

        Map item;
        String tagsStr="";
        for(int nIndex = 0; nIndex < tags.size(); nIndex++){
            item = (Map) tags.get(nIndex);
            if(tags.size() == 1){
                tagsStr = (String) item.get("name");
                break;
            }

            int nNextIndex = nIndex +1;
            if(nNextIndex <= tags.size()){
                if(nIndex ==0){
                    tagsStr = (String) item.get("name");
                }else{
                    tagsStr+=" | "+item.get("name");
                }
            }


        }


        return tagsStr;
    }

    public Map<String, BrandStore> getAllStores(){
        return allStores;
    }

    public ArrayList getBanners() {
        return banners;
    }

    public ArrayList<BrandStore> getNearByStores() {
        return nearByStores;
    }

    /**
     * Checks the raw near_by ids, not the resolved stores: it returns false when ids exist even if
     * none of them matched a store.
     */
    public boolean isNearByStoreEmpty(){
        if(ArrayListHelper.isEmpty(nearByStoreIds)) return true;

        return false;
    }
}
