/*
 * Starts a JKO Pay payment by POSTing the store identifier, the order id and a confirm_url. That
 * URL is an https address on store.example whose path comes from the caller. Callers construct it
 * with a token and path, call addParams, then POST. The response and success flag go to inherited
 * fields.
 */
package com.norvinix.iorder.apiv2.manager.Pay.JKO;

import android.util.Log;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.utility.StringHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * For JKO PAY
 */
public class JKOPayApi extends iOrderApiManager {
    private final String mSchemePath;

    public JKOPayApi(String apiToken, String schemePath){
        this.mUrl = ApiUrlV2.getJKOPayUrl();
        this.mHeader = iOrderHttpServiceManager.iorderApiKeyHeader(apiToken);
        this.mSchemePath = schemePath;
    }

    public JKOPayApi addParams(String storeIdentifier,
                               String orderId){
        this.mParams = new HashMap<>();
        // identifier is always put, even when null or empty, unlike order_id.
        this.mParams.put("identifier", storeIdentifier);
        if(!StringHelper.isEmpty(orderId)){
            mParams.put("order_id", orderId);
        }
        String confirmUrl = "https://store.example" + mSchemePath + "?order_id="+orderId;
        Log.e("TAG", confirmUrl);
        mParams.put("confirm_url", confirmUrl);
        return this;
    }

    @Override
    public Object POST(){
        // Null header or params means no request is made and null is returned instead of this.
        if(mHeader != null && mParams != null){
            JSONObject body = mManager.jsonBody(mParams);
            mResponseApiObject = mManager.POST(mHeader, body.toString(), mUrl);
            mIsResponseSuccess = ApiObject.isResponseSuccess(mResponseApiObject);
            return this;
        } else {
            return null;
        }
    }
}
