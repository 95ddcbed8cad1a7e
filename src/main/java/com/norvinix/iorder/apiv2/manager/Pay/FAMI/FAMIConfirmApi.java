/*
 * Sends a POST that asks the server to confirm a FamiPay payment for one order, using an API-key
 * header built from the user's token. Callers construct it, call addParams with the order id, then
 * POST. The response object and success flag are kept in inherited fields for later reading.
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
public class FAMIConfirmApi extends iOrderApiManager {
    /**
     * The URL and header are fixed here; the request body only exists once addParams has run.
     */
    public FAMIConfirmApi(String apiToken){
        this.mUrl = ApiUrlV2.getfamiConfirmUrl();
        this.mHeader = iOrderHttpServiceManager.iorderApiKeyHeader(apiToken);
    }

    /**
     * A null or empty order id leaves the map empty, so POST still sends a body, just without
     * order_id.
     */
    public FAMIConfirmApi addParams(String orderId){
        this.mParams = new HashMap<>();
        if(!StringHelper.isEmpty(orderId)){
            mParams.put("order_id", orderId);
        }
        return this;
    }

    @Override
    public Object POST(){
        // Returns this so callers can chain getApiObject; if either header or params is null,
        // nothing is sent and null is returned.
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
