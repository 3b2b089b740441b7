/*
 * Shows a horizontal list of coin offers and runs in-app purchases for them through a
 * BillingManager. onCreate sizes the layout, creates the adapter and starts billing. The list is
 * built either when billing delivers product details or by a five-second fallback without them,
 * whichever comes first. Building the list merges a bundled JSON asset with store prices, then
 * refreshList redraws the rows. A purchase button checks the network and the product details
 * before handing off to billing, and onPurchased credits chips and shows a dialog. A static
 * instance points at the live activity between onCreate and close or destroy.
 */
package com.welneto.whist;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import billing.BillingManager;
import billing.ProductOffer;

import app.dialog.CustomDialog;
import app.dialog.DialogCallback;

import com.android.billingclient.api.ProductDetails;
import com.ironsource.mediationsdk.IronSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Achievement;
import utility.DisplayUtils;
import utility.GamePreferences;
import utility.NotificationPresenter;
import utility.SoundManager;

public class CoinMarket extends BaseActivity implements View.OnClickListener {
  /**
   * Set in onCreate only after restartIfPidChanged returns false, and cleared on close and in
   * onDestroy, so getInstance can return null.
   */
  public static CoinMarket instance = null;

  Button closeButton;
  TextView removeAdsLabel;


  private BillingManager purchaseListener;
  /**
   * Stays null until the delayed task in loadCoinItems runs, and the adapter shows only spinners
   * while it is null.
   */
  private ArrayList<ProductOffer> coinItems;
  private RecyclerView mRecyclerView;


  SoundManager soundPlayer;
  /**
   * Lets only the first call to loadCoinItems, from billing or from the fallback, build the list;
   * every later call returns at once.
   */
  boolean loadRequested;

  /**
   * The adapter is attached before coinItems exists, so rows show spinners until refreshList
   * rebinds them.
   */
  private void setupRecyclerView() {
    mRecyclerView = findViewById(R.id.mRecyclerView);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

    MarketAdapter mAdapter = new MarketAdapter();
    mRecyclerView.setAdapter(mAdapter);

    findViewById(R.id.btnClose).setOnClickListener(this);

  }

  /**
   * One second after the first request, this pairs the i-th productId with the i-th object of the
   * coinmarket JSON and, when store details exist, with the i-th ProductDetails. The JSON array
   * and skuDetails need at least productIds.length entries, in the same order as productIds.
   */
  private void loadCoinItems(List<ProductDetails> skuDetails) {
    if (loadRequested)
      return;
    loadRequested = true;
    new Handler(getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        // Drops the work if the activity started finishing during the delay.
        if (isFinishing())
          return;
        try {
          JSONArray jsonArray = new JSONArray(loadJsonAsset("coinmarket"));
          boolean isSkuDetailsNull;
          // A null or empty list makes prices fall back to the JSON "price" strings and leaves
          // ProductDetails null, and a null ProductDetails later blocks purchase of that row.
          if (skuDetails == null || skuDetails.size() <= 0)
            isSkuDetailsNull = true;
          else
            isSkuDetailsNull = false;

          coinItems = new ArrayList<>();
          // The loop is bounded by productIds, not by the JSON length: with 4 product ids, only
          // the first 4 JSON objects are read.
          for (int i = 0; i < purchaseListener.productIds.length; i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            // The coin stack image is resolved at runtime from the drawable name in
            // "coinstackimage"; an unknown name gives resource id 0.
            coinItems.add(
                new ProductOffer(
                    purchaseListener.productIds[i],
                    parseChips(object.getString("chips")),
                    isSkuDetailsNull ? object.getString("price") : skuDetails.get(i).getOneTimePurchaseOfferDetails().getFormattedPrice(),
                    getResources()
                        .getIdentifier(
                            object.getString("coinstackimage"), "drawable", getPackageName()),
                    isSkuDetailsNull ? null : skuDetails.get(i)));
          }

          // Rebinds every row now that coinItems is set, replacing the spinners with data.
          refreshList();

        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }, 1000);
  }

