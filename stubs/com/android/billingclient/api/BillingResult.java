/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here): only the members the
 * app calls. It answers unpaid: it sells nothing and nobody pays, unless a test sets the store
 * with BillingClient.setStore; then a purchase flow ends as set and is reported to the listener.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return "BillingResult{" + responseCode + ", " + debugMessage + "}";
    }
}
