/*
 * Sends a new password for the user behind a token as a POST with a JSON body. The constructor
 * fixes the URL and builds a header from the token, and addParams copies the password into
 * mParams. POST then serializes mParams through mManager, stores the response and whether it
 * succeeded, and returns this. Call addParams first: POST returns null without any request while
 * mParams or mHeader is null or mParams is empty.
 */
package com.norvinix.iorder.apiv2.manager.Auth;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.utility.StringHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class AuthUpdatePassword extends iOrderApiManager {

    // MARK: - init

    public AuthUpdatePassword(String token)
    {
        mUrl = ApiUrlV2.getV2UserUpdatePasswordUrl();
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader(token);
    }

    public AuthUpdatePassword addParams(User user)
    {
        mParams = new HashMap<>();
        // A password that StringHelper.isEmpty rejects is left out, which leaves the map empty, so
        // POST sends nothing.
        if (!StringHelper.isEmpty(user.getPassword())) {
            mParams.put("password", user.getPassword());
        }

        return this;
    }

    // MARK: - request
    @Override
    public Object POST()
    {
        if (mParams == null || mHeader == null || mParams.size() == 0)
        {
            return null;
        }

        JSONObject data = mManager.jsonBody(mParams);
        mResponseApiObject = mManager.POST(mHeader, data.toString(), mUrl);
        mIsResponseSuccess = ApiObject.isResponseSuccess(mResponseApiObject);
        return this;
    }

}
