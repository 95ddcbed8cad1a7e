/*
 * Asks the store-authority endpoint whether a user may act for a store, by posting the identifier
 * and user_id as JSON with the API-key header. POST sends nothing and returns null until addParams
 * has filled the parameters.
 */
package com.norvinix.iorder.apiv2.manager.Auth;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;

import java.util.HashMap;

import org.json.JSONObject;

public class AuthCheckStoreAuthority extends iOrderApiManager {
    public AuthCheckStoreAuthority() {
        super();
        mUrl = ApiUrlV2.getV2CheckStoreAuthority();
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader();
    }


    /**
     * Builds a fresh two-entry map on every call rather than adding to the previous one.
     */
    public AuthCheckStoreAuthority addParams(String identify, String userId) {
        mParams = new HashMap<>();
        mParams.put("identifier", identify);
        mParams.put("user_id",      userId);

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
