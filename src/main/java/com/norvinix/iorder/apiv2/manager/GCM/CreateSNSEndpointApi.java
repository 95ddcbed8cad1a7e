/*
 * POSTs the value given to addParams, under the key gcms, as a JSON body to the URL from
 * getV2CreateSNSEndpointUrl, with a header built without a user token. addParams must come first,
 * since POST returns null while mParams or mHeader is null. After sending, it keeps the response
 * and its success flag and returns this.
 */
package com.norvinix.iorder.apiv2.manager.GCM;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;

import java.util.HashMap;

import org.json.JSONObject;

public class CreateSNSEndpointApi extends iOrderApiManager {

    // MARK: - init

    public CreateSNSEndpointApi()
    {
        mUrl = ApiUrlV2.getV2CreateSNSEndpointUrl();
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader();
    }

    public CreateSNSEndpointApi addParams(String gcms)
    {
        mParams = new HashMap<>();
        mParams.put("gcms", gcms);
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
