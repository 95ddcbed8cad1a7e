package com.norvinix.iorder.utility;

import android.content.Context;

import com.norvinix.iorder.apiv2.manager.log.ClientLogsApi;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.model.user.User;

import java.util.HashMap;

/**
 * Posts a client log through ClientLogsApi. Each post runs on its own thread, so a slow or failing
 * log server never holds up the login it reports; the response is not used.
 */
public class iOrderClientLogHelper {

    public static void postStoreLogin(Context context, Store store) {
        HashMap params = baseParams(context, "store_login");
        params.put("store_id", store.getServerStoreId());
        params.put("store_name", store.getName());
        post(params);
    }

    public static void postUserLogin(Context context, User user) {
        HashMap params = baseParams(context, "user_login");
        params.put("user_id", user.getUserId());
        params.put("store_id", user.getStoreId());
        post(params);
    }

    private static HashMap baseParams(Context context, String event) {
        HashMap params = new HashMap();
        params.put("event", event);
        params.put("platform", "Android");
        params.put("app_version", AppInfoHelper.getVersionName(context));
        params.put("os_version", SystemUtil.getSystemVersion());
        params.put("model", SystemUtil.getSystemModel());
        params.put("device_id", DeviceUtils.getDeviceId(context));
        return params;
    }

    private static void post(final HashMap params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new ClientLogsApi(params).POST();
            }
        }).start();
    }
}
