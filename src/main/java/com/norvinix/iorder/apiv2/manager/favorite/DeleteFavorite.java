/*
 * Removes one favorite with an HTTP DELETE, where the favorite's identifier is part of the URL
 * built in the constructor. DELETE sends no body and stores the response and success flag on the
 * instance.
 */
package com.norvinix.iorder.apiv2.manager.favorite;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;

public class DeleteFavorite extends iOrderApiManager {

    public DeleteFavorite(String apikey, String identifier) {

        mUrl = ApiUrlV2.getV2DeleteFavoriteUrl(identifier);

        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader(apikey);
    }



    @Override
    public Object DELETE() {

        if (mHeader == null) {
            return null;
        }

        // The null argument means no request body; the URL alone says which favorite goes.
        mResponseApiObject = mManager.DELETE(mHeader, null, mUrl);
        mIsResponseSuccess = ApiObject.isResponseSuccess(mResponseApiObject);

        return this;
    }
}
