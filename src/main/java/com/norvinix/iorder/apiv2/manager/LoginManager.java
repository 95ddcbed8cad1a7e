/*
 * Makes the blocking login-related API calls: a salt lookup, a login that also sends device, app
 * version and push token, a token renewal, and user-info fetches. Each method builds a new
 * OkHttpService-backed manager and fills a JSON body or a query map. It sends that with an API-key
 * header and returns the raw ApiObject for the caller to read. getDeviceName and capitalize build
 * the model string sent at login from the Build fields.
 */
package com.norvinix.iorder.apiv2.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.norvinix.iorder.DB.FcmDao;
import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.apiv2.model.HttpService.OkHttpService;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.utility.StringHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginManager {

    public static ApiObject userPasswordSalt(String phone, String identifier) {
        ApiObject responseApiObject;
        OkHttpService okHttpService = new OkHttpService();
        iOrderHttpServiceManager iOrderHttpServiceManager = new iOrderHttpServiceManager(okHttpService);
        String url;

        // URI POST
        url = ApiUrlV2.getV2CheckLoginUrl();

        // JSON body
        HashMap map = new HashMap();
        map.put("phone", phone);
        map.put("identifier", identifier);
        JSONObject jsonObject = iOrderHttpServiceManager.jsonBody(map);

        // POST
        responseApiObject = iOrderHttpServiceManager.POST(iOrderHttpServiceManager.iorderApiKeyHeader(), jsonObject.toString(), url);
        return responseApiObject;
    }

    public static ApiObject login(Context context, String loginPhone, String password, String identifier) {
        ApiObject responseApiObject;
        OkHttpService okHttpService = new OkHttpService();
        iOrderHttpServiceManager iOrderHttpServiceManager = new iOrderHttpServiceManager(okHttpService);
        String url;

        // Uses the most recently stored push token. If queryLastItem returns null, getFcmToken()
        // throws NullPointerException before any request is sent.
        String fcmToken = new FcmDao().queryLastItem(context).getFcmToken();
        String model = getDeviceName();
        // Stays "" when the app's own package lookup fails, so the login still goes ahead with an
        // empty version.
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // URI POST
        url = ApiUrlV2.getV2LoginUrl();

        // JSON body
        HashMap map = new HashMap();
        map.put("phone", loginPhone);
        map.put("password", password);
        map.put("identifier", identifier);
        map.put("device_token", fcmToken);
        map.put("app_versin", versionName);
        map.put("platform", "Android");
        map.put("model", model);
        JSONObject jsonObject = iOrderHttpServiceManager.jsonBody(map);

        responseApiObject = iOrderHttpServiceManager.POST(iOrderHttpServiceManager.iorderApiKeyHeader(), jsonObject.toString(), url);
        return responseApiObject;
    }

    /**
     * Manufacturer "samsung" with model "SM-G960F" gives "Samsung SM-G960F". When the model
     * already starts with the manufacturer, only the model is capitalised and returned.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter of each whitespace-separated word and leaves every other
     * character unchanged, so "lge nexus" gives "Lge Nexus". Null or empty input is returned as it
     * is.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;

        String phrase = "";
        for (char c : arr) {
            // capitalizeNext stays true past leading digits and symbols. So "1st gen" becomes "1St
            // Gen", because the "s" is the first letter reached.
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            // Whitespace and non-letters are copied through; only the first letter after each
            // reset is swapped for its uppercase form.
            phrase += c;
        }
        return phrase;
    }

    /**
     * Posts to the same login URL as login(), sending only the token under "user_id" and the
     * API-key header with no argument.
     */
    public static ApiObject renewToken(String userApiToken) {
        ApiObject responseApiObject;
        OkHttpService okHttpService = new OkHttpService();
        iOrderHttpServiceManager iOrderHttpServiceManager = new iOrderHttpServiceManager(okHttpService);
        String url;

        // URI POST
        url = ApiUrlV2.getV2LoginUrl();

        // JSON body
        HashMap map = new HashMap();
        map.put("user_id", userApiToken);
        JSONObject jsonObject = iOrderHttpServiceManager.jsonBody(map);

        // POST
        responseApiObject = iOrderHttpServiceManager.POST(iOrderHttpServiceManager.iorderApiKeyHeader(), jsonObject.toString(), url);
        return responseApiObject;
    }


    public static ApiObject userInfo(User user, String identifier) {
        ApiObject responseApiObject;
        OkHttpService okHttpService = new OkHttpService();
        iOrderHttpServiceManager iOrderHttpServiceManager = new iOrderHttpServiceManager(okHttpService);
        String url;

        // URI GET
        url = ApiUrlV2.getV2UserUrl();

        // URI Query Param
        HashMap<String, String> param = new HashMap<>();
        // An empty identifier passes null instead of a map, which leaves query handling to GET.
        // Otherwise the single "identifier" parameter is sent.
        if(StringHelper.isEmpty(identifier)) {
            param = null;
        } else {
            param.put("identifier", identifier);
        }

        responseApiObject = iOrderHttpServiceManager.GET(iOrderHttpServiceManager.iorderApiKeyHeader(user.getUserApiToken()), param, url);
        return responseApiObject;
    }

    /**
     * The same user-URL GET as userInfo, but always with an empty parameter map, so only the token
     * header identifies the user.
     */
    public static ApiObject weibyUserInfo(User user) {
        ApiObject responseApiObject;
        OkHttpService okHttpService = new OkHttpService();
        iOrderHttpServiceManager iOrderHttpServiceManager = new iOrderHttpServiceManager(okHttpService);
        String url;

        // URI GET
        url = ApiUrlV2.getV2UserUrl();

        // URI Query Param
        HashMap<String, String> param = new HashMap<>();

        responseApiObject = iOrderHttpServiceManager.GET(iOrderHttpServiceManager.iorderApiKeyHeader(user.getUserApiToken()), param, url);
        return responseApiObject;
    }
}
