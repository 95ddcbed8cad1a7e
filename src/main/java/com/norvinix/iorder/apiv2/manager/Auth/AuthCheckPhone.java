/*
 * Posts a store identifier and a phone number as JSON to the phone-exists endpoint, authenticated
 * with the API-key header. addParams must be called before POST; otherwise POST returns null
 * without sending. The outcome is read through the inherited success flag and response object.
 */
package com.norvinix.iorder.apiv2.manager.Auth;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;

import java.util.HashMap;

import org.json.JSONObject;

public class AuthCheckPhone extends iOrderApiManager {

    public AuthCheckPhone() {
        super();
        mUrl = ApiUrlV2.getV2PhoneExistUrl();
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader();
    }


    /**
     * Each call replaces the whole parameter map, so a second call drops the earlier values.
     */
    public AuthCheckPhone addParams(String identify, String phone) {
        mParams = new HashMap<>();
        mParams.put("identifier", identify);
        mParams.put("phone",      phone);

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
