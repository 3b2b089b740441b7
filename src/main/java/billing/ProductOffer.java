/*
 * Carries one purchasable product: its ID, price in micros (millionths of a currency unit, so
 * 1990000 is 1.99), currency code, quantity, and the ProductDetails that
 * BillingManager.startPurchase needs to launch a purchase.
 */
package billing;

import com.android.billingclient.api.ProductDetails;

public class ProductOffer {
    protected String productId;
    protected long priceMicros;
    protected String currencyCode;
    protected int quantity;
    /**
     * A null value here makes startPurchase return without launching anything.
     */
    protected ProductDetails skuDetails;

    public ProductOffer(String productId, long priceMicros, String currencyCode,
                        int quantity, ProductDetails skuDetails) {
        this.productId = productId;
        this.priceMicros = priceMicros;
        this.currencyCode = currencyCode;
        this.quantity = quantity;
        this.skuDetails = skuDetails;
    }

    public long getPriceMicros() {
        return priceMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public ProductDetails getSkuDetails() {
        return skuDetails;
    }

    public int getQuantity() {
        return quantity;
    }
}
