/*
 * Starts a FamiPay payment by POSTing the store identifier, the order id and a confirm_url that
 * points back into the app through the given URL scheme. Callers construct it with a token and
 * scheme, call addParams, then POST. The response and success flag land in inherited fields.
 */
package com.norvinix.iorder.apiv2.manager.Pay.FAMI;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.utility.StringHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * For FAM PAY
 */
public class FamiPayApi extends iOrderApiManager {
    /**
     * Scheme prefix used only to build confirm_url; fixed for the life of the instance.
     */
    private final String mScheme;

    public FamiPayApi(String apiToken, String scheme){
        this.mUrl = ApiUrlV2.getfamipayUrl();
        this.mHeader = iOrderHttpServiceManager.iorderApiKeyHeader(apiToken);
        this.mScheme = scheme;
    }

    public FamiPayApi addParams(String storeIdentifier,
                                String orderId){
        this.mParams = new HashMap<>();
        // identifier is always put, even when null or empty, unlike order_id.
        this.mParams.put("identifier", storeIdentifier);
        if(!StringHelper.isEmpty(orderId)){
            mParams.put("order_id", orderId);
        }
        String confirmUrl = mScheme+"://store.example/android?order_id="+orderId;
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
