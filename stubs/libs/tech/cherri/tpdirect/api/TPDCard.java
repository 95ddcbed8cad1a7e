/*
 * Stand-in for TapPay TPDirect (tech.cherri:tpdirect), which no package registry here serves and
 * whose payment servers cannot be reached. It answers unpaid: no prime is ever given.
 * Only the members the app calls.
 */
package tech.cherri.tpdirect.api;

import tech.cherri.tpdirect.callback.TPDCardGetPrimeSuccessCallback;
import tech.cherri.tpdirect.callback.TPDGetPrimeFailureCallback;

public class TPDCard {

    public enum CardType {
        Visa, MasterCard
    }

    public enum AuthMethod {
        PanOnly, Cryptogram3DS
    }

    private TPDGetPrimeFailureCallback mFailureCallback;

    private TPDCard() {
    }

    public static TPDCard setup(TPDForm form) {
        return new TPDCard();
    }

    /** No prime is ever given, so the success callback is not kept. */
    public TPDCard onSuccessCallback(TPDCardGetPrimeSuccessCallback callback) {
        return this;
    }

    public TPDCard onFailureCallback(TPDGetPrimeFailureCallback callback) {
        mFailureCallback = callback;
        return this;
    }

    /** TapPay cannot be reached, so every request ends in the failure callback. */
    public void getPrime() {
        final TPDGetPrimeFailureCallback failureCallback = mFailureCallback;
        if (failureCallback == null) {
            return;
        }
        TPDSetup.postToMain(new Runnable() {
            @Override
            public void run() {
                failureCallback.onFailure(TPDSetup.ERROR_UNREACHABLE, TPDSetup.MSG_UNREACHABLE);
            }
        });
    }
}
