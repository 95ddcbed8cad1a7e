/*
 * Issues a GET with no query values to the URL from getV2UserUrl, using a header built from the
 * user token. addParams puts the identifier, phone and password into a new map, keeping null or
 * empty values too. GET returns null without a request while mParams or mHeader is null, so
 * addParams must run first. Otherwise it stores the response and its success flag and returns
 * this.
 */
package com.norvinix.iorder.apiv2.manager.Auth;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;

import java.util.HashMap;

public class AuthUserInfo extends iOrderApiManager {

    public AuthUserInfo(String token)
    {
        mUrl = ApiUrlV2.getV2UserUrl();
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader(token);
    }

    public AuthUserInfo addParams(String identifier, String phone, String password)
    {
        mParams = new HashMap<>();

        mParams.put("phone", phone);
        mParams.put("password", password);
        mParams.put("identifier", identifier);

        return this;
    }

    // MARK: - request
    @Override
    public Object GET()
    {
        if (mParams == null || mHeader == null)
        {
            return null;
        }

        mResponseApiObject = mManager.GET(mHeader, null, mUrl);
        mIsResponseSuccess = ApiObject.isResponseSuccess(mResponseApiObject);
        return this;
    }
}
