/*
 * Lists seven in-app products, fetches their store prices, starts the purchase flow for a tapped
 * row, and grants coins or the no-ads flag once a purchase has been consumed. onCreate builds the
 * list rows and a billing client, and then calls setUpBilling. setUpBilling connects again,
 * queries the product details and writes each returned price into priceAdapter by row index before
 * refreshing the ListView. A row click maps the clicked title to a product ID and calls
 * purchaseProduct. The billing library reports back through onPurchasesUpdated, which consumes
 * each purchase and, only when consumption succeeds, calls the matching reward method that updates
 * PrefsStore for the active user.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the PurchasesUpdatedListener of every BillingClient it builds, so results from any
 * launched purchase flow arrive in onPurchasesUpdated.
 */
public class InAppPurchase extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Store-formatted prices, filled only by the product details response in setUpBilling; until
     * that response arrives they hold the empty string.
     */
    String price1000 = "";
    String price3000 = "";
    String price5000 = "";
    String price10000 = "";
    String price20000 = "";
    String removeAdPrice = "";
    String removeAdPlusPrice = "";
    /**
     * Built in onCreate and then built again in setUpBilling, which onCreate calls later, so
     * launchBillingFlow and consumeAsync use the client from setUpBilling.
     */
    private BillingClient billingClient;

    /**
     * Opens the store's purchase screen for one in-app product ID; nothing is returned here,
     * because the outcome is delivered later to onPurchasesUpdated through this activity's
     * listener role.
     */
    private void purchaseProduct(String sku)
    {

        final String productId = sku;

        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSku(productId)
                .setType("inapp")
                .build();

        billingClient.launchBillingFlow(this,flowParams);
    }



    private void hideLoading()
    {

    }

    /**
     * purchaseList is the on-screen list refreshed after prices arrive; priceAdapter holds the
     * titles, prices, images and descriptions in one fixed row order, indexed 0 to 6.
     */
    ListView purchaseList;
    PurchaseItemList priceAdapter;

    /**
     * Opens a billing connection and, once setup reports code 0, requests details for all seven
     * product IDs; the response listener copies each price into its field and into priceAdapter at
     * that product's row. The callbacks use priceAdapter and purchaseList, which onCreate assigns
     * after calling this method, so they depend on arriving asynchronously after onCreate has
     * finished.
     */
    private void setUpBilling() {


        // Product IDs come from string resources, which is why the same IDs are read again in the
        // consume callback and in onCreate wherever a SKU must be matched.
        final String coin1000Id = getResources().getString(R.string.COIN_1000_ID);
        final String coin3000Id = getResources().getString(R.string.COIN_3000_ID);
        final String coin5000Id = getResources().getString(R.string.COIN_5000_ID);
        final String coin10000Id = getResources().getString(R.string.COIN_10000_ID);
        final String coin20000Id = getResources().getString(R.string.COIN_20000_ID);
        final String removeAdId = getResources().getString(R.string.REMOVE_AD_ID);
        final String removeAdPlusId = getResources().getString(R.string.REMOVE_AD_PLUS_20000_ID);

        billingClient = BillingClient.newBuilder(this).setListener(this).build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {

                Log.w("MYTAG", "onBillingServiceDisconnected()");

            }

            @Override
            public void onBillingSetupFinished(int i) {
                // Code 0 is the billing library's OK response; on any other code no product query
                // is sent and the rows keep their empty prices.
                if (i == 0) { // response ok
                    Log.i("MYTAG", "onBillingSetupFinished() response: " + i);

                    //Check in-app product details
                    SkuDetailsResponseListener listener = new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(int i, List<SkuDetails> list) {

                            Log.i("MYTAG", "response code: " + i);
                            Log.i("MYTAG", "skuDetailsList: " + list);

                            Log.i("MYTAG", "Inside response code");

                            // A null list skips the loop, but the adapter is still notified
                            // afterwards.
                            if (list != null) {
                                for (SkuDetails skuDetails : list) {
                                    String sku = skuDetails.getSku();
                                    String price = skuDetails.getPrice();
                                    Log.i("MYTAG", "Sku: " + sku + ", Price: " + price);
                                    // Each SKU goes to a fixed row index that follows the order of
                                    // textsList in onCreate; for example, a result for removeAdId
                                    // sets removeAdPrice and row 1, the no-ads row. A SKU outside
                                    // the seven known IDs matches no branch and is ignored.
                                    if (removeAdPlusId.equals(sku)) {

                                        removeAdPlusPrice = price;
                                        Log.i("MYTAG", "COST_REMOVE_AD_PLUS_20000: " + removeAdPlusPrice);

                                        priceAdapter.setPrice(0, removeAdPlusPrice);

                                    } else if (removeAdId.equals(sku)) {
                                        removeAdPrice = price;
                                        Log.i("MYTAG", "COST_REMOVE_AD: " + removeAdPrice);

                                        priceAdapter.setPrice(1, removeAdPrice);

                                    } else if (coin20000Id.equals(sku)) {

                                        price20000 = price;
                                        Log.i("MYTAG", "COST_COIN_20000: " + price20000);

                                        priceAdapter.setPrice(2, price20000);

                                    } else if (coin10000Id.equals(sku)) {

                                        price10000 = price;
                                        Log.i("MYTAG", "COST_COIN_10000: " + price10000);

                                        priceAdapter.setPrice(3, price10000);

                                    } else if (coin5000Id.equals(sku)) {

                                        price5000 = price;
                                        Log.i("MYTAG", "COST_COIN_5000: " + price5000);

                                        priceAdapter.setPrice(4, price5000);

                                    } else if (coin3000Id.equals(sku)) {

                                        price3000 = price;
                                        Log.i("MYTAG", "COST_COIN_3000: " + price3000);

                                        priceAdapter.setPrice(5, price3000);

                                    } else if (coin1000Id.equals(sku)) {

                                        price1000 = price;
                                        Log.i("MYTAG", "COST_COIN_1000: " + price1000);

                                        priceAdapter.setPrice(6, price1000);

                                    }

                                }
                            }

                            //Now update the listview adapter to change the prices
                            Log.i("MYTAG", "Updating Price List...");
                            ((BaseAdapter) purchaseList.getAdapter()).notifyDataSetChanged();
                        }
                    };

                    // Query details of these products
                    List<String> skuList = new ArrayList<>();

                    // The order of this list does not decide row placement, because each returned
                    // price is placed by comparing its SKU in the listener.
                    skuList.add(removeAdPlusId);
                    skuList.add(removeAdId);
                    skuList.add(coin20000Id);
                    skuList.add(coin10000Id);
                    skuList.add(coin5000Id);
                    skuList.add(coin3000Id);
                    skuList.add(coin1000Id);

                    // Type "inapp" requests one-time products rather than subscriptions; the
                    // answer goes to the listener defined above.
                    SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList)
                            .setType("inapp").build();
                    billingClient.querySkuDetailsAsync(params, listener);
                } else {

                    Log.w("MYTAG", "onBillingSetupFinished() error code: " + i);

                }


            }
        });
    }

    /**
     * Reads the active user's coin count, adds 1000 and writes the total back; for example, a
     * stored 250 becomes 1250. Only the consume callback calls it, after the 1000-coin product is
     * consumed successfully.
     */
    public void add1000Coins()
    {

        //Add 1000 coins
        PrefsStore ps = new PrefsStore(InAppPurchase.this, PrefsStore.getActiveUser(InAppPurchase.this));

        int temp = ps.readValue(PrefsStore.coinsKey).getValue() + 1000  ;
        ps.writeIntValue(PrefsStore.coinsKey,temp);

    }
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {

        // Purchases are processed only when the code is OK and a list is present; OK with a null
        // list falls through to the generic problem toast.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                final Purchase purchasex = purchase;

                // Each purchase is consumed before its reward is granted, which lets the same
                // product be bought again. The reward runs only when consumption reports OK, so a
                // failed consume grants nothing.
                ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(int responseCode, String purchaseToken) {

                        if (responseCode == BillingClient.BillingResponse.OK) {

                            //Now we'll compare whatever purchased item we have
                            final String coin1000Id = getResources().getString(R.string.COIN_1000_ID);
                            final String coin3000Id = getResources().getString(R.string.COIN_3000_ID);
                            final String coin5000Id = getResources().getString(R.string.COIN_5000_ID);
                            final String coin10000Id = getResources().getString(R.string.COIN_10000_ID);
                            final String coin20000Id = getResources().getString(R.string.COIN_20000_ID);
                            final String removeAdId = getResources().getString(R.string.REMOVE_AD_ID);
                            final String removeAdPlusId = getResources().getString(R.string.REMOVE_AD_PLUS_20000_ID);

                            //Find the item purchased
                            String sku = purchasex.getSku();//Purchased item SKU ID

                            Log.i("MYTAG", "Purchase SKU ID: " + sku);

                            // The purchased SKU is compared against the same resource IDs used for
                            // the price query and the clicks; an unknown SKU is still consumed but
                            // grants nothing.
                            if (sku.equals(coin1000Id)) {

                                //Add 1000 coins
                                add1000Coins();

                            } else if (sku.equals(coin3000Id)) {
                                add3000Coins(); // add 3000 coins
                            } else if (sku.equals(coin5000Id)) {
                                add5000Coins(); // add 5000 coins
                            } else if (sku.equals(coin10000Id)) {
                                add10000Coins(); // add 10000 coins
                            } else if (sku.equals(coin20000Id)) {
                                add20000Coins();//add 20000 coins
                            } else if (sku.equals(removeAdId)) {
                                removeAds(); // remove ads
                            } else if (sku.equals(removeAdPlusId)) {
                                removeAdsAndAdd20000Coins(); //remove ads and add 20000 coins
                            }

                        }

                    }
                };

                // consumeAsync takes the purchase token rather than the SKU; the listener reads
                // the SKU from the captured purchasex.
                billingClient.consumeAsync(purchase.getPurchaseToken(), consumeResponseListener);
            }
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            // A user cancellation and every other failure code show different toasts, and neither
            // one changes the stored coins or the ads flag.
            hideLoading();
            Toast.makeText(this, getResources().getString(R.string.you_cancelled_purchase), Toast.LENGTH_SHORT).show();

        } else {
            hideLoading();
            Toast.makeText(this, getResources().getString(R.string.problem_with_purchase), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Same read-add-write as add1000Coins, using 3000; like the other reward methods, it builds a
     * fresh PrefsStore for whichever user is active at call time.
     */
    public void add3000Coins()
    {

        //Add 3000 coins
        PrefsStore ps = new PrefsStore(InAppPurchase.this, PrefsStore.getActiveUser(InAppPurchase.this));

        int temp = ps.readValue(PrefsStore.coinsKey).getValue() + 3000  ;
        ps.writeIntValue(PrefsStore.coinsKey,temp);

    }

    /**
     * Adds 5000 to the active user's coins; for example, 100 becomes 5100.
     */
    public void add5000Coins()
    {

        //Add 5000 coins
        PrefsStore ps = new PrefsStore(InAppPurchase.this, PrefsStore.getActiveUser(InAppPurchase.this));

        int temp = ps.readValue(PrefsStore.coinsKey).getValue() + 5000  ;
        ps.writeIntValue(PrefsStore.coinsKey,temp);

    }

    /**
     * Adds 10000 to the active user's coins with the same read-add-write steps.
     */
    public void add10000Coins()
    {
        //Add 10000 coins
        PrefsStore ps = new PrefsStore(InAppPurchase.this, PrefsStore.getActiveUser(InAppPurchase.this));

        int temp = ps.readValue(PrefsStore.coinsKey).getValue() + 10000  ;
        ps.writeIntValue(PrefsStore.coinsKey,temp);

    }

    /**
     * Adds 20000 to the active user's coins; it is granted by the 20000-coin product only, because
     * the pack uses its own method.
     */
    public void add20000Coins()
    {
        //Add 20000 coins
        PrefsStore ps = new PrefsStore(InAppPurchase.this, PrefsStore.getActiveUser(InAppPurchase.this));

        int temp = ps.readValue(PrefsStore.coinsKey).getValue() + 20000  ;
        ps.writeIntValue(PrefsStore.coinsKey,temp);
    }

    /**
     * Sets noAdsKey to "1", the value the click handler checks before refusing another no-ads or
     * pack purchase.
     */
    public void removeAds()
    {


        //Mark ads as removed
        PrefsStore ps = new PrefsStore(InAppPurchase.this, PrefsStore.getActiveUser(InAppPurchase.this));

        ps.writeValue(PrefsStore.noAdsKey, "1");
    }

    /**
     * Writes the ads flag first and then adds 20000 coins through the same PrefsStore instance;
     * for example, 500 stored coins become 20500.
     */
    public void removeAdsAndAdd20000Coins()
    {

        //Remove ads and add 20000 coins
        PrefsStore ps = new PrefsStore(InAppPurchase.this, PrefsStore.getActiveUser(InAppPurchase.this));
        ps.writeValue(PrefsStore.noAdsKey,"1");
        int temp = ps.readValue(PrefsStore.coinsKey).getValue() + 20000  ;
        ps.writeIntValue(PrefsStore.coinsKey,temp);

    }
    SoundPlayer soundPlayer;
    /**
     * Opens Market without calling super, so this activity is not finished and stays beneath
     * Market in the back stack.
     */
    @Override
    public void onBackPressed() {

        Intent i = new Intent(InAppPurchase.this, Market.class);
        startActivity(i);


    }
    @Override
    protected void onStop()
    {

        super.onStop();
    }
    /**
     * Builds the product rows and wires billing: the connection opened here only enables or
     * disables buttons through scaler, while setUpBilling opens its own connection to fetch
     * prices.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_in_app_purchase);

        // Declared final so the connection callbacks below can enable the buttons when setup
        // succeeds, or disable them on failure or disconnect.
        final LayoutScaler scaler = new LayoutScaler(InAppPurchase.this, this.findViewById(R.id.containerInAppPurchase));

        purchaseList = (ListView) findViewById(R.id.inAppPurchaseListView);

        //Set up billing
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {

                scaler.setButtonsEnabled(false);
                Toast.makeText(InAppPurchase.this, getResources().getString(R.string.purchase_not_valid_rightnow), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onBillingSetupFinished(int i) {

                // 0 means setup succeeded; any other code disables the buttons and asks the user
                // to check their account.
                if(i == 0)
                {

                    scaler.setButtonsEnabled(true);
                }
                else
                {
                    Toast.makeText(InAppPurchase.this, getResources().getString(R.string.check_your_account_for_purchase), Toast.LENGTH_LONG).show();
                    scaler.setButtonsEnabled(false);
                }
            }
        });




        //Create Billing Stuff
        final String coin1000Id = getResources().getString(R.string.COIN_1000_ID);
        final String coin3000Id = getResources().getString(R.string.COIN_3000_ID);
        final String coin5000Id = getResources().getString(R.string.COIN_5000_ID);
        final String coin10000Id = getResources().getString(R.string.COIN_10000_ID);
        final String coin20000Id = getResources().getString(R.string.COIN_20000_ID);
        final String removeAdId = getResources().getString(R.string.REMOVE_AD_ID);
        final String removeAdPlusId = getResources().getString(R.string.REMOVE_AD_PLUS_20000_ID);

        // Called before priceAdapter exists; its price callbacks arrive later and write into
        // priceAdapter at that point.
        setUpBilling(); // Query amount details and set price


        //Price texts
        final String helpToolsText = getResources().getString(R.string.remove_ads);
        final String helpToolsCoinsTenText = getResources().getString(R.string.in_app_coin,"1000");
        final String helpToolsCoinsTwentyText = getResources().getString(R.string.in_app_coin,"3000");
        final String helpToolsCoinsFortyText = getResources().getString(R.string.in_app_coin,"5000");
        final String helpToolsCoinsSixtyText = getResources().getString(R.string.in_app_coin,"10000");
        final String helpToolsCoinsEightyText = getResources().getString(R.string.in_app_coin,"20000");
        final String coinPackText = getResources().getString(R.string.altin_paket);

        //Description Texts
        final String helpToolsDescription = getResources().getString(R.string.remove_ads_info);
        final String helpToolsCoinsTenDescription = getResources().getString(R.string.in_app_coin_info,"1000");
        final String helpToolsCoinsTwentyDescription = getResources().getString(R.string.in_app_coin_info,"3000");
        final String helpToolsCoinsFortyDescription = getResources().getString(R.string.in_app_coin_info,"5000");
        final String helpToolsCoinsSixtyDescription = getResources().getString(R.string.in_app_coin_info,"10000");
        final String helpToolsCoinsEightyDescription = getResources().getString(R.string.in_app_coin_info,"20000");
        final String coinPackDescription = getResources().getString(R.string.gumus_paket_info);

        final PrefsStore ps = new PrefsStore(InAppPurchase.this, PrefsStore.getActiveUser(InAppPurchase.this));

        // All four row arrays share one order: 0 the ads-plus-coins pack, 1 no ads, then 2 to 6
        // for the 20000, 10000, 5000, 3000 and 1000 coin products. The setPrice indices in
        // setUpBilling rely on this order.
        String[] textsList = new String[] {coinPackText,helpToolsText,helpToolsCoinsEightyText,helpToolsCoinsSixtyText
                                            ,helpToolsCoinsFortyText,helpToolsCoinsTwentyText,helpToolsCoinsTenText};

        String[] descriptionList = new String[] {coinPackDescription,helpToolsDescription,helpToolsCoinsEightyDescription,
                helpToolsCoinsSixtyDescription,helpToolsCoinsFortyDescription,helpToolsCoinsTwentyDescription,
                helpToolsCoinsTenDescription};

        // Captured before any price has arrived, so every entry is the empty string; real prices
        // reach the rows later through priceAdapter.setPrice.
        String[] prices = new String[]{removeAdPlusPrice,removeAdPrice,price20000,price10000,price5000,price3000,price1000};

        int[] images = new int[]{R.drawable.no_ads_plus_coin,R.drawable.no_ads,R.drawable.coins,R.drawable.coins,R.drawable.coins,R.drawable.coins,R.drawable.coins};

        priceAdapter = new PurchaseItemList(textsList,prices,images,descriptionList);

        PurchaseAdapter adapter = new PurchaseAdapter(InAppPurchase.this,InAppPurchase.this,priceAdapter);

        // The same ListView as purchaseList, looked up a second time.
        ListView lstView = (ListView) findViewById(R.id.inAppPurchaseListView);

        lstView.setAdapter(adapter);
        // This second LayoutScaler performs the view scaling; the one above is used only to toggle
        // buttons.
        LayoutScaler sc = new LayoutScaler(this, this.findViewById(R.id.containerInAppPurchase));
        sc.scaleViews();

        // Resolves a click in two passes: the row's title chooses selectedItem and plays a click
        // sound, and then selectedItem chooses the product ID. For example, tapping row 2, whose
        // title is helpToolsCoinsEightyText, ends in purchaseProduct(coin20000Id).
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                //Check which item was clicked
                String selectedItem = "";
                PrefsStore ps = new PrefsStore(InAppPurchase.this, PrefsStore.getActiveUser(InAppPurchase.this));
                //Maybe ad is disabled already so we don't need to repeat the process;
                String isAdEnabled = ps.readValue(PrefsStore.noAdsKey).getLabel();

                if(priceAdapter.getTitle(i).equals(helpToolsText))
                {

                    // When ads are already off, the no-ads row only shows a toast and selectedItem
                    // stays empty, so no purchase starts; the pack row below is blocked the same
                    // way.
                    if(isAdEnabled.equals("1"))
                    {
                        Toast.makeText(InAppPurchase.this,getResources().getString(R.string.ads_already_disabled),Toast.LENGTH_SHORT).show();
                    }
                    else{

                        // Each accepted click creates a new SoundPlayer that replaces the one in
                        // the field.
                        soundPlayer = new SoundPlayer(InAppPurchase.this);
                        soundPlayer.load(R.raw.button_click,false);
                        soundPlayer.play();

                        selectedItem = helpToolsText;

                    }


                }
                else if(priceAdapter.getTitle(i).equals(coinPackText))
                {

                    if(isAdEnabled.equals("1"))
                    {
                        Toast.makeText(InAppPurchase.this,getResources().getString(R.string.ads_already_disabled),Toast.LENGTH_SHORT).show();
                    }
                    else {
                        soundPlayer = new SoundPlayer(InAppPurchase.this);
                        soundPlayer.load(R.raw.button_click, false);
                        soundPlayer.play();

                        selectedItem = coinPackText;
                    }
                }
                else if(priceAdapter.getTitle(i).equals(helpToolsCoinsEightyText))
                {
                    // Coin-only rows skip the ads check, so they can always be bought.
                    soundPlayer = new SoundPlayer(InAppPurchase.this);
                    soundPlayer.load(R.raw.button_click,false);
                    soundPlayer.play();
                    selectedItem = helpToolsCoinsEightyText;

                }
                else if(priceAdapter.getTitle(i).equals(helpToolsCoinsSixtyText))
                {
                    soundPlayer = new SoundPlayer(InAppPurchase.this);
                    soundPlayer.load(R.raw.button_click,false);
                    soundPlayer.play();
                    selectedItem = helpToolsCoinsSixtyText;

                }
                else if(priceAdapter.getTitle(i).equals(helpToolsCoinsFortyText))
                {
                    soundPlayer = new SoundPlayer(InAppPurchase.this);
                    soundPlayer.load(R.raw.button_click,false);
                    soundPlayer.play();
                    selectedItem = helpToolsCoinsFortyText;
                }
                else if(priceAdapter.getTitle(i).equals(helpToolsCoinsTwentyText))
                {
                    soundPlayer = new SoundPlayer(InAppPurchase.this);
                    soundPlayer.load(R.raw.button_click,false);
                    soundPlayer.play();
                    selectedItem = helpToolsCoinsTwentyText;
                }
                else if(priceAdapter.getTitle(i).equals(helpToolsCoinsTenText))
                {
                    soundPlayer = new SoundPlayer(InAppPurchase.this);
                    soundPlayer.load(R.raw.button_click,false);
                    soundPlayer.play();
                    selectedItem = helpToolsCoinsTenText;
                }

                // An empty selectedItem matches none of the branches below, so nothing is bought.
                Log.i("MYTAG","Selected Item: " + selectedItem);
                if(selectedItem.equals(helpToolsText))
                {

                    purchaseProduct(removeAdId);
                }
                else if(selectedItem.equals(coinPackText))
                {

                    purchaseProduct(removeAdPlusId);
                }
                else if(selectedItem.equals(helpToolsCoinsTenText))
                {

                    purchaseProduct(coin1000Id);
                }
                else if(selectedItem.equals(helpToolsCoinsTwentyText))
                {

                    purchaseProduct(coin3000Id);
                }
                else if(selectedItem.equals(helpToolsCoinsFortyText))
                {

                    purchaseProduct(coin5000Id);
                }
                else if(selectedItem.equals(helpToolsCoinsSixtyText))
                {

                    purchaseProduct(coin10000Id);
                }
                else if(selectedItem.equals(helpToolsCoinsEightyText))
                {

                    purchaseProduct(coin20000Id);

                }
            }
        });


    }

}
