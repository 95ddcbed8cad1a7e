/*
 * Issues a GET with no query values to the URL that getV2OrderAgain builds from the order id,
 * using a header carrying the user token. Callers get null when the header is null and no request
 * was made. Otherwise they get this, with the response and its success flag stored in the
 * inherited fields.
 */
package com.norvinix.iorder.apiv2.manager.Order;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;

public class OrderAgainApi extends iOrderApiManager {

    // MARK: - init

    public OrderAgainApi(String token, String orderId)
    {
        mUrl = ApiUrlV2.getV2OrderAgain(orderId);
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader(token);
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
