/*
 * Submits an SMS verification code as a POST with a JSON body, using a header built without a user
 * token. addParams puts the identifier, phone, code and country code into a new map, keeping null
 * or empty values too. POST returns null without sending while mParams or mHeader is null.
 * Otherwise it serializes the map through mManager, stores the response and its success flag, and
 * returns this.
 */
package com.norvinix.iorder.apiv2.manager.Auth;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;

import java.util.HashMap;

import org.json.JSONObject;

public class AuthVerifySMS extends iOrderApiManager {

    // MARK: - init

    public AuthVerifySMS()
    {
        mUrl = ApiUrlV2.getV2VerifySMSUrl();
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader();
    }

    public AuthVerifySMS addParams(String identifier, String phone, String countryCode, String code)
    {
        mParams = new HashMap<>();
        mParams.put("identifier", identifier);
        mParams.put("phone", phone);
        mParams.put("code", code);
        mParams.put("country_code", countryCode);
        return this;
    }

    // MARK: - request
    @Override
    public Object POST()
    {
        if (mParams == null || mHeader == null)
        {
            return null;
        }

        JSONObject jsonParams = mManager.jsonBody(mParams);
        mResponseApiObject = mManager.POST(mHeader, jsonParams.toString(), mUrl);
        mIsResponseSuccess = ApiObject.isResponseSuccess(mResponseApiObject);
        return this;
    }

}
