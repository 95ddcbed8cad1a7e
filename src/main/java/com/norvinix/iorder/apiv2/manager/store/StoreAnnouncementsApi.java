/*
 * Fetches the announcements of one store with a GET whose URL holds the store identifier. It uses
 * the no-key header, sends no query parameters, and keeps the response and success flag on the
 * instance.
 */
package com.norvinix.iorder.apiv2.manager.store;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;

public class StoreAnnouncementsApi extends iOrderApiManager {
    public StoreAnnouncementsApi(String storeIdentifier) {

        mUrl = ApiUrlV2.getStoreAnnouncements(storeIdentifier);

        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader();
    }

    @Override
    public Object GET() {

        if (mHeader == null) {
            return null;
        }

        // The store is chosen by the URL alone, so the parameter argument is null.
        mResponseApiObject = mManager.GET(mHeader, null, mUrl);
        mIsResponseSuccess = ApiObject.isResponseSuccess(mResponseApiObject);

        return this;
    }

}
