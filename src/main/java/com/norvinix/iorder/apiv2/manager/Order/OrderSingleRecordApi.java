/*
 * Issues a GET for a single order, with a header carrying the user token and, when given, an
 * identifier as a query value. GET needs only the header and returns null without a request when
 * the header is missing. Otherwise it stores the response and its success flag in the inherited
 * fields and returns this.
 */
package com.norvinix.iorder.apiv2.manager.Order;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.utility.StringHelper;

import java.util.HashMap;

/**
 * The order id is fixed in the URL at construction. The request carries the values set by addParams, if any.
 */
public class OrderSingleRecordApi extends iOrderApiManager {

    // MARK: - init

    public OrderSingleRecordApi(String token, String orderId)
    {
        mUrl = ApiUrlV2.getV2OrderCancelUrl(orderId);
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader(token);
    }

    public OrderSingleRecordApi addParams(String identifier)
    {
        mParams = new HashMap<>();
        // A new map replaces any earlier one. An empty identifier leaves it empty, so the GET then
        // carries no identifier.
        if (!StringHelper.isEmpty(identifier))
        {
            mParams.put("identifier", identifier);
        }
        return this;
    }

    // MARK: - request
    @Override
    public Object GET()
    {
        if (mHeader == null)
        {
            return null;
        }

        mResponseApiObject = mManager.GET(mHeader, mParams, mUrl);
        mIsResponseSuccess = ApiObject.isResponseSuccess(mResponseApiObject);
        return this;
    }


}
