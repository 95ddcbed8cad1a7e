/*
 * Sends a POST that asks the server to confirm a JKO Pay payment for one order, with an API-key
 * header built from the user's token. Callers construct it, call addParams, then POST. The result
 * is kept in inherited fields.
 */
package com.norvinix.iorder.apiv2.manager.Pay.JKO;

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
public class JKOConfirmApi extends iOrderApiManager {
    /**
     * The URL and header are set here; params only exist after addParams.
     */
    public JKOConfirmApi(String apiToken){
        this.mUrl = ApiUrlV2.getJKOConfirmUrl();
        this.mHeader = iOrderHttpServiceManager.iorderApiKeyHeader(apiToken);
    }

    /**
     * A null or empty order id leaves the map empty, so the body carries no order_id.
     */
    public JKOConfirmApi addParams(String orderId){
        this.mParams = new HashMap<>();
        if(!StringHelper.isEmpty(orderId)){
            mParams.put("order_id", orderId);
        }
        return this;
    }

    @Override
    public Object POST(){
        // Returns this for chaining; if either header or params is null, nothing is sent and null
        // is returned.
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
