/*
 * Searches stores with a GET and the no-key header. addParams builds the optional filters (text,
 * city, coordinates), and GET sends them with the request and stores the response and success
 * flag.
 */
package com.norvinix.iorder.apiv2.manager.store;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.utility.StringHelper;

import java.util.HashMap;

public class StoreSearchApi extends iOrderApiManager {

    public StoreSearchApi() {

        mUrl = ApiUrlV2.getV2StoresUrl();
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader();
    }



    /**
     * Each filter is added only when non-empty, so a call with only a city sends just {city}. The
     * text argument q goes out under the key search, not q.
     */
    public StoreSearchApi addParams(String q, String city, String longitude, String latitude) {

        mParams = new HashMap<>();

        if (StringHelper.isEmpty(city) == false)
            mParams.put("city", city);

        if (StringHelper.isEmpty(longitude) == false)
            mParams.put("longitude", longitude);

        if (StringHelper.isEmpty(latitude) == false)
            mParams.put("latitude", latitude);

        if (StringHelper.isEmpty(q) == false) {
            mParams.put("search", q);
        }

        return this;
    }



    @Override
    public Object GET() {

        // Only the header is checked, so a search without addParams is still sent.
        if (mHeader == null) {
            return null;
        }

        mResponseApiObject = mManager.GET(mHeader, mParams, mUrl);
        mIsResponseSuccess = ApiObject.isResponseSuccess(mResponseApiObject);

        return this;
    }

}
