/*
 * Fetches the favorites list for an API key with a plain GET to the same URL that AddFavorite
 * posts to. No parameters are sent, and the response and success flag are stored on the instance.
 */
package com.norvinix.iorder.apiv2.manager.favorite;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;

public class Favorites extends iOrderApiManager {
    public Favorites(String apikey) {
        mUrl = ApiUrlV2.getV2FavoriteUrl();

        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader(apikey);
    }



    @Override
    public Object GET() {

        if (mHeader == null) {
            return null;
        }

        // No query parameters are sent; the API-key header alone decides whose favorites come
        // back.
        mResponseApiObject = mManager.GET(mHeader, null, mUrl);
        mIsResponseSuccess = ApiObject.isResponseSuccess(mResponseApiObject);

        return this;
    }

}
