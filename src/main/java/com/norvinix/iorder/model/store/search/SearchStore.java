/*
 * Parses the data map of a search API response into a lookup from store id to BrandStore plus raw
 * lists for search results, regions, cities and nearby stores. The conversion methods turn those
 * id lists into BrandStore lists by looking each id up in that map. Region and city data become
 * flat lists in which each area-name string is followed by its stores. A key missing from the
 * response leaves its field null, and an id absent from the lookup adds a null entry.
 */
package com.norvinix.iorder.model.store.search;

import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.model.brand.BrandStore;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DictHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class SearchStore extends Store {

    /**
     * Keys read from the response's "data" map.
     */
    public static final String ALL_STORES = "all_stores";
    public static final String SEARCH = "search";
    public static final String REGION = "region";
    public static final String CITY = "city";
    public static final String CITY_IDENTIFIER = "city_identifier";
    public static final String NEAR_BY = "near_by";

    /**
     * Store id to BrandStore. It is built only when the response has ALL_STORES, and every id
     * conversion looks stores up here.
     */
    protected Map<String, BrandStore> allStoreInfoMap;
    protected ArrayList apiSearchArr;
    /**
     * Region and city lists hold maps from an area name to a list of store-id strings, which is
     * how the flattening methods cast them.
     */
    protected ArrayList apiRegionArr;
    protected ArrayList apiCityArr ;
    protected String apiCityIdentifier;
    protected ArrayList apiNearByIDArr;
    protected Map<String, Map> apiAllStoreMap;

    public SearchStore(){}

    public SearchStore(ApiObject httpResponse) {
        // Returns early, leaving every field null, when the response, its response map or its
        // "data" entry is null.
        if ( httpResponse ==null  || httpResponse.getResponseMap() == null || httpResponse.getResponseMap().get("data") == null) return;

        Map dataMap = (Map)httpResponse.getResponseMap().get("data");

        if ( dataMap == null ) return;

        if ( DictHelper.containsKey(dataMap, ALL_STORES) ) {
            allStoreInfoMap = new HashMap();
            Map allStoreListFromApi = (Map)dataMap.get(ALL_STORES);
            Set<Map.Entry<String, Map>> entrySet = allStoreListFromApi.entrySet();
            Iterator<Entry<String, Map>> it = entrySet.iterator();
            while( it.hasNext() ) {
                Entry<String, Map> entry = it.next();
                // Each value map is handed to BrandStore, and its key becomes the lookup id.
                BrandStore store = new BrandStore(entry.getValue());
                allStoreInfoMap.put(entry.getKey(), store);
            }
        }

        if ( dataMap.containsKey(REGION) ) {
            // Lists and the city identifier are stored exactly as given. A value of another type
            // throws ClassCastException.
            apiRegionArr = (ArrayList)dataMap.get(REGION);
        }

        if ( dataMap.containsKey(CITY) ){
            apiCityArr = (ArrayList)dataMap.get(CITY);
        }
        if ( dataMap.containsKey(CITY_IDENTIFIER) ) {
            apiCityIdentifier = (String)dataMap.get(CITY_IDENTIFIER);
        }

        if ( dataMap.containsKey(SEARCH) ) {
            apiSearchArr = (ArrayList)dataMap.get(SEARCH);
        }

        if ( dataMap.containsKey(NEAR_BY) ) {
            apiNearByIDArr = (ArrayList)dataMap.get(NEAR_BY);
        }

    }

    public String getApiCityIdentifier() {
        return apiCityIdentifier;
    }

    public ArrayList getApiRegionArr() {
        return apiRegionArr;
    }

    public ArrayList getApiCityArr() {
        return apiCityArr;
    }

    public ArrayList getApiNearByIDArr() {
        return apiNearByIDArr;
    }
    public Map<String, BrandStore> getAllStoreInfoMap() {
        return allStoreInfoMap;
    }

    public ArrayList getApiSearchArr() {
        return apiSearchArr;
    }

    // Pass store id array, return stores
    public ArrayList<BrandStore> convertStoreIdToStores(ArrayList<String> userChooseStoreIds) {

        // Returns null when no ALL_STORES data was parsed, and the flattening methods check for
        // that null.
        if ( allStoreInfoMap == null ) return null;

        ArrayList<BrandStore> result = new ArrayList();

        // ArrayList input -> store id array
        if ( userChooseStoreIds != null ) {
            for (int i = 0; i < userChooseStoreIds.size(); i++) {
                String storeId = userChooseStoreIds.get(i);
                // An unknown id adds null, so the result keeps the input's length and order. For
                // example, ids [a, x] with x unknown give [storeA, null].
                BrandStore brandStore = allStoreInfoMap.get(storeId);
                result.add(brandStore);
            }
        }
        else {
            // All stores
            allStoreInfoMap.forEach((key, value) -> {
                result.add(value);
            });
        }

        return result;
    }

    // = 1D area
    public ArrayList<BrandStore> convertStoreIdToStores( SearchStore storeList) {

        // Resolves another SearchStore's lists against this object's store map. Its search ids are
        // used first; only when they are null are its region maps used, with each area's ids
        // appended in order and without area names. It returns an empty list when both lists are
        // null.
        if ( allStoreInfoMap == null ) return null;
        ArrayList<BrandStore> result = new ArrayList();

        // ArrayList input -> store id array
        if ( storeList.apiSearchArr != null ) {
            for (int i = 0; i < storeList.apiSearchArr.size(); i++) {
                String storeId = (String) storeList.apiSearchArr.get(i);
                BrandStore brandStore = allStoreInfoMap.get(storeId);
                result.add(brandStore);
            }
        } else if ( storeList.apiRegionArr != null ) {
            for (int i = 0; i < storeList.apiRegionArr.size(); i++) {

                ((Map)storeList.apiRegionArr.get(i)).forEach((areaName, storeIds) -> {

                    ArrayList currentIds = (ArrayList)storeIds;

                    for( int j = 0 ; j < currentIds.size() ; j ++ ) {
                        BrandStore brandStore = allStoreInfoMap.get(currentIds.get(j));
                        result.add(brandStore);
                    }
                });
            }
        }

        return result;
    }

    // = 1D area
    public ArrayList get1DCityStoreArr() {

        // Flattens the city maps into one mixed list, such as [cityA, store1, store2, cityB,
        // store3]. It returns an empty list when there are no cities.
        ArrayList result = new ArrayList();
        ArrayList<Map> apiCityArr = this.apiCityArr;
        if ( ArrayListHelper.isEmpty(apiCityArr) ) return result;

        for (int i = 0; i < apiCityArr.size(); i++) {
            Map<String, ArrayList<String>> map = apiCityArr.get(i);

            if ( map.size() <= 0 ) continue;

            Map<String, ArrayList> orders = new HashMap();
            Set<Entry<String, ArrayList<String>>> entrySet = map.entrySet();
            Iterator<Entry<String, ArrayList<String>>> it = entrySet.iterator();
            while( it.hasNext() ) {
                Entry<String, ArrayList<String>> entry = it.next();
                result.add(entry.getKey());
                ArrayList stores = convertStoreIdToStores(entry.getValue());
                // If the store map was never built, only the area names are added.
                if ( stores != null ) result.addAll(stores);
            }
        }
        return result;
    }

    public ArrayList getNearByStoreArr() {
        // Returns null rather than an empty list when there are no nearby ids. Otherwise the ids
        // are resolved by convertStoreIdToStores, including null for unknown ids.
        if ( ArrayListHelper.isEmpty(apiNearByIDArr) ) return null;

        // ArrayList input -> store id array
        ArrayList<BrandStore> result = convertStoreIdToStores(apiNearByIDArr);
        return result;
    }


    // = 1D area
    public ArrayList get1DRegionStoreArr() {

        // Flattens the region list the same way get1DCityStoreArr flattens cities, with each
        // region name followed by its stores.
        ArrayList result = new ArrayList();
        ArrayList<Map> apiRegionArr = this.apiRegionArr;
        if ( ArrayListHelper.isEmpty(apiRegionArr) ) return result;

        for (int i = 0; i < apiRegionArr.size(); i++) {
            Map<String, ArrayList<String>> map = apiRegionArr.get(i);

            if ( map.size() <= 0 ) continue;

            Map<String, ArrayList> orders = new HashMap();
            Set<Entry<String, ArrayList<String>>> entrySet = map.entrySet();
            Iterator<Entry<String, ArrayList<String>>> it = entrySet.iterator();
            while( it.hasNext() ) {
                Entry<String, ArrayList<String>> entry = it.next();
                result.add(entry.getKey());
                ArrayList stores = convertStoreIdToStores(entry.getValue());
                if ( stores != null ) result.addAll(stores);
            }
        }
        return result;
    }


    /**
     * Emptiness follows ArrayListHelper.isEmpty on the raw region list, and isCityEmpty does the
     * same for cities.
     */
    public boolean isRegionEmpty() {
        if ( ArrayListHelper.isEmpty(apiRegionArr) ) return true;
        return false;
    }

    public boolean isCityEmpty() {
        if ( ArrayListHelper.isEmpty(apiCityArr) ) return true;
        return false;
    }
}
