/*
 * Stand-in for Google Pay (com.google.android.gms:play-services-wallet), which no package registry
 * here serves and whose servers cannot be reached. Only the members the app calls.
 */
package com.google.android.gms.wallet;

import android.content.Intent;

/**
 * What the Google Pay sheet hands back in its result intent. No sheet can be opened here, so
 * results carry none and getFromIntent gives null.
 */
public final class PaymentData {

    static final String EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData";

    private PaymentData() {
    }

    public static PaymentData getFromIntent(Intent data) {
        return data == null || data.getStringExtra(EXTRA_PAYMENT_DATA) == null ? null : new PaymentData();
    }
}
