/*
 * Sends a partial profile update as a PATCH with a JSON body to the same URL the user-info GET
 * uses, with a header built from the user token. addParams copies only the non-empty fields of a
 * User, plus an optional identifier, so empty fields are not sent. PATCH then serializes that map
 * through mManager, records the response and whether it succeeded, and returns this.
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

public class AuthUserInfoUpdate extends iOrderApiManager {

    public AuthUserInfoUpdate(String token)
    {
        mUrl = ApiUrlV2.getV2UserUrl();
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader(token);
    }

    /**
     * Each call builds a new map, so keys from an earlier call are dropped. For example, a user
     * with only a name set and an empty identifier yields a map holding just name.
     */
    public AuthUserInfoUpdate addParams(User user, String identifier)
    {
        mParams = new HashMap<>();

        if (!StringHelper.isEmpty(user.getName())) {
            mParams.put("name", user.getName());
        }
        if (!StringHelper.isEmpty(user.getEmail())) {
            mParams.put("email", user.getEmail());
        }
        if (!StringHelper.isEmpty(user.getAddress())) {
            mParams.put("address", user.getAddress());
        }
        // The buyer value is sent under the key company_serial.
        if (!StringHelper.isEmpty(user.getBuyer())) {
            mParams.put("company_serial", user.getBuyer());
        }
        if (!StringHelper.isEmpty(user.getCarrier())) {
            mParams.put("carrier", user.getCarrier());
        }
        if (!StringHelper.isEmpty(user.getPassword())) {
            mParams.put("password", user.getPassword());
        }
        if (!StringHelper.isEmpty(identifier)) {
            mParams.put("identifier", identifier);
        }

        return this;
    }

    // MARK: - request
    @Override
    public Object PATCH()
    {
        // When every field was empty, the map is empty and this returns null with no request, so
        // callers can tell "nothing to update" apart from a sent request.
        if (mParams == null || mHeader == null || mParams.size() == 0)
        {
            return null;
        }
        JSONObject data = mManager.jsonBody(mParams);
        mResponseApiObject = mManager.PATCH(mHeader, data.toString(), mUrl);
        mIsResponseSuccess = ApiObject.isResponseSuccess(mResponseApiObject);
        return this;
    }
}
