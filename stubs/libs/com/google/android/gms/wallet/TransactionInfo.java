/*
 * Stand-in for Google Pay (com.google.android.gms:play-services-wallet), which no package registry
 * here serves and whose servers cannot be reached. Only the members the app calls.
 */
package com.google.android.gms.wallet;

/** The amount a Google Pay request asks for. No request can be sent here, so it is not kept. */
public final class TransactionInfo {

    private TransactionInfo() {
    }

    public static Builder newBuilder() {
        return new TransactionInfo().new Builder();
    }

    public final class Builder {
        private Builder() {
        }

        public Builder setTotalPriceStatus(int totalPriceStatus) {
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            return this;
        }

        public TransactionInfo build() {
            return TransactionInfo.this;
        }
    }
}
