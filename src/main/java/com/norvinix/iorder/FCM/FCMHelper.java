/*
 * Gets the device's Firebase Cloud Messaging token and registers it with the backend. getFCMToken
 * requests the token asynchronously and passes it to the OnCompletion callback. asyncToken sends a
 * token to CreateSNSEndpointApi on a new thread and, when the call succeeds, stores the token with
 * the returned SNS endpoint through FcmDao.
 */
package com.norvinix.iorder.FCM;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norvinix.iorder.DB.FcmDao;
import com.norvinix.iorder.apiv2.manager.GCM.CreateSNSEndpointApi;
import com.norvinix.iorder.listener.OnCompletion;
import com.norvinix.iorder.utility.StringHelper;

public class FCMHelper {
    public static void getFCMToken(OnCompletion onCompleteListener) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // On failure the callback is never invoked, so callers get no signal that
                        // the token could not be fetched.
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        // the listener may be null
                        if (onCompleteListener != null) {
                            onCompleteListener.onCompletion(token);
                        }
                    }
                });
    }

    public static void asyncToken(Context context, String fcmToken) {
        // Runs on a separate thread so the POST and the database insert stay off the caller's
        // thread; the method returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty token is skipped: no request is made and nothing is stored.
                if (!StringHelper.isEmpty(fcmToken)) {
                    CreateSNSEndpointApi api = (CreateSNSEndpointApi)
                            new CreateSNSEndpointApi().addParams(fcmToken).POST();

                    if (api.isResponseSuccess()) {
                        // The endpoint is read from the "data" entry of the response map.
                        String snsEndpoint =
                                (String) api.getApiObject().getResponseMap().get("data");

                        FcmDao fcmDao = new FcmDao();
                        fcmDao.insert(context, fcmToken, snsEndpoint);

                    }
                }
            }
        }).start();
    }
}