  /**
   * The assignment runs before start(this), so purchaseListener is already set when any callback
   * arrives.
   */
  private void initPurchaseListener() {
    (purchaseListener =
        new BillingManager() {
          @Override
          public void onPurchaseError() {
            Log.d(TAG, "onPurchasesCanceled(CoinMarket): ");
            CoinMarket.this.showDialog(
                CoinMarket.this.getStringById(R.string._TextALERT),
                CoinMarket.this.getStringById(R.string._TextUnableToPurchase));
          }

          @Override
          public void onPurchased(ProductOffer ProductOffer, int qty) {
            Log.d(TAG, "onPurchasesUpdated(CoinMarket): ");
            // Adds getPriceMicros() times qty to the stored chip balance, then marks the player as
            // a purchaser and saves. For example, getPriceMicros() of 5000 with qty 2 adds 10000.
            GamePreferences.setChips(
                GamePreferences.getChips() + (ProductOffer.getPriceMicros() * qty));
            GamePreferences.setPurchased(true);
            GamePreferences.sync();
            // A notification with the achievement title is shown only when advanceProgress returns
            // true.
            if (GamePreferences.advanceProgress(Achievement.a_RemoveAds.key, 1))
            {
              new NotificationPresenter(
                  CoinMarket.this,
                  new ArrayList<String>() {
                    {
                      add(Achievement.a_RemoveAds.getTitleText(CoinMarket.this));
                    }
                  },
                  null);
            }
            CoinMarket.this.showDialog(
                CoinMarket.this.getStringById(R.string.congrats_txt),
                CoinMarket.this.getStringById(R.string.Congratulations_msg)
                    + " "
                    + DisplayUtils.formatAbbreviated(
                        ProductOffer.getPriceMicros() * qty)
                    + " "
                    + CoinMarket.this.getStringById(R.string.CoinsAddedto));
          }

          @Override
          public void onSkuDetailsReceived(final List<ProductDetails> skuDetails) {
            Log.d(TAG, "onSkuDetailsResponse(CoinMarket): ");
            // Has no effect if the five-second fallback has already started the load.
            loadCoinItems(skuDetails);
          }
        }).start(this);
  }

  @SuppressLint("WrongViewCast")
  private void applyLayoutSizes() {
    int padding = 0, height = 0, width = 0;

    // Main Container

    int containerHeight = scaleHeight(309);
    padding = containerHeight * 10 / 309;
    FrameLayout.LayoutParams containerParams =
        (FrameLayout.LayoutParams) findViewById(R.id.CoinMarketContainer).getLayoutParams();
    containerParams.height = containerHeight;
    containerParams.width = (containerHeight * 535) / 309;
    containerParams.setMargins(padding, padding, padding, padding);

    // Title

    TextView titleText = findViewById(R.id.Title);
    ((FrameLayout.LayoutParams) titleText.getLayoutParams()).topMargin = scaleHeight(2);
    applyScaledTextStyle(titleText, 27);

    // Remove Ads Text

    removeAdsLabel = findViewById(R.id.tvRemoveAds);
    ((FrameLayout.LayoutParams) removeAdsLabel.getLayoutParams()).topMargin = scaleHeight(48);
    applyScaledTextStyle(removeAdsLabel, 20);

    // RecyclerView

    int mRecyclerHeight = scaleHeight(200);
    ((FrameLayout.LayoutParams) findViewById(R.id.mRecyclerView).getLayoutParams()).topMargin =
        mRecyclerHeight * 30 / 200;

    // close

    closeButton = findViewById(R.id.btnClose);
    // The close button is square at 50 design units, with a top margin of one fifth of its side: a
    // side of 100 gives a margin of 20.
    width = height = scaleHeight(50);
    FrameLayout.LayoutParams closeButtonParams =
        ((FrameLayout.LayoutParams) closeButton.getLayoutParams());
    closeButtonParams.width = width;
    closeButtonParams.height = height;
    closeButtonParams.topMargin = 10 * height / 50;
    closeButton.setOnClickListener(this);
  }

  /**
   * Removes thousands commas before parsing, so "1,500" becomes 1500. The labels "Remove Ads" and
   * "Watch" (any case) give 0, and any other non-numeric text throws NumberFormatException.
   */
  private long parseChips(String chipsText) {
    if (chipsText.equalsIgnoreCase("Remove Ads") || chipsText.equalsIgnoreCase("Watch")) return 0;
    return Long.parseLong(chipsText.replace(",", ""));
  }

  /**
   * One timestamp shared by the close button and every purchase button, so any two clicks less
   * than 600 ms apart, on any of these buttons, count once.
   */
  private long lastClickTime2 = 0;

  public static CoinMarket getInstance() {
    return instance;
  }

