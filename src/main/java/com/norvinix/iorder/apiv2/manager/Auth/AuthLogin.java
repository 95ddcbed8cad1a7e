/*
 * Builds and posts the login request. addParams gathers the phone, password and store identifier,
 * together with the last stored push token, the app's version name and a readable device name.
 * POST then sends all of them as JSON with the API-key header. The device name comes from the
 * build's manufacturer and model, passed through capitalize.
 */
package com.norvinix.iorder.apiv2.manager.Auth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.norvinix.iorder.DB.FcmDao;
import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;

import java.util.HashMap;

import org.json.JSONObject;

public class AuthLogin extends iOrderApiManager {

    public AuthLogin() {
        super();
        mUrl = ApiUrlV2.getV2LoginUrl();
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader();
    }

    public AuthLogin addParams(Context context, String identify, String phone, String password) {
        FcmDao fcmDao = new FcmDao();
        // The token is taken from the most recent row that FcmDao returns for this context.
        String tokenString = fcmDao.queryLastItem(context).getFcmToken();
        // Stays empty when the package lookup fails, so the request still goes out, carrying an
        // empty version.
        String version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mParams = new HashMap<>();
        mParams.put("phone", phone);
        mParams.put("password", password);
        mParams.put("identifier", identify);
        mParams.put("device_token", tokenString);
        mParams.put("app_versin", version);
        mParams.put("platform", "Android");
        mParams.put("model", AuthLogin.getDeviceName());
        return this;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive. For example, manufacturer "acme" with model "acme x1"
        // gives "Acme X1", while manufacturer "Acme" with model "X1" is joined into "Acme X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter at the start and the first letter after each whitespace. The
     * flag is cleared only by a letter, so "x -y" becomes "X -Y" and "9ab" becomes "9Ab". Empty or
     * null input is returned as is.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }


    @Override
    public Object POST() {
        // Only the parameter map and header are checked here. Values inside the map, such as an
        // empty token or version, are sent as they are.
        if( mParams == null || mHeader == null )    return null; // phone, password, identify

        JSONObject body     = mManager.jsonBody(mParams);
        mResponseApiObject  = mManager.POST( mHeader, body.toString(), mUrl);
        mIsResponseSuccess  = ApiObject.isResponseSuccess(mResponseApiObject);

        return this;
    }
}
