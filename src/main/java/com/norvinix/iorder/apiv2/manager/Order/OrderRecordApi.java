/*
 * Issues a GET to the URL from getV2OrdersRecordUrl with a header built from the user token,
 * optionally filtered by an identifier sent as a query value. GET checks only the header, so it
 * may run with or without addParams. It then stores the response and its success flag and returns
 * this.
 */
package com.norvinix.iorder.apiv2.manager.Order;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.manager.iOrderApiManager;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.utility.StringHelper;

import java.util.HashMap;

public class OrderRecordApi extends iOrderApiManager {

    // MARK: - init

    public OrderRecordApi(String token) {
        mUrl = ApiUrlV2.getV2OrdersRecordUrl();
        mHeader = iOrderHttpServiceManager.iorderApiKeyHeader(token);
    }

    public OrderRecordApi addParams(String identifier)
    {
        mParams = new HashMap<>();
        // An empty identifier leaves the map empty rather than sending a blank value.
        if (!StringHelper.isEmpty(identifier))
        {
            mParams.put("identifier", identifier);
        }
        return this;
    }

    // MARK: - request
    @Override
    public Object GET() {
        if (mHeader == null) {
            return null;
        }

        mResponseApiObject = mManager.GET(mHeader, mParams, mUrl);
        mIsResponseSuccess = ApiObject.isResponseSuccess(mResponseApiObject);
        return this;
    }

}
