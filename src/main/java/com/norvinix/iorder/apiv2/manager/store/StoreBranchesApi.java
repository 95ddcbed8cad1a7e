/*
 * Lists the branches of one store with a GET whose URL holds the store identifier. The optional
 * addParams adds longitude and latitude as query parameters, and GET sends the request and stores
 * the response and success flag.
 */
package com.norvinix.iorder.apiv2.manager.store;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.utility.StringHelper;

import java.util.HashMap;

public class StoreBranchesApi extends iOrderApiManager {
    public StoreBranchesApi(String storeIdentifier) {

        mUrl = ApiUrlV2.getV2StoreBranchesUrl(storeIdentifier);
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader();

    }


    /**
     * The two coordinates are checked on their own, so one can be sent without the other; when
     * both are empty the map is empty but not null.
     */
    public StoreBranchesApi addParams(String longitude, String latitude) {

        mParams = new HashMap<>();

        if (StringHelper.isEmpty(longitude) == false)
            mParams.put("longitude", longitude);

        if (StringHelper.isEmpty(latitude) == false)
            mParams.put("latitude", latitude);

        return this;
    }


    @Override
    public Object GET() {

        // Only the header is checked, so a request without addParams is still sent, with no
        // coordinates.
        if (mHeader == null) {
            return null;
        }

        mResponseApiObject = mManager.GET(mHeader, mParams, mUrl);
        mIsResponseSuccess = ApiObject.isResponseSuccess(mResponseApiObject);

        return this;
    }
}
