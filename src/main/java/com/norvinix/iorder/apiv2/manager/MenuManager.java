/*
 * Fetches a menu or submenu by id with a blocking GET and returns the raw ApiObject. Target time
 * and order type are sent as query parameters only when they are non-empty. Both methods assign
 * the same static params map before sending.
 */
package com.norvinix.iorder.apiv2.manager;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.apiv2.model.HttpService.OkHttpService;
import com.norvinix.iorder.utility.StringHelper;

import java.util.HashMap;

public class MenuManager {

    /**
     * Given a new map at the start of each call, then read when the GET is sent.
     */
    private static HashMap mParams;

    public static ApiObject menu(String menuId, String targetTime, String orderType) {
        ApiObject responseApiObject;
        OkHttpService okHttpService = new OkHttpService();
        iOrderHttpServiceManager iOrderHttpServiceManager = new iOrderHttpServiceManager(okHttpService);
        String url;

        // URI GET
        url = ApiUrlV2.getV2MenuUrl(menuId);
        // URI query param
        mParams = new HashMap();
        // Empty values are left out, so orderType "takeout" alone sends only order_type, and two
        // empty values send no query parameters.
        if (!StringHelper.isEmpty(targetTime)) {
            mParams.put("target_time", targetTime);
        }
        if (!StringHelper.isEmpty(orderType)) {
            mParams.put("order_type", orderType);
        }
        responseApiObject = iOrderHttpServiceManager.GET(iOrderHttpServiceManager.iorderApiKeyHeader(), mParams, url);
        return responseApiObject;
    }

    /**
     * Same as menu() except for the URL, which is ".../submenus/{id}", so submenuId "7" gives
     * ".../submenus/7".
     */
    public static ApiObject submenu(String submenuId, String targetTime, String orderType) {
        ApiObject responseApiObject;
        OkHttpService okHttpService = new OkHttpService();
        iOrderHttpServiceManager iOrderHttpServiceManager = new iOrderHttpServiceManager(okHttpService);
        String url;

        // URL GET
        url = ApiUrlV2.getV2subMenuUrl(submenuId);
        // URI query param
        mParams = new HashMap();
        if (!StringHelper.isEmpty(targetTime)) {
            mParams.put("target_time", targetTime);
        }
        if (!StringHelper.isEmpty(orderType)) {
            mParams.put("order_type", orderType);
        }
        responseApiObject = iOrderHttpServiceManager.GET(iOrderHttpServiceManager.iorderApiKeyHeader(), mParams, url);
        return responseApiObject;
    }

}
