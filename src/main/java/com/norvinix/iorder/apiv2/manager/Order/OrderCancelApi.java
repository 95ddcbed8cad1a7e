/*
 * Sends a DELETE with no body to the URL that getV2OrderCancelUrl builds from the order id, with a
 * header carrying the user token. DELETE returns null without a request when the header is null.
 * Otherwise it stores the response and its success flag and returns this for the caller to
 * inspect.
 */
package com.norvinix.iorder.apiv2.manager.Order;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;

public class OrderCancelApi extends iOrderApiManager {

    // MARK: - init

    public OrderCancelApi(String token, String orderId)
    {
        mUrl = ApiUrlV2.getV2OrderCancelUrl(orderId);
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader(token);
    }


    // MARK: - request
    @Override
    public Object DELETE()
    {
        if (mHeader == null)
        {
            return null;
        }

        mResponseApiObject = mManager.DELETE(mHeader, null, mUrl);
        mIsResponseSuccess = ApiObject.isResponseSuccess(mResponseApiObject);
        return this;
    }


}