  /**
   * Builds the dialog on the UI thread, so callers on any thread can use it. The OK button's
   * callback does nothing.
   */
  private void showDialog(final String title, final String text) {
    runOnUiThread(
        new Runnable() {
          @Override
          public void run() {

            final CustomDialog mDialogue = new CustomDialog(CoinMarket.this);
            mDialogue.setTitleText(title);
            mDialogue.setMessage(text);
            mDialogue.setRightButton(
                "OK",
                R.drawable.sendbutton,
                new DialogCallback() {
                  @Override
                  public void onDialogReady(Dialog dialog) {}
                });
            mDialogue.showDialog();
          }
        });
  }

  /**
   * Does nothing until the RecyclerView and its adapter exist.
   */
  public void refreshList() {
    if (mRecyclerView != null && mRecyclerView.getAdapter() != null)
      ((MarketAdapter) mRecyclerView.getAdapter()).notifyDataSetChanged();
  }

  @Override
  public void onClick(View view) {
    if (SystemClock.elapsedRealtime() - lastClickTime2 < 600) return;
    lastClickTime2 = SystemClock.elapsedRealtime();
    soundPlayer.playClick();
    // Only the close button is handled. Releasing and nulling purchaseListener also makes the
    // adapter report zero rows.
    if (view == closeButton) {
      instance = null;
      if (purchaseListener != null) {
        purchaseListener.destroyBillingClient();
        purchaseListener = null;
      }
      finish();
      this.overridePendingTransition(R.anim.outfromleft, R.anim.intoright);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    // The theme style is applied before super.onCreate so it is in place when the window is set
    // up. Android O gets the app's own style, and the two KitKat levels get the platform
    // translucent fullscreen theme.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
      this.getTheme().applyStyle(R.style.Transparen11, true);
    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
      this.getTheme()
          .applyStyle(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, true);
    }
    super.onCreate(savedInstanceState);
    // When this returns true, setup stops here and instance is never set.
    if (restartIfPidChanged()) return;
    // Setting Main Layout

    setContentView(R.layout.coinmarket);
    instance = this;

    soundPlayer = SoundManager.getInstance(getApplicationContext());
    // loadCoinItems only posts work to the main looper, so the adapter set up below already exists
    // when refreshList runs.
    initPurchaseListener();

    applyLayoutSizes();
    setupRecyclerView();
    // Fallback load without store details. If it wins the race, store details that arrive later
    // are ignored and every purchase shows the error toast.
    new Handler(getMainLooper())
        .postDelayed(
            new Runnable() {
              @Override
              public void run() {
                if (isFinishing()) return;
                loadCoinItems(null);
              }
            },
            5000);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    instance = null;
    Log.d(TAG, "Destroying helper.");
    System.gc();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Passes the activity lifecycle on to the IronSource SDK, paired with onResume below.
    IronSource.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (restartIfPidChanged()) return;
    IronSource.onResume(this);
  }

  /**
   * The row count comes from productIds rather than coinItems, so rows exist, showing spinners,
   * before the data loads.
   */
  class MarketAdapter extends RecyclerView.Adapter<MarketAdapter.CoinViewHolder> {

    private ProductOffer getItem(int position) {
      return coinItems.get(position);
    }

    @Override
    public CoinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      CoinViewHolder holder =
          new CoinViewHolder(
              LayoutInflater.from(parent.getContext())
                  .inflate(R.layout.coinmarketitem, parent, false));
      return holder;
    }

    @Override
    public int getItemCount() {
      // Reports zero rows while finishing or after close has released the billing manager.
      if (isFinishing() || purchaseListener == null) return 0;
      else return purchaseListener.productIds.length;
    }

    /**
     * Scratch fields that each bind overwrites; their values only mean something within a single
     * onBindViewHolder call.
     */
    FrameLayout.LayoutParams frameParams;
    LinearLayout.LayoutParams linearParams;
    int size;

