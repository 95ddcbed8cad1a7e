/*
 * Prepares Google Pay through TapPay. The constructor initialises the SDK and builds a merchant
 * limited to Visa and MasterCard with PAN-only and 3DS-cryptogram methods, a consumer that needs
 * no phone number, and the TPDGooglePay object. requestPayment then sends a final TWD total to
 * that object.
 */
package com.norvinix.iorder.Tappay;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.WalletConstants;

import tech.cherri.tpdirect.api.TPDCard;
import tech.cherri.tpdirect.api.TPDConsumer;
import tech.cherri.tpdirect.api.TPDGooglePay;
import tech.cherri.tpdirect.api.TPDMerchant;

public class TappayGooglePay extends TappayObject {

    private TPDMerchant mTpdMerchant;
    private TPDConsumer mTpdConsumer;
    private TPDGooglePay mTpdGooglePay;

    private TPDCard.CardType[] allowedNetworks = {TPDCard.CardType.Visa, TPDCard.CardType.MasterCard};
    private TPDCard.AuthMethod[] allowedAuthMethods = {TPDCard.AuthMethod.PanOnly, TPDCard.AuthMethod.Cryptogram3DS};

    /**
     * Request code handed over with each payment request, so the returned result can be matched to
     * it.
     */
    public final static int LOAD_PAYMENT_DATA_REQUEST_CODE = 311;

    /**
     * The context must be an Activity, because it is cast to one for TPDGooglePay; any other
     * context throws ClassCastException.
     */
    public TappayGooglePay(Context mContext){
        this.mContext = mContext;

             //Set up Tappay
           TappaySetting.getInstance(mContext).setupTappay();

            // Step 1: Create Merchant
            mTpdMerchant = new TPDMerchant();
            mTpdMerchant.setSupportedNetworks(allowedNetworks);
            mTpdMerchant.setSupportedAuthMethods(allowedAuthMethods);

        // Step 2: Create Consumer
            mTpdConsumer = new TPDConsumer();
            // Optional: phone number
            mTpdConsumer.setPhoneNumberRequired(false);

        // Step 3: Create TPDGooglePay
            mTpdGooglePay = new TPDGooglePay((Activity) mContext, mTpdMerchant, mTpdConsumer);

    }

    public TPDGooglePay getTpdGooglePay(){
        return mTpdGooglePay;
    }

    /**
     * The price string is passed unchanged as the final TWD total; a true result only says the
     * request was handed to TPDGooglePay.
     */
    public boolean requestPayment(String nPriceStr){
        if(mTpdGooglePay == null)return false;

        //ex: Price = "1.00"

        TransactionInfo.Builder transactionInfoBuilder = TransactionInfo.newBuilder()
                .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                .setTotalPrice(nPriceStr)
                .setCurrencyCode("TWD");
        mTpdGooglePay.requestPayment(transactionInfoBuilder.build(), LOAD_PAYMENT_DATA_REQUEST_CODE);

        return true;
    }
}
