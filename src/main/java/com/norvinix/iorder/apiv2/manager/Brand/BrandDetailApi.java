/*
 * Fetches one brand with a GET whose URL embeds the brand id given to the constructor, optionally
 * narrowed by city and coordinates sent as query values. addParams is optional, because GET checks
 * only the header and passes whatever mParams holds to mManager. After the call it stores the
 * response and its success flag and returns this.
 */
package com.norvinix.iorder.apiv2.manager.Brand;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.utility.StringHelper;

import java.util.HashMap;

public class BrandDetailApi extends iOrderApiManager {

    // MARK: - init

    public BrandDetailApi(String brandId)
    {
        mUrl = ApiUrlV2.getV2BrandDetailUrl(brandId);
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader();
    }

    public BrandDetailApi addParams(String city, String lng, String lat)
    {
        mParams = new HashMap<>();

        // Each value is added only when it is non-empty. For example, if only lat is given, the
        // map holds just lat.
        if (!StringHelper.isEmpty(city)) {
            mParams.put("city", city);
        }
        if (!StringHelper.isEmpty(lng)) {
            mParams.put("lng", lng);
        }
        if (!StringHelper.isEmpty(lat)) {
            mParams.put("lat", lat);
        }

        return this;
    }

    // MARK: - request
    @Override
    public Object GET()
    {
        if (mHeader == null)
        {
            return null;
        }

        mResponseApiObject = mManager.GET(mHeader, mParams, mUrl);
        mIsResponseSuccess = ApiObject.isResponseSuccess(mResponseApiObject);
        return this;
    }

}
