/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here): only the members the
 * app calls. It answers unpaid: it sells nothing and nobody pays, unless a test sets the store
 * with BillingClient.setStore; then a purchase flow ends as set and is reported to the listener.
 */
package com.android.billingclient.api;

public class ConsumeParams {
    final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            return new ConsumeParams(purchaseToken);
        }
    }
}
