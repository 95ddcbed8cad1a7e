/*
 * Confirms a FamiPay order off the calling thread and reports the outcome through an OnCompletion
 * callback. The worker thread waits four seconds and sends one confirm request through
 * FAMIConfirmApi. It records the raw response in Crashlytics, then checks getCode and
 * getStatusCode. On success the callback gets an ApiResponseOrder built from the response. A
 * failed check or an interrupted wait gives the callback null.
 */
package com.norvinix.iorder.apiv2.manager.Pay.FAMI;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.listener.OnCompletion;
import com.norvinix.iorder.model.cart.order.other.ApiResponseOrder;

import org.json.JSONObject;

public class FamiPayManager {

    /**
     * The callback runs on the new worker thread, not on the caller's thread.
     */
    public static void asyncFamiConfirmApi(final String userApiToken, final String orderId, final OnCompletion onCompletion) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiObject responseObject;
                try {
                    // try to confirm;
                    responseObject = getFAMIConfirm(userApiToken, orderId);
                    // Only one attempt is made; a failed check ends the flow with null.
                    if (!isFAMISuccess(responseObject)) {
                        onCompletion.onCompletion(null);
                        return;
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

    private static ApiObject getFAMIConfirm(String userApiToken, String orderId) throws InterruptedException {
        // Blocks this worker thread for 4000 ms before each request; this is the call that can
        // throw InterruptedException.
        Thread.sleep(4000);
        ApiObject responseObject = ((FAMIConfirmApi) new FAMIConfirmApi(
                userApiToken)
                .addParams(orderId)
                .POST()).getApiObject();
        try {
            // Any failure while turning the response map into JSON is swallowed, so logging cannot
            // stop the response from being returned.
            JSONObject output = new JSONObject(responseObject.getResponseMap());
            FirebaseCrashlytics.getInstance().setCustomKey("FAMI_pay", output.toString());
        } catch (Exception ignore) {}
        return responseObject;
    }

    private static boolean isFAMISuccess(ApiObject responseObject){
        // Success needs all three: a non-null response, getCode() equal to 200 and getStatusCode()
        // equal to 0.
        return responseObject != null && responseObject.getCode() == 200 && responseObject.getStatusCode() == 0;
    }
}
