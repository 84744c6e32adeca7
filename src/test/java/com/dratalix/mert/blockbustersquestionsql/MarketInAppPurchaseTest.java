/*
 * Opens InAppPurchase for a fresh local user and checks its seven-row list and what tapping each
 * row does. It also checks how delivered purchases change the stored coins and no-ads flag. Taps
 * and deliveries take effect through the main looper, so each is followed by idling it. Purchases
 * that end unpaid leave the account at its starting 200 coins with ads on.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The paid shop as Market opens it: store prices, purchases the stand-in answers unpaid, and grants of paid ones. */
@RunWith(RobolectricTestRunner.class)
public class MarketInAppPurchaseTest {

    InAppPurchase shop;
    PrefsStore prefs;

    @Before
    public void open() {
        // The user must exist and be active before the shop is built, since purchases are granted
        // to the active user's prefs.
        Activity market = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsStore.createAccount(market, "u");
        PrefsStore.setActiveUser(market, "u");
        prefs = new PrefsStore(market, "u");
        shop = Robolectric.buildActivity(InAppPurchase.class, new Intent(market, InAppPurchase.class)).setup().get();
        // Lets whatever the shop queued at start run before its rows are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Renders a fresh row view from the adapter and returns one child's text, so the check sees
     * the current data.
     */
    String row(int position, int id) {
        ListView list = shop.findViewById(R.id.inAppPurchaseListView);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    void tap(int position) {
        ((ListView) shop.findViewById(R.id.inAppPurchaseListView)).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sevenProductsUnpricedAndAnUnpaidPurchaseGrantsNothing() {
        // Rows 2 to 6 list the coin packs from largest to smallest; row 0 is the gold pack and row
        // 1 removes ads.
        String[] coins = {"20000", "10000", "5000", "3000", "1000"};
        assertEquals(7, ((ListView) shop.findViewById(R.id.inAppPurchaseListView)).getAdapter().getCount());
        assertEquals(shop.getString(R.string.altin_paket), row(0, R.id.myTitle));
        assertEquals(shop.getString(R.string.remove_ads), row(1, R.id.myTitle));
        for (int i = 0; i < 7; i++) {
            if (i > 1) assertEquals(shop.getString(R.string.in_app_coin, coins[i - 2]), row(i, R.id.myTitle));
            assertEquals("", row(i, R.id.textCost)); // the stand-in knows no prices
        }
        // The last row is the 1000-coin pack, and its info line names the same amount.
        assertEquals(shop.getString(R.string.in_app_coin_info, "1000"), row(6, R.id.textInfo));

        for (int i = 0; i < 7; i++) {
            ShadowToast.reset();
            tap(i);
            assertEquals(shop.getString(R.string.you_cancelled_purchase), ShadowToast.getTextOfLatestToast());
        }
        shop.onPurchasesUpdated(6, null); // a billing error
        assertEquals(shop.getString(R.string.problem_with_purchase), ShadowToast.getTextOfLatestToast());
        // Neither cancelled nor failed purchases grant anything: coins stay at 200 and noAds stays
        // 0.
        assertEquals(200, prefs.readValue(PrefsStore.coinsKey).getValue());
        assertEquals("0", prefs.readValue(PrefsStore.noAdsKey).getLabel());

        // Ads already off: both ad rows only say so and start no purchase.
        prefs.writeValue(PrefsStore.noAdsKey, "1");
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            tap(i);
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(shop.getString(R.string.ads_already_disabled), ShadowToast.getTextOfLatestToast());
        }

        // Back leaves the paid shop for Market.
        shop.onBackPressed();
        assertEquals(Market.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidPurchasesGrantTheirCoinsAndNoAds() {
        int[] skus = {R.string.COIN_1000_ID, R.string.COIN_3000_ID, R.string.COIN_5000_ID, R.string.COIN_10000_ID,
                R.string.COIN_20000_ID, R.string.REMOVE_AD_ID, R.string.REMOVE_AD_PLUS_20000_ID};
        // Coins accumulate from the starting 200: 1200, then 4200, 9200, 19200, 39200.
        // REMOVE_AD_ID adds none but sets noAds to 1, and the combined pack adds 20000 for 59200.
        int[] coins = {1200, 4200, 9200, 19200, 39200, 39200, 59200};
        String[] noAds = {"0", "0", "0", "0", "0", "1", "1"};
        for (int i = 0; i < skus.length; i++) {
            // Reset before each delivery so each product's own effect on noAds shows.
            prefs.writeValue(PrefsStore.noAdsKey, "0");
            BillingClient.deliverPurchase(new Purchase(shop.getString(skus[i]), "token" + i));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("sku " + i, coins[i], prefs.readValue(PrefsStore.coinsKey).getValue());
            assertEquals("sku " + i, noAds[i], prefs.readValue(PrefsStore.noAdsKey).getLabel());
        }
    }
}
