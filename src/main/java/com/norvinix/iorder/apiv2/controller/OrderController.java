/*
 * Sends an order check for the logged-in user on a new thread and hands the raw ApiObject to the
 * callback. The callback runs on that same worker thread.
 */
package com.norvinix.iorder.apiv2.controller;

import android.content.Context;

import com.norvinix.iorder.apiv2.manager.OrderManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.OnCompletion;
import com.norvinix.iorder.model.cart.order.Order;

public class OrderController {

    public static void asyncOrderCheck(final Context context, final Order order, final OnCompletion onCompletion) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The token is read inside the thread, so a logged-in user must exist when run
                // starts. A null user ends the thread without a callback.
                ApiObject responseOrderCheckApiObject = OrderManager.orderCheck(context, iOrder.getLoginUser().getUserApiToken(), order);
                if(onCompletion != null) {
                    onCompletion.onCompletion(responseOrderCheckApiObject);
                }
            }
        }).start();
    }
}
