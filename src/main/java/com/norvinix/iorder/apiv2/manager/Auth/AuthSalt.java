/*
 * Posts a phone number, plus an identifier when one is given, to the check-login endpoint and
 * exposes the "salt" string from the response's "data" map. The order of calls is addParams, then
 * POST, then getSalt. getSalt returns null until a successful response carrying a salt has been
 * stored.
 */
package com.norvinix.iorder.apiv2.manager.Auth;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.utility.DictHelper;
import com.norvinix.iorder.utility.StringHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthSalt extends iOrderApiManager {

    public AuthSalt() {
        super();
        mUrl = ApiUrlV2.getV2CheckLoginUrl();
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader();
    }

    public AuthSalt addParams(String identify, String phone) {
        mParams = new HashMap<>();
        mParams.put("phone", phone);

        // An empty identifier is left out of the body rather than sent empty. The phone is always
        // put.
        if( !StringHelper.isEmpty(identify) ){
            mParams.put("identifier", identify);
        }

        return this;
    }

    @Override
    public Object POST() {
        if( mParams == null || mHeader == null )    return null; // phone

        JSONObject body     = mManager.jsonBody(mParams);
        mResponseApiObject  = mManager.POST( mHeader, body.toString(), mUrl);
        mIsResponseSuccess  = ApiObject.isResponseSuccess(mResponseApiObject);

        return this;
    }

    public String getSalt(){
        // These guards turn a failed request, a missing response or a response without a map into
        // null instead of an exception.
        if(mIsResponseSuccess && mResponseApiObject != null && mResponseApiObject.getResponseMap() != null){
            Map map = (Map) mResponseApiObject.getResponseMap().get("data");
            // Also returns null when the data map is empty or has no usable "salt" entry.
            if(!DictHelper.isEmpty(map) && !DictHelper.isNull(map, "salt")){
                return (String) map.get("salt");
            }
        }
        return null;
    }
}
