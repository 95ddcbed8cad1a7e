/*
 * Does a blocking GET for a store's inventory and returns the response as it comes back. The store
 * id goes to the inventories URL as the "identifier" query parameter, with the app's API-key
 * header.
 */
package com.norvinix.iorder.apiv2.manager;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.apiv2.model.HttpService.OkHttpService;

import java.util.HashMap;

public class InventoryManager {

    public static ApiObject getInventory(String storeId) {
        ApiObject responseApiObject;
        // A new service and manager are built for each call, so nothing is shared between
        // requests.
        OkHttpService okHttpService = new OkHttpService();
        iOrderHttpServiceManager iOrderHttpServiceManager = new iOrderHttpServiceManager(okHttpService);
        String url;

        // URI GET
        url = ApiUrlV2.getV2InventoryUrl();

        // URI Query Param
        HashMap<String, String> param = new HashMap<>();
        param.put("identifier", storeId);

        responseApiObject = iOrderHttpServiceManager.GET(iOrderHttpServiceManager.iorderApiKeyHeader(), param, url);
        return responseApiObject;
    }
}
