/*
 * Stand-in for Google Pay (com.google.android.gms:play-services-wallet), which no package registry
 * here serves and whose servers cannot be reached. Only the members the app calls.
 */
package com.google.android.gms.wallet;

public final class WalletConstants {
    /** The total price is final and will not change. */
    public static final int TOTAL_PRICE_STATUS_FINAL = 3;

    private WalletConstants() {
    }
}
