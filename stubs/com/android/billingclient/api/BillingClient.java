/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here): only the members the
 * app calls. It answers unpaid: it sells nothing and nobody pays, unless a test sets the store
 * with BillingClient.setStore; then a purchase flow ends as set and is reported to the listener.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    // The store side: product id -> formatted price, and how the next purchase flow ends.
    private static final Map<String, String> storePrices = new LinkedHashMap<>();
    private static int purchaseResponse = BillingResponseCode.USER_CANCELED;
    // Bought and not yet consumed, by purchase token.
    private static final Map<String, String> owned = new LinkedHashMap<>();
    private static int purchaseCount;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Sets what the store sells and the response code every purchase flow ends with. */
    public static void setStore(Map<String, String> prices, int responseCode) {
        storePrices.clear();
        storePrices.putAll(prices);
        purchaseResponse = responseCode;
        owned.clear();
    }

    /**
     * The context is ignored here, unlike the real library, which uses it to reach the Play
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "Response " + code);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // The real client connects to the Play Store; this one reports BILLING_UNAVAILABLE until
        // setStore gives at least one price.
        final int code = storePrices.isEmpty() ? BillingResponseCode.BILLING_UNAVAILABLE : BillingResponseCode.OK;
        post(() -> stateListener.onBillingSetupFinished(result(code)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            String price = storePrices.get(product.productId);
            if (price != null) found.add(new ProductDetails(product.productId, price));
        }
        post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        // No purchase screen is shown: the flow ends with the setStore code, or ITEM_ALREADY_OWNED
        // while an unconsumed purchase of the product remains.
        final int code = owned.containsValue(productId) ? BillingResponseCode.ITEM_ALREADY_OWNED : purchaseResponse;
        final List<Purchase> purchases = new ArrayList<>();
        if (code == BillingResponseCode.OK) {
            Purchase purchase = new Purchase(productId + "-" + ++purchaseCount);
            owned.put(purchase.getPurchaseToken(), productId);
            purchases.add(purchase);
        }
        post(() -> listener.onPurchasesUpdated(result(code), code == BillingResponseCode.OK ? purchases : null));
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        final int code = owned.containsKey(params.purchaseToken) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        post(() -> responseListener.onAcknowledgePurchaseResponse(result(code)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        final int code = owned.remove(params.purchaseToken) != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        post(() -> responseListener.onConsumeResponse(result(code), params.purchaseToken));
    }

    /**
     * Empty here, whereas the real client closes its service connection.
     */
    public void endConnection() {
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
