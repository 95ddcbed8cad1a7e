/*
 * Fetches the store category list with a parameterless GET and the no-key header, and keeps the
 * response and success flag on the instance.
 */
package com.norvinix.iorder.apiv2.manager.store;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;

public class StoreCategoryApi extends iOrderApiManager {

    public StoreCategoryApi() {
        mUrl = ApiUrlV2.getV2StoreCategoryUrl();
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader();
    }

    @Override
    public Object GET() {

        if (mHeader == null) {
            return null;
        }

        // The category endpoint takes no query parameters, so null is passed.
        mResponseApiObject = mManager.GET(mHeader, null, mUrl);
        mIsResponseSuccess = ApiObject.isResponseSuccess(mResponseApiObject);

        return this;
    }
}
