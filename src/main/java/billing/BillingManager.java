/*
 * Connects to Google Play Billing, fetches details for a fixed set of four coin-pack products and
 * runs the purchase flow for one of them. start or init must come first: it builds the loading
 * overlay, creates the client with this object as purchase listener, and queries product details
 * once connected. startPurchase shows the overlay, remembers the offer and launches the flow;
 * onPurchasesUpdated hides the overlay and routes the result to handlePurchase, which grants,
 * acknowledges and then consumes the purchase so the product can be bought again. Results reach
 * the app through overridable hooks.
 */
package billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.welneto.whist.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utility.DisplayUtils;

public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Product IDs queried as one-time inapp products; start passes this array to init, and
     * querySkuDetails reads it directly.
     */
    public final String[] productIds = {
            "whistcoinspack1",
            "whistcoinspack2",
            "whistcoinspack3",
            "whistcoinspack4"
    };
    private ArrayList<String> skuIds = null;
    /**
     * Last product details list returned by the query; startPurchase refuses to run while it is
     * null or empty.
     */
    private List<ProductDetails> skuDetailsList = null;
    protected Activity activity = null;
    FrameLayout overlay = null;
    private BillingClient billingClient = null;
    /**
     * Offer from the most recent startPurchase, handed to onPurchased when the purchase completes.
     */
    private ProductOffer pendingOffer = null;
    public BillingManager() {
    }
    public void start(Activity activity) {
        init(activity, productIds);
    }
    /**
     * Consuming, which runs after acknowledgement, removes ownership so the product can be
     * purchased again; the result is only logged.
     */
    private void consumePurchase(final String purchaseToken) {
        Log.d("HandleRemoveAds____", "ConsumePurchase: ");
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String token) {
                Log.d("HandleRemoveAds____", "onConsumeResponse: code  --->  " + billingResult.getResponseCode());
                Log.d("HandleRemoveAds____", "onConsumeResponse: msg  --->  " + billingResult.getDebugMessage());
                Log.d("HandleRemoveAds____", "purchaseToken: " + purchaseToken);
            }
        });
    }

    @SuppressLint("NotConstructor")
    private void handlePurchase(final Purchase purchase) {
        Log.d("HandleRemoveAds____", "HandlePurchase: ");
        // State 1 is Purchase.PurchaseState.PURCHASED; pending purchases (state 2) are neither
        // granted nor acknowledged here.
        if (purchase.getPurchaseState() == 1) {
            // Grant the purchase, then acknowledge and consume it
            onPurchased(pendingOffer, purchase.getQuantity());
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    Log.d("HandleRemoveAds____", "onAcknowledgePurchaseResponse: ");
                    // Consumption starts inside the acknowledgement callback regardless of its
                    // result code, so the two calls run in this order.
                    consumePurchase(purchase.getPurchaseToken());
                }
            });
        }
    }
    private void querySkuDetails() {
        Log.d("HandleRemoveAds____", "QuerySkuDetails: ");
        List<String> skuIdList = new ArrayList<>(Arrays.asList(productIds));
        ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String skuId : skuIdList) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(skuId).setProductType("inapp").build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(final BillingResult billingResult, final List<ProductDetails> skuDetailsList) {
                // A null list ends handling, so onSkuDetailsReceived is not called and the stored
                // list stays as it was.
                if (skuDetailsList == null) {
                    Log.d("HandleRemoveAds____", "onSkuDetailsResponse: @NULL");
                    return;
                }
                Log.d("HandleRemoveAds____", "onSkuDetailsResponse: ---> billingResult[" +
                        billingResult.getResponseCode() + "  |  " + billingResult.getDebugMessage() + "]");
                Log.d("HandleRemoveAds____", "onSkuDetailsResponse: ---> skuDetailsList[" +
                        skuDetailsList.toString() + "]");
                // Stored before the hook runs so startPurchase sees the details as soon as the
                // subclass does.
                BillingManager.this.skuDetailsList = skuDetailsList;

                onSkuDetailsReceived(BillingManager.this.skuDetailsList);

                Log.d("HandleRemoveAds____", "onSkuDetailsResponse() called with: skuDetailsListCoins = [" + billingResult + "], skuDetailsList = [" + skuDetailsList + "]");
            }
        });

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.d("HandleRemoveAds____", "onPurchasesUpdated: ");
        // The overlay hides after its delay on every outcome, including user cancellation, which
        // falls into the error branch.
        hideLoading();
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && list.size() > 0) {
            // Only the last purchase in the list is handled; startPurchase launches a flow for a
            // single product.
            Purchase purchase = list.get(list.size() - 1);
            handlePurchase(purchase);
        } else if (billingResult.getResponseCode() == 7) {  //已经购买过
            onAlreadyOwned();
        } else {
            Log.d("HandleRemoveAds____", "onPurchasesUpdated: --->  ERROR");
            onPurchaseError();
        }
    }

    public void destroyBillingClient() {
        Log.d("HandleRemoveAds____", "DestroyBillingClient: ");
        if (billingClient != null) {
            Log.d("HandleRemoveAds____", "DestroyBillingClient: ---------------->   ");
            // The client is set to null, so init must be called again before any further purchase.
            billingClient.endConnection();
            billingClient = null;
        }
    }


    //Add loading overly
    void createLoadingOverlay() {
        int view_size;
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(activity.getResources().getColor(R.color.clickTransparent));

        activity.addContentView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        ProgressBar spinner = new ProgressBar(activity);
        DisplayUtils.loadScreenSize();
        // Spinner side scales with screen width against a 360 baseline: a 1080-pixel-wide screen
        // gives 50 * 1080 / 360 = 150 pixels; multiplying first keeps integer division from
        // truncating the ratio.
        view_size = (50 * DisplayUtils.screenWidth / 360);
        overlay.addView(spinner, new FrameLayout.LayoutParams(view_size, view_size, Gravity.CENTER));
        overlay.setVisibility(View.GONE);
        // The empty click listener makes the overlay consume taps, so views underneath cannot be
        // touched while it is visible.
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //end loading overly
    }

    public void init(Activity activity, String[] productIds) {
        this.activity = activity;
        skuIds = new ArrayList<>(Arrays.asList(productIds));
        createLoadingOverlay();
        // billingClient初始化
        Log.d("HandleRemoveAds____", "InitPurchase: " + skuIds.toString());
        // setListener routes every purchase result to onPurchasesUpdated on this object.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d("HandleRemoveAds____", "onBillingSetupFinished: ");
                // Product details are fetched only after a successful connection; a disconnect is
                // only logged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //查询商品详情
                    querySkuDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d("HandleRemoveAds____", "onBillingServiceDisconnected: ");
            }
        });
    }

    //启动购买
    public void startPurchase(ProductOffer offer) {
        Log.d("HandleRemoveAds____", "StartPurchase: ");
        // Returns without feedback unless details have been loaded and the offer carries
        // ProductDetails, so no overlay is shown then.
        if (skuDetailsList == null || skuDetailsList.size() == 0 ||
                offer == null || offer.getSkuDetails() == null) {
            Log.d("HandleRemoveAds____", "StartPurchase: @NULL");
            return;
        }
        showLoading();
        pendingOffer = offer;

        List<BillingFlowParams.ProductDetailsParams> skuDetailsParamsList = Arrays.asList(new BillingFlowParams.ProductDetailsParams[]{
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(offer.getSkuDetails()).build()});
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(skuDetailsParamsList).build();
        // The BillingResult here is only logged; the purchase outcome arrives later through
        // onPurchasesUpdated, which hides the overlay.
        Log.d("HandleRemoveAds____", "StartPurchaseFlow: ---------->" + billingClient.launchBillingFlow(activity, billingFlowParams));
    }

    /**
     * The 500 ms hide is posted to the main looper, so the view change runs on the UI thread even
     * when a billing callback calls this.
     */
    public void hideLoading() {
        // Hide the loading overlay after a short delay
        new android.os.Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (overlay != null) overlay.setVisibility(View.GONE);
                    }
                },
                500);
    }

    void showLoading() {
        // Show the loading overlay to block input while the purchase flow runs
        if (overlay != null) overlay.setVisibility(View.VISIBLE);
    }

    // The following callbacks are meant to be overridden by subclasses
    public void onSkuDetailsReceived(List<ProductDetails> details) {
        // The base onSkuDetailsReceived, onPurchased and onPurchaseError throw a
        // NullPointerException, so a subclass must override each; onAlreadyOwned defaults to doing
        // nothing.
        throw null;
    }

    public void onAlreadyOwned() {
    }

    public void onPurchased(ProductOffer offer, int quantity) {
        throw null;
    }

    public void onPurchaseError() {
        throw null;
    }
}
