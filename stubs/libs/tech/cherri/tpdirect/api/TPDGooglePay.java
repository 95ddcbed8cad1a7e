/*
 * Stand-in for TapPay TPDirect (tech.cherri:tpdirect), which no package registry here serves and
 * whose payment servers cannot be reached. It answers unpaid: no prime is ever given.
 * Only the members the app calls.
 */
package tech.cherri.tpdirect.api;

import android.app.Activity;

import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.TransactionInfo;

import tech.cherri.tpdirect.callback.TPDGetPrimeFailureCallback;
import tech.cherri.tpdirect.callback.TPDGooglePayGetPrimeSuccessCallback;
import tech.cherri.tpdirect.callback.TPDGooglePayListener;

/** Google Pay through TapPay. Neither can be reached here, so Google Pay is never available. */
public class TPDGooglePay {

    static final String MSG_NOT_AVAILABLE = "Google Pay is not available on this device";

    public TPDGooglePay(Activity activity, TPDMerchant merchant, TPDConsumer consumer) {
    }

    public void isGooglePayAvailable(final TPDGooglePayListener listener) {
        TPDSetup.postToMain(new Runnable() {
            @Override
            public void run() {
                listener.onReadyToPayChecked(false, MSG_NOT_AVAILABLE);
            }
        });
    }

    /** Google Pay is never available, so no payment sheet is opened and no result comes back. */
    public void requestPayment(TransactionInfo transactionInfo, int requestCode) {
    }

    public void getPrime(PaymentData paymentData, TPDGooglePayGetPrimeSuccessCallback successCallback,
                         final TPDGetPrimeFailureCallback failureCallback) {
        TPDSetup.postToMain(new Runnable() {
            @Override
            public void run() {
                failureCallback.onFailure(TPDSetup.ERROR_UNREACHABLE, TPDSetup.MSG_UNREACHABLE);
            }
        });
    }
}
