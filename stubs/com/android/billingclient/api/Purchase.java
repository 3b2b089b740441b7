/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here): only the members the
 * app calls. It answers unpaid: it sells nothing and nobody pays, unless a test sets the store
 * with BillingClient.setStore; then a purchase flow ends as set and is reported to the listener.
 */
package com.android.billingclient.api;

public class Purchase {
    private final String purchaseToken;

    Purchase(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /** 1 is PURCHASED: this stand-in reports only completed purchases. */
    public int getPurchaseState() {
        return 1;
    }

    public int getQuantity() {
        return 1;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
