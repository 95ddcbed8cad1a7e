/*
 * Requests an SMS code by posting the store identifier, the phone number and the country code as
 * JSON to the send-SMS endpoint with the API-key header. addParams must come first; without it,
 * POST returns null and sends nothing.
 */
package com.norvinix.iorder.apiv2.manager.Auth;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;

import java.util.HashMap;

import org.json.JSONObject;

public class AuthSMS extends iOrderApiManager {

    public AuthSMS() {
        super();
        mUrl = ApiUrlV2.getV2SendSMSUrl();
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader();

    }


    /**
     * All three values are put even when null or empty, and each call replaces the previous map.
     */
    public AuthSMS addParams(String identify, String phone, String countryCode) {
        mParams = new HashMap<>();
        mParams.put("identifier", identify);
        mParams.put("phone", phone);
        mParams.put("country_code", countryCode);

        return this;
    }

    @Override
    public Object POST() {
        if( mParams == null || mHeader == null )    return null;

        JSONObject body     = mManager.jsonBody(mParams);
        mResponseApiObject  = mManager.POST( mHeader, body.toString(), mUrl);
        mIsResponseSuccess  = ApiObject.isResponseSuccess(mResponseApiObject);

        return this;
    }
}
