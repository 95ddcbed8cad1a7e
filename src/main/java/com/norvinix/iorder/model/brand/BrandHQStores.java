/*
 * Parses the data field of an API response into brand headquarters objects: when the response
 * reports array data, each element map becomes one BrandHQStore in a list; otherwise data is read
 * as a single map. Only one of the two getters is filled, and both stay null when the response,
 * its map, its data or the array is missing or empty.
 */
package com.norvinix.iorder.model.brand;

import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.utility.ArrayListHelper;

import java.util.ArrayList;
import java.util.Map;

public class BrandHQStores {
    private ArrayList<BrandHQStore> brandStores;
    private BrandHQStore brandHQStore;

    public BrandHQStores(ApiObject responseObj){
        if(responseObj == null || responseObj.getResponseMap() ==null) return;

        if(responseObj.getResponseMap().get("data") == null) return;

        if(responseObj.isDataArrayType()){
            ArrayList brandArr = (ArrayList) responseObj.getResponseMap().get("data");
            if(ArrayListHelper.isEmpty(brandArr)) return;


            brandStores = new ArrayList<>();
            for(int nIndex = 0; nIndex < brandArr.size(); nIndex++){
                BrandHQStore store = new BrandHQStore( (Map) brandArr.get(nIndex));
                brandStores.add(store);
            }
        }else{
            Map data = (Map) responseObj.getResponseMap().get("data");
            brandHQStore = new BrandHQStore(data);
        }

    }

    public ArrayList<BrandHQStore> getBrandStores() {
        return brandStores;
    }

    public BrandHQStore getBrandHQStore() {
        return brandHQStore;
    }
}
