/*
 * Issues a GET with no query values to the URL that getV2OrderTransactions builds from the order
 * id, using a header that carries the user token. The result is null when the header is null and
 * nothing was sent. Otherwise this is returned after the response and its success flag are stored
 * in the inherited fields.
 */
package com.norvinix.iorder.apiv2.manager.Order;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;

public class OrderTransactionApi extends iOrderApiManager {

    // MARK: - init
    public OrderTransactionApi(String token, String orderId)
    {
        mUrl = ApiUrlV2.getV2OrderTransactions(orderId);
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
