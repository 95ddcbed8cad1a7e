/*
 * Issues a GET with no query values to the URL from getV2AllBrandsUrl, with a header built without
 * a user token. GET returns null without a request only when the header is null. Otherwise it
 * stores the response and its success flag and returns this.
 */
package com.norvinix.iorder.apiv2.manager.Brand;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;

public class BrandAllApi extends iOrderApiManager {

    // MARK: - init

    public BrandAllApi()
    {
        mUrl = ApiUrlV2.getV2AllBrandsUrl();
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader();
    }

    // MARK: - request
    @Override
    public Object GET()
    {
        if (mHeader == null)
        {
            return null;
        }

        mResponseApiObject = mManager.GET(mHeader, null, mUrl);
        mIsResponseSuccess = ApiObject.isResponseSuccess(mResponseApiObject);
        return this;
    }

}
