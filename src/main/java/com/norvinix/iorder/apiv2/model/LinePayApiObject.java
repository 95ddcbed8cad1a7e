/*
 * Reads the app payment URL and order id from data.reserve of an API response. Each field stays
 * null when obj, data, reserve or its own key is missing.
 */
package com.norvinix.iorder.apiv2.model;

import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;

import java.util.Map;

public class LinePayApiObject {

    private String appPaymentUrl;
    private String orderId;

    public LinePayApiObject(ApiObject obj) {

        if (obj != null && obj.getResponseMap().get("data") != null) {
            // These casts require data and reserve to be Maps and both values to be Strings; other
            // types throw ClassCastException.
            Map data = (Map) obj.getResponseMap().get("data");
            Map mReserve;

            if (data != null && data.containsKey("reserve")) {
                mReserve = (Map) data.get("reserve");

                if (mReserve != null && mReserve.containsKey("payment_url_app")) {
                    appPaymentUrl = (String) mReserve.get("payment_url_app");
                }

                if (mReserve != null && mReserve.containsKey("order_id")) {
                    orderId = (String) mReserve.get("order_id");
                }
            }
        }
    }

    public String getAppPaymentUrl() {
        return appPaymentUrl;
    }

    public String getOrderId() {
        return orderId;
    }
}
