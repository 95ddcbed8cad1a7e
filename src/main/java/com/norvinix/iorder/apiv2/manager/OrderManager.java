/*
 * Sends an order to three order endpoints: a check and a submit by POST, and a modification by
 * PATCH to a URL built from the order id. Each method creates its own HTTP service and manager and
 * turns the order into a Cart, whose attributes become the JSON body. Each authenticates with an
 * API-key header that carries the caller's token. All three return null without sending when the
 * order is null or has no store id.
 */
package com.norvinix.iorder.apiv2.manager;

import android.content.Context;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.apiv2.model.HttpService.OkHttpService;
import com.norvinix.iorder.model.cart.Cart;
import com.norvinix.iorder.model.cart.order.Order;
import com.norvinix.iorder.model.cart.order.type.PaymentType;
import com.norvinix.iorder.utility.StringHelper;

import org.json.JSONObject;

public class OrderManager {

    /**
     * Returns the raw ApiObject. No success flag is kept here, so the caller has to judge the
     * result.
     */
    public static ApiObject orderCheck(Context context, String token, Order order){
        if( order == null || order.isStoreIdEmpty() ) return null;

        OkHttpService okHttpService = new OkHttpService();
        iOrderHttpServiceManager manager = new iOrderHttpServiceManager(okHttpService);
        String url = ApiUrlV2.getV2OrderCheckUrl();

        // The body comes from Cart.toAttr, so the fields sent are whatever Cart derives from the
        // order and the context.
        Cart cart = new Cart(order);
        JSONObject body = manager.jsonBody(cart.toAttr(context));
        return manager.POST(
                iOrderHttpServiceManager.iorderApiKeyHeader(token),
                body.toString(),
                url
        );
    }

    public static ApiObject orderSubmit(Context context, String token, Order order){
        if( order == null || order.isStoreIdEmpty() ) return null;

        OkHttpService okHttpService = new OkHttpService();
        iOrderHttpServiceManager manager = new iOrderHttpServiceManager(okHttpService);
        String url = ApiUrlV2.getV2OrderSubmitUrl();

        // Google Pay is sent as a credit card. This sets the type on the caller's Order itself, so the
        // change remains after the call returns.
        if(order.getPaymentType().getPaymentTypeInt() == PaymentType.GOOGLE_PAY){
            // The swap happens before the Cart is built, so the body carries the credit-card type.
            order.setPaymentType(new PaymentType(PaymentType.CREDIT_CARD));
        }

        Cart cart = new Cart(order);
        JSONObject body = manager.jsonBody(cart.toAttr(context));
        return manager.POST(
                iOrderHttpServiceManager.iorderApiKeyHeader(token),
                body.toString(),
                url
        );
    }

    public static ApiObject orderModifySubmit(Context context, String token, Order order){
        // A modification also needs a non-empty order id, because that id is part of the target
        // URL.
        if( order == null || order.isStoreIdEmpty() || StringHelper.isEmpty(order.getOrderId())) return null;

        OkHttpService okHttpService = new OkHttpService();
        iOrderHttpServiceManager manager = new iOrderHttpServiceManager(okHttpService);
        String url = ApiUrlV2.getV2OrderModifySubmitUrl(order.getOrderId());

        Cart cart = new Cart(order);
        JSONObject body = manager.jsonBody(cart.toAttr(context));
        // Uses PATCH instead of POST, with the same header and body building as the other two
        // methods.
        return manager.PATCH(
                iOrderHttpServiceManager.iorderApiKeyHeader(token),
                body.toString(),
                url
        );
    }
}
