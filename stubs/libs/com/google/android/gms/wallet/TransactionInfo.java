/*
 * Stand-in for Google Pay (com.google.android.gms:play-services-wallet), which no package registry
 * here serves and whose servers cannot be reached. Only the members the app calls.
 */
package com.google.android.gms.wallet;

/** The amount a Google Pay request asks for. */
public final class TransactionInfo {

    private int mTotalPriceStatus;
    private String mTotalPrice;
    private String mCurrencyCode;

    private TransactionInfo() {
    }

    public static Builder newBuilder() {
        return new TransactionInfo().new Builder();
    }

    public final class Builder {
        private Builder() {
        }

        public Builder setTotalPriceStatus(int totalPriceStatus) {
            mTotalPriceStatus = totalPriceStatus;
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            mTotalPrice = totalPrice;
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            mCurrencyCode = currencyCode;
            return this;
        }

        public TransactionInfo build() {
            return TransactionInfo.this;
        }
    }
}
