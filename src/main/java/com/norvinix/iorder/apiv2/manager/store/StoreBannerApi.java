/*
 * Fetches store banners with a GET and the no-key header. The two constructors differ only in the
 * URL: one uses the general banner endpoint and the other a URL built from an identifier.
 */
package com.norvinix.iorder.apiv2.manager.store;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;

public class StoreBannerApi extends iOrderApiManager {
    public StoreBannerApi() {
        mUrl = ApiUrlV2.getV2StoreBannerUrl();
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader();
    }

    /**
     * The identifier is passed to the URL builder, so this form is chosen when banners for one
     * specific identifier are wanted.
     */
    public StoreBannerApi(String identifier) {
        mUrl = ApiUrlV2.getV2StoreBannerUrl(identifier);
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader();

    }

    @Override
    public Object GET() {

        if (mHeader == null) {
            return null;
        }

        // No query parameters are sent; everything the server needs is in the URL.
        mResponseApiObject = mManager.GET(mHeader, null, mUrl);
        mIsResponseSuccess = ApiObject.isResponseSuccess(mResponseApiObject);

        return this;
    }
}
