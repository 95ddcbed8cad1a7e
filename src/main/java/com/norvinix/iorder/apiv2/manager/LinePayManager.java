/*
 * Runs a payment flow through an external app. isLinePayAvailable checks that package
 * jp.naver.line.android is installed at a high enough version, and getLinePayPage asks the server
 * for a payment page for an order. startLinePayApp opens a payment URL, and the payment is later
 * confirmed with a bank transaction id. getLinePayPage and confirmLinePay block on the network.
 * asyncConfirmLinePay runs the confirmation on a new thread and gives its callback either a parsed
 * ApiResponseOrder or null, on that thread.
 */
package com.norvinix.iorder.apiv2.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.norvinix.iorder.apiv2.ApiUrlV2;
import com.norvinix.iorder.apiv2.model.HttpManager.iOrderHttpServiceManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.apiv2.model.HttpService.OkHttpService;
import com.norvinix.iorder.listener.OnCompletion;
import com.norvinix.iorder.model.cart.order.Order;
import com.norvinix.iorder.model.cart.order.other.ApiResponseOrder;
import com.norvinix.iorder.utility.StringHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class LinePayManager {

    public static void startLinePayApp(Context context, String paymentUrl) {
        Uri uri =  Uri.parse(paymentUrl);
        // ACTION_VIEW lets the system choose the handler for the URI's scheme. startActivity
        // throws ActivityNotFoundException when no app handles it.
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(i);
    }

    public static boolean isLinePayAvailable(Context context) {
        try {
            synchronized (context) {
                PackageManager pm = context.getPackageManager();
                // Throws NameNotFoundException when the package is not installed, and the catch
                // below turns that into false.
                PackageInfo pinfo = pm.getPackageInfo("jp.naver.line.android",
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
                if (pinfo.versionCode >= 230) {
                    // LINE app must be at version code 230 or later
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) { }
        // Reached when the package is missing or its version code is below 230.
        return false;
    }

    public static ApiObject getLinePayPage(String userApiToken, Order order, String linePayScheme) {
        ApiObject responseApiObject = null;
        // A null order, or one without a store id, gets null back with no request sent.
        if(order == null || order.isStoreIdEmpty()) {
            return responseApiObject;
        }

        OkHttpService okHttpService = new OkHttpService();
        iOrderHttpServiceManager iOrderHttpServiceManager = new iOrderHttpServiceManager(okHttpService);

        // URI POST
        String url = ApiUrlV2.getV2LinePayUrl();

        // JSON body
        HashMap requestBody = new HashMap();
        requestBody.put("order_id", order.getOrderId());
        requestBody.put("identifier", order.getStoreId());

        String backUrl = linePayScheme + "://";
        requestBody.put("confirm_url", backUrl);
        JSONObject jsonObject = iOrderHttpServiceManager.jsonBody(requestBody);

        // POST
        responseApiObject = iOrderHttpServiceManager.POST(iOrderHttpServiceManager.iorderApiKeyHeader(userApiToken), jsonObject.toString(), url);

        return responseApiObject;
    }

    public static void asyncConfirmLinePay(final String userApiToken, final String serverOrderId, final String bankTransactionId, final String storeId, final OnCompletion onCompletion) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiObject respApiObject = LinePayManager.confirmLinePay(userApiToken, serverOrderId, bankTransactionId, storeId);
                // No response, an HTTP code other than 200, or a non-zero getStatusCode() are all
                // reported as null. The callback cannot tell these cases apart.
                if(respApiObject == null || respApiObject.getCode() != 200 || respApiObject.getStatusCode() != 0) {
                    if(onCompletion != null) {
                        onCompletion.onCompletion(null);
                    }
                    return;
                }
                // Only a response that passed every check above is parsed into an
                // ApiResponseOrder.
                ApiResponseOrder confirmLinePayOrder = new ApiResponseOrder(respApiObject);
                if(onCompletion != null) {
                    onCompletion.onCompletion(confirmLinePayOrder);
                }
            }
        }).start();
    }

    private static ApiObject confirmLinePay(String userApiToken, String serverOrderId, String bankTransactionId, String storeId) {
        ApiObject responseApiObject = null;
        // A missing order id or transaction id returns null without a request, and
        // asyncConfirmLinePay reports that as failure. storeId is not checked.
        if(StringHelper.isEmpty(serverOrderId) || StringHelper.isEmpty(bankTransactionId) ) {
            return responseApiObject;
        }

        OkHttpService okHttpService = new OkHttpService();
        iOrderHttpServiceManager iOrderHttpServiceManager = new iOrderHttpServiceManager(okHttpService);

        // URI POST
        String url = ApiUrlV2.getV2LinePayConfirmUrl();

        // JSON body
        HashMap requestBody = new HashMap();
        requestBody.put("order_id", serverOrderId);
        requestBody.put("identifier", storeId);
        requestBody.put("bank_transaction_id", bankTransactionId);

        JSONObject jsonObject = iOrderHttpServiceManager.jsonBody(requestBody);


        responseApiObject = iOrderHttpServiceManager.POST(iOrderHttpServiceManager.iorderApiKeyHeader(userApiToken), jsonObject.toString(), url);
        return responseApiObject;
    }


}
