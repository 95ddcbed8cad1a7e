/*
 * Turns a TapPay card form into a prime by running the SDK's getPrime call on a new thread and
 * blocking the caller until one of its callbacks answers. The success callback writes the prime
 * into the inherited mPrime field, and the failure callback records the SDK message. Both then set
 * a done flag and notify a shared lock, and the waiting caller returns either the failure result
 * or a result carrying mPrime.
 */
package com.norvinix.iorder.Tappay;

import android.content.Context;

import com.norvinix.iorder.model.ResultObject;

import tech.cherri.tpdirect.api.TPDCard;
import tech.cherri.tpdirect.api.TPDForm;
import tech.cherri.tpdirect.callback.TPDCardGetPrimeSuccessCallback;
import tech.cherri.tpdirect.callback.TPDGetPrimeFailureCallback;
import tech.cherri.tpdirect.callback.dto.TPDCardInfoDto;
import tech.cherri.tpdirect.callback.dto.TPDMerchantReferenceInfoDto;

public class TappayDirectPay extends TappayObject{
    /**
     * Starts with an empty prime and initialises the TapPay SDK through the shared settings before
     * any form is used.
     */
    public TappayDirectPay (Context mContext){
        this.mPrime = "";
        this.mContext = mContext;
        TappaySetting.getInstance(this.mContext).setupTappay();
    }

    public ResultObject requestPrime(final TPDForm cardForm){
        // A null form returns an error result at once, and no thread is started.
        if(cardForm == null)return new ResultObject("form empty");

        final Object locker = new Object();
        // Set by the failure callback, so the caller gets TapPay's message instead of a prime.
        final ResultObject[] failure = new ResultObject[1];
        // Set under the monitor by either callback, so an early answer is not missed.
        final boolean[] done = new boolean[1];

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                TPDCardGetPrimeSuccessCallback successCallback = new TPDCardGetPrimeSuccessCallback() {
                    @Override
                    public void onSuccess(String mPrime, TPDCardInfoDto cardInfo, String cardIdentifier, TPDMerchantReferenceInfoDto merchantReferenceInfo) {
                        TappayDirectPay.this.mPrime = mPrime;
                        synchronized (locker) {
                            done[0] = true;
                            locker.notify();
                        }
                    }
                };

                TPDGetPrimeFailureCallback failureCallback = new TPDGetPrimeFailureCallback() {
                    @Override
                    public void onFailure(int i, String s) {
                        failure[0] = new ResultObject(s);
                        synchronized (locker) {
                            done[0] = true;
                            locker.notify();
                        }
                    }
                };

                TPDCard.setup(cardForm).onSuccessCallback(successCallback).onFailureCallback(failureCallback).getPrime();

            }
        });
        thread.start();


        // The loop on done also guards against spurious wakeups. Taking the same monitor the
        // callbacks released makes their earlier writes to mPrime and failure visible here.
        synchronized (locker) {
            try {
                while (!done[0]) locker.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag for the caller, which gets an "interrupted" result
                // instead of a prime.
                Thread.currentThread().interrupt();
                return new ResultObject("interrupted");
            }
        }

        if (failure[0] != null) return failure[0];
        // Carries the prime the success callback stored.
        ResultObject resultObject = new ResultObject();
        resultObject.setObject(mPrime);
        return resultObject;

    }

}
