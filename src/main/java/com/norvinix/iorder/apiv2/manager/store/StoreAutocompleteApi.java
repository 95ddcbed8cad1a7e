/*
 * Requests store autocomplete suggestions with a GET and the no-key header. The optional addParams
 * adds the typed query, and GET sends it along with any parameters that are set.
 */
package com.norvinix.iorder.apiv2.manager.store;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.utility.StringHelper;

import java.util.HashMap;

public class StoreAutocompleteApi extends iOrderApiManager {

    public StoreAutocompleteApi() {

        mUrl = ApiUrlV2.getautocompleteUrl();

        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader();
    }


    /**
     * Each call starts a new map; an empty query leaves the map empty, so the request carries no
     * query key.
     */
    public StoreAutocompleteApi addParams(String query) {

        mParams = new HashMap<>();

        if (StringHelper.isEmpty(query) == false)
            mParams.put("query", query);

        return this;
    }

    @Override
    public Object GET() {

        // Only the header is checked here, so GET still runs when addParams was not called.
        if (mHeader == null) {
            return null;
        }

        mResponseApiObject = mManager.GET(mHeader, mParams, mUrl);
        mIsResponseSuccess = ApiObject.isResponseSuccess(mResponseApiObject);

        return this;
    }

}
