/*
 * Stand-in for TapPay TPDirect (tech.cherri:tpdirect), which no package registry here serves and
 * whose payment servers cannot be reached. It answers unpaid: no prime is ever given.
 * Only the members the app calls.
 */
package tech.cherri.tpdirect.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TPDSetup {

    /** Failure code given to every get-prime request: TapPay cannot be reached. */
    static final int ERROR_UNREACHABLE = -1;
    static final String MSG_UNREACHABLE = "TapPay server cannot be reached, no prime";

    private TPDSetup() {
    }

    /** TapPay can't be reached, so the app's id, key and server are not kept. */
    public static TPDSetup initInstance(Context context, int appId, String appKey, TPDServerType serverType) {
        return new TPDSetup();
    }

    public static String getVersion() {
        return "stand-in";
    }

    /** Like the SDK, results reach the app on the main thread. */
    static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