    @Override
    public void onBindViewHolder(final CoinViewHolder holder, final int position) {
      // Row sizes derive from a height of 198 design units. If scaleHeight(198) returns 396, the
      // card is 396*119/198 = 238 wide with a right margin of 14.
      size = BaseActivity.scaleHeight(198);
      frameParams = (FrameLayout.LayoutParams) holder.mainContainer.getLayoutParams();
      frameParams.height = size;
      frameParams.width = size * 119 / 198;
      frameParams.rightMargin = size * 7 / 198;

      size = BaseActivity.scaleHeight(3);
      frameParams = (FrameLayout.LayoutParams) holder.chipsContainer.getLayoutParams();
      frameParams.topMargin = size;

      size = BaseActivity.scaleHeight(23);
      linearParams = (LinearLayout.LayoutParams) holder.coinImage.getLayoutParams();
      linearParams.width = linearParams.height = size;
      linearParams.rightMargin = linearParams.topMargin = (size * 2) / 23;
      BaseActivity.applyScaledTextStyle(holder.coinQtyText, 20);

      size = BaseActivity.scaleHeight(65);
      frameParams = (FrameLayout.LayoutParams) holder.coinDeckImage.getLayoutParams();
      frameParams.height = frameParams.width = size;
      frameParams.bottomMargin = size * 19 / 65;

      size = BaseActivity.scaleHeight(35);
      frameParams = (FrameLayout.LayoutParams) holder.priceText.getLayoutParams();
      frameParams.topMargin = size;
      BaseActivity.applyScaledTextStyle(holder.priceText, 20);

      size = BaseActivity.scaleHeight(37);
      frameParams = (FrameLayout.LayoutParams) holder.purchaseButton.getLayoutParams();
      frameParams.height = size;
      frameParams.width = size * 90 / 37;
      frameParams.bottomMargin = size * 7 / 37;
      BaseActivity.applyScaledTextStyle(holder.purchaseButton, 16);

      frameParams = (FrameLayout.LayoutParams) holder.progressBar.getLayoutParams();
      frameParams.width = frameParams.height = BaseActivity.scaleHeight(30);

      // Before the list is built, the row keeps its spinner and gets no text, image or click
      // listener. refreshList binds it again later.
      if (coinItems == null) {
        holder.progressBar.setVisibility(View.VISIBLE);
        return;
      } else {
        holder.progressBar.setVisibility(View.GONE);
      }

      holder.coinQtyText.setAllCaps(true);
      holder.coinQtyText.setText(
          DisplayUtils.formatCount(getItem(position).getPriceMicros(), true));
      holder.priceText.setText(String.valueOf(getItem(position).getCurrencyCode()));
      holder.coinDeckImage.setImageResource(getItem(position).getQuantity());

      holder.purchaseButton.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The checks run in order: debounce, network, then store details. Rows built without
              // ProductDetails show an error toast instead of starting a purchase.
              if (SystemClock.elapsedRealtime() - lastClickTime2 < 600) return;
              lastClickTime2 = SystemClock.elapsedRealtime();
              soundPlayer.playClick();
              if (!GamePreferences.isNetworkConnected(CoinMarket.this)) {
                Toast.makeText(
                    CoinMarket.this,
                    getResources().getString(R.string._TextCrosscheckConnectivity),
                    Toast.LENGTH_SHORT)
                    .show();
                return;
              }

              if (getItem(position).getSkuDetails() == null) {
                Toast.makeText(CoinMarket.this, R.string.SomethingWrong, Toast.LENGTH_SHORT)
                    .show();
                return;
              }
              // The result comes back through onPurchased or onPurchaseError on the listener built
              // in initPurchaseListener.
              purchaseListener.startPurchase(getItem(position));
            }
          });
    }

    /**
     * Looks up each child view once when the row is created, so binding does not search the view
     * tree again.
     */
    public class CoinViewHolder extends RecyclerView.ViewHolder {

      FrameLayout mainContainer;
      LinearLayout chipsContainer;
      ImageView coinImage;
      ImageView coinDeckImage;
      TextView coinQtyText;
      TextView priceText;
      Button purchaseButton;
      ProgressBar progressBar;

      public CoinViewHolder(View itemView) {
        super(itemView);

        mainContainer = itemView.findViewById(R.id.MainContainer);
        chipsContainer = itemView.findViewById(R.id.chipsContainer);
        coinImage = itemView.findViewById(R.id.CoinImage);
        coinDeckImage = itemView.findViewById(R.id.CoinDeck);
        coinQtyText = itemView.findViewById(R.id.CoinQty);
        priceText = itemView.findViewById(R.id.Price);
        purchaseButton = itemView.findViewById(R.id.btnPurchase);
        progressBar = itemView.findViewById(R.id.progressBar);
      }
    }
  }

  /**
   * Reads assets/json/<filename>.json as UTF-8 text and returns null on an I/O error. The buffer
   * is sized from available() and filled by a single read().
   */
  public String loadJsonAsset(String filename) {
    String json = null;
    try {
      InputStream is = getAssets().open("json/" + filename + ".json");
      int size = is.available();
      byte[] buffer = new byte[size];
      is.read(buffer);
      is.close();
      json = new String(buffer, "UTF-8");
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
    return json;
  }

  /**
   * Log tag used by the billing callbacks and onDestroy.
   */
  final String TAG = "TrivialDrive";
}
