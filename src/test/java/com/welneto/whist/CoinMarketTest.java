/*
 * Checks the coin store reached through splash, menu and the Coin store button, with
 * BillingClient.setStore choosing the listed prices and the answer to a purchase. The chip balance
 * starts each test at 50000, and the checks cover row prices, toasts, the dialog titles and
 * whether chips were credited. The store set on BillingClient is static, so the @After method
 * resets it.
 */
package com.welneto.whist;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import utility.GamePreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoinMarketTest {

    /**
     * LinkedHashMap keeps insertion order, so the packs stay listed from 1 to 4.
     */
    private static final Map<String, String> STORE_PRICES = new LinkedHashMap<>();

    static {
        // Builds whistcoinspack1 to whistcoinspack4 priced "EUR 1.49" to "EUR 4.49". Row 1 is pack
        // 2, so it reads "EUR 2.49".
        for (int i = 1; i <= 4; i++) STORE_PRICES.put("whistcoinspack" + i, "EUR " + i + ".49");
    }

    // The billing stand-in answers unpaid again for the tests after this one.
    @After
    public void clearStore() {
        // An empty price map with USER_CANCELED is also what a test passing null prices inherits.
        BillingClient.setStore(new HashMap<String, String>(), BillingClient.BillingResponseCode.USER_CANCELED);
    }

    // The store as the menu's Coin store button opens it, with the billing stand-in set as given
    // (prices null: left as it stands).
    private CoinMarket openStore(Map<String, String> prices, int purchaseResponse, Duration wait) {
        // With null prices the store keeps its last setting, which after @After is empty and
        // unpaid.
        if (prices != null) BillingClient.setStore(prices, purchaseResponse);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dashboard menu = Robolectric.buildActivity(Dashboard.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        menu.findViewById(R.id.btnCoinStore).performClick();
        CoinMarket store = Robolectric.buildActivity(CoinMarket.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // Advances the main looper clock by wait and runs the tasks that fall due within it.
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        return store;
    }

    private static View row(CoinMarket store, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out. These tests
        // read only positions 0 to 3.
        return ((RecyclerView) store.findViewById(R.id.mRecyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void buy(CoinMarket store, int position) {
        row(store, position).findViewById(R.id.btnPurchase).performClick();
        // One second of looper time lets the purchase result reach the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void whileBillingIsUnavailableTheFourPacksShowTheirJsonPricesAndCannotBeBought() {
        // The store is still empty, so no store prices arrive.
        CoinMarket store = openStore(null, 0, Duration.ofSeconds(4));
        // After four seconds row 0 still shows its progress bar. Two more seconds are needed
        // before the rows are filled.
        assertEquals(View.VISIBLE, row(store, 0).findViewById(R.id.progressBar).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Quantities are comma-grouped. The dollar prices differ from anything the empty store
        // could give.
        String[][] packs = {{"25,000", "$0.99"}, {"150,000", "$4.99"}, {"400,000", "$9.99"}, {"1,000,000", "$19.99"}};
        for (int i = 0; i < 4; i++) {
            assertEquals(packs[i][0], text(row(store, i), R.id.CoinQty));
            assertEquals(packs[i][1], text(row(store, i), R.id.Price));
        }

        // With the network up, a tap gives the SomethingWrong toast. With it down, a tap gives the
        // connectivity toast. Neither changes the balance.
        buy(store, 0);
        assertEquals(store.getString(R.string.SomethingWrong), ShadowToast.getTextOfLatestToast());
        // Marks the default network inactive on the shadowed ConnectivityManager.
        shadowOf((ConnectivityManager) store.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        buy(store, 0);
        assertEquals(store.getString(R.string._TextCrosscheckConnectivity), ShadowToast.getTextOfLatestToast());
        assertEquals(50000, GamePreferences.getChips());
    }

    @Test
    public void aPurchaseCreditsThatPacksCoinsAndSetsPur() {
        // OK makes any purchase succeed.
        CoinMarket store = openStore(STORE_PRICES, BillingClient.BillingResponseCode.OK, Duration.ofSeconds(1));
        assertEquals("EUR 2.49", text(row(store, 1), R.id.Price));
        buy(store, 1);
        // Row 1 is the 150,000 pack listed in the first test, so the balance goes from 50000 to
        // 200000.
        assertEquals(50000 + 150000, GamePreferences.getChips());
        assertTrue(GamePreferences.isPurchased());
        assertEquals(store.getString(R.string.congrats_txt), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.DialogTitle)).getText().toString());
    }

    @Test
    public void aPurchaseErrorShowsTheAlertAndCreditsNothing() {
        // USER_CANCELED makes the purchase fail. The test checks the alert title, an unchanged
        // balance, and that isPurchased stays false.
        CoinMarket store = openStore(STORE_PRICES, BillingClient.BillingResponseCode.USER_CANCELED, Duration.ofSeconds(1));
        buy(store, 1);
        assertEquals(store.getString(R.string._TextALERT), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.DialogTitle)).getText().toString());
        assertEquals(50000, GamePreferences.getChips());
        assertFalse(GamePreferences.isPurchased());
    }
}
