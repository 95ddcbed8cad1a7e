/*
 * Confirms a JKO Pay order on a background thread, making up to two attempts. Each attempt waits
 * four seconds, sends a confirm request through JKOConfirmApi and records the raw response in
 * Crashlytics under JKO_pay. If either attempt gives getCode 200 and getStatusCode 0, the callback
 * receives an ApiResponseOrder. If both fail or a wait is interrupted, it receives null.
 */
package com.norvinix.iorder.apiv2.manager.Pay.JKO;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.listener.OnCompletion;
import com.norvinix.iorder.model.cart.order.other.ApiResponseOrder;

import org.json.JSONObject;

public class JKOPayManager {

    /**
     * The callback is invoked on the new thread, not on the caller's thread.
     */
    public static void asyncJKOConfirmApi(final String userApiToken, final String orderId, final OnCompletion onCompletion) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiObject responseObject;
                try {
                    // try twice to confirm;
                    responseObject = getJKOConfirm(userApiToken, orderId);
                    // The second attempt has its own four-second wait, so a double failure takes
                    // at least eight seconds before null is delivered.
                    if (!isJKOSuccess(responseObject)) {
                        responseObject = getJKOConfirm(userApiToken, orderId);
                        if (!isJKOSuccess(responseObject)) {
                            onCompletion.onCompletion(null);
                            return;
                        }
                    }
                } catch (InterruptedException e){
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    onCompletion.onCompletion(null);
                    return;
                }

                if(responseObject == null){
                    onCompletion.onCompletion(null);
                } else {
                    ApiResponseOrder orderResponse = new ApiResponseOrder(responseObject);
                    if ( onCompletion != null ) onCompletion.onCompletion(orderResponse);
                }
            }
        }).start();
    }

    private static ApiObject getJKOConfirm(String userApiToken, String orderId) throws InterruptedException {
        // Blocks the worker thread for 4000 ms before each request and is the source of
        // InterruptedException.
        Thread.sleep(4000);
        ApiObject responseObject = ((JKOConfirmApi) new JKOConfirmApi(
                userApiToken)
                .addParams(orderId)
                .POST()).getApiObject();
        try {
            // Errors while converting the response map to JSON are swallowed, so logging cannot
            // stop the response from being returned.
            JSONObject output = new JSONObject(responseObject.getResponseMap());
            // setCustomKey replaces the value under the same key, so after a retry only the latest
            // response is kept.
            FirebaseCrashlytics.getInstance().setCustomKey("JKO_pay", output.toString());
        } catch (Exception ignore) {}
        return responseObject;
    }

    private static boolean isJKOSuccess(ApiObject responseObject){
        // Success needs a non-null response, getCode() equal to 200 and getStatusCode() equal to
        // 0.
        return responseObject != null && responseObject.getCode() == 200 && responseObject.getStatusCode() == 0;
    }
}
