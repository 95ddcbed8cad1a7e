/*
 * Posts payment requests for an existing order. payCreditCard sends the card prime, the order id
 * and the store identifier, while payStoreCredit sends only the order id and identifier. Both add
 * invoice fields through TaxInfoParamHelper and authenticate with the token-bearing API-key
 * header. Both return the raw ApiObject, or null without sending when the order is null or has no
 * store id.
 */
package com.norvinix.iorder.apiv2.manager;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.apiv2.model.HttpService.OkHttpService;
import com.norvinix.iorder.model.cart.order.Order;
import com.norvinix.iorder.model.cart.order.type.PaymentType;

import java.util.HashMap;

import org.json.JSONObject;

public class PaymentManager {

    public static ApiObject payCreditCard(String token, Order order){
        if( order == null || order.isStoreIdEmpty() ) return null;

        OkHttpService okHttpService = new OkHttpService();
        iOrderHttpServiceManager manager = new iOrderHttpServiceManager(okHttpService);
        String url = ApiUrlV2.getV2PayCreditCardsUrl();

        HashMap map = new HashMap<>();
        map.put("prime", order.getPrime());
        map.put("order_id", order.getOrderId());
        map.put("identifier", order.getStoreId());
        // As in orderSubmit, this changes the payment type on the caller's Order itself, and the
        // change remains after the call returns.
        if(order.getPaymentType().getPaymentTypeInt() == PaymentType.GOOGLE_PAY){
            order.setPaymentType(new PaymentType(PaymentType.CREDIT_CARD));
        }
        // updateTaxInfo adds at most one of buyer, carrier or donatee and returns the same map it
        // was given.
        map = TaxInfoParamHelper.updateTaxInfo(map ,order);
        JSONObject body = manager.jsonBody(map);
        return manager.POST(
                iOrderHttpServiceManager.iorderApiKeyHeader(token),
                body.toString(),
                url
        );

    }

    public static ApiObject payStoreCredit(String token, Order order){
        if( order == null || order.isStoreIdEmpty() ) return null;

        OkHttpService okHttpService = new OkHttpService();
        iOrderHttpServiceManager manager = new iOrderHttpServiceManager(okHttpService);
        String url = ApiUrlV2.getV2PayStoreCreditUrl();

        // Unlike the credit-card call, no prime is included here.
        HashMap map = new HashMap<>();
        map.put("order_id", order.getOrderId());
        map.put("identifier", order.getStoreId());
        map = TaxInfoParamHelper.updateTaxInfo(map ,order);
        JSONObject body = manager.jsonBody(map);

        return manager.POST(
                iOrderHttpServiceManager.iorderApiKeyHeader(token),
                body.toString(),
                url
        );

    }


}
