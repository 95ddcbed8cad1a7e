/*
 * Static calls for store data. App info is fetched with the API key alone, and store info and the
 * submenu check with a key that carries the user token. Available times are posted as a JSON body.
 * Each call builds its own HTTP service and manager and returns the raw ApiObject; getStoreBy
 * alone wraps the result in a Store.
 */
package com.norvinix.iorder.apiv2.manager;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.apiv2.model.HttpService.OkHttpService;
import com.norvinix.iorder.model.cart.order.type.OrderType;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.utility.StringHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class StoreManager {

    @Deprecated
    public static Store getStoreBy(String identifier) {
        // Passes the appInfo result straight to Store without checking whether the request
        // succeeded.
        ApiObject apiObject = StoreManager.appInfo(identifier);
        Store store = new Store(apiObject);
        return store;
    }

    public static ApiObject appInfo(String identifier) {
        OkHttpService okHttpService = new OkHttpService();
        iOrderHttpServiceManager manager = new iOrderHttpServiceManager(okHttpService);
        String url = ApiUrlV2.getV2AppInfoUrl(identifier);

        // Uses the no-argument header, so this request carries no user token.
        return manager.GET(
                iOrderHttpServiceManager.iorderApiKeyHeader(),
                null,
                url
        );
    }

    public static ApiObject storeInfo(String identifier, String token) {
        OkHttpService okHttpService = new OkHttpService();
        iOrderHttpServiceManager manager = new iOrderHttpServiceManager(okHttpService);
        String url = ApiUrlV2.getV2StoreInfoUrl(identifier);

        return manager.GET(
                iOrderHttpServiceManager.iorderApiKeyHeader(token),
                null,
                url
        );
    }

    public static ApiObject chkSubmenu(String identifier, String token, String targetTime, String orderType) {
        OkHttpService okHttpService = new OkHttpService();
        iOrderHttpServiceManager manager = new iOrderHttpServiceManager(okHttpService);
        HashMap<String, String> header = new HashMap<>();
        // target_time and order_type go into the map passed as GET's second argument, which the
        // other GET calls here leave null. Only non-empty values are added, so when both are empty
        // an empty map is passed.
        if(!StringHelper.isEmpty(targetTime)){
            header.put("target_time", targetTime);
        }
        if(!StringHelper.isEmpty(orderType)){
            header.put("order_type", orderType);
        }
        String url = ApiUrlV2.getV2ChecksubMenuUrl(identifier);

        return manager.GET(
                iOrderHttpServiceManager.iorderApiKeyHeader(token),
                header,
                url
        );
    }


    /**
     * body : {order_type:digit, identifier:string, total:float}
     */
    public static ApiObject storeAvailableTimes(String identifier, String token, OrderType orderType, double total) {
        OkHttpService okHttpService = new OkHttpService();
        iOrderHttpServiceManager manager = new iOrderHttpServiceManager(okHttpService);
        String url = ApiUrlV2.getV2StoreAvailTimesUrl();

        HashMap params = new HashMap<>();
        // orderType must be non-null because its integer code is read here. total is put as a
        // double, so for example 120.5 is sent unrounded.
        params.put("order_type", orderType.getOrderTypeInt());
        params.put("identifier", identifier);
        params.put("total", total);

        JSONObject body = manager.jsonBody(params);
        return manager.POST(
                iOrderHttpServiceManager.iorderApiKeyHeader(token),
                body.toString(),
                url
        );
    }


}
