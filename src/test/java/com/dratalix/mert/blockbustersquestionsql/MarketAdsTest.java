/*
 * Checks the interstitial that AdManager shows after a screen, as MainMenu sets it up. Each ad
 * type from 1 to 7 shows an ad with its own probability, then always starts exactly one next
 * screen, some with a coin amount. The AFTER and COINS tables give, per type, that screen and its
 * coin_amount extra. The no-ads flag is read at show time, so buying it after loading still
 * suppresses ads. On a later start nothing is loaded and PlayMenu gets no banner.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The interstitial after a screen (AdManager made by MainMenu): how often by ad type, where it goes on, and no-ads. */
@RunWith(RobolectricTestRunner.class)
public class MarketAdsTest {

    Activity screen;
    PrefsStore prefs;
    static final Class<?>[] AFTER = {Map.class, Reward.class, PracticeMenu.class, PracticeMenu.class, Reward.class, PlayMenu.class, Reward.class};
    /**
     * Indexed by type minus one; -1 means the intent has no coin_amount extra, since show reads it
     * with -1 as the default.
     */
    static final int[] COINS = {-1, 20, -1, -1, 3, -1, 50};

    @Before
    public void user() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsStore.createAccount(screen, "u");
        PrefsStore.setActiveUser(screen, "u");
        prefs = new PrefsStore(screen, "u");
        MainMenu.interstitialAd = null;
        AdManager.interstitialAd = null;
        AdManager.rewardedVideoAd = null;
        AdManager.setChallengeInfo(true, 20);
        AdManager.setRewardInfo(1, "Map");
    }

    /** Shows the ad of the type from the screen; true when an interstitial was shown (a new one is then loaded). */
    boolean show(int type) {
        com.google.android.gms.ads.InterstitialAd before = AdManager.interstitialAd;
        MainMenu.interstitialAd.showAdSafely(type, screen);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AFTER[type - 1].getName(), next.getComponent().getClassName());
        assertEquals(COINS[type - 1], next.getIntExtra("coin_amount", -1));
        // Exactly one screen may be started per show.
        assertNull(shadowOf(screen).getNextStartedActivity());
        return AdManager.interstitialAd != before;
    }

    /**
     * Building MainMenu creates MainMenu.interstitialAd and loads the ads. What it started is
     * cleared so show sees only its own intent.
     */
    void mainMenu() {
        Robolectric.buildActivity(MainMenu.class).setup();
        shadowOf(screen).clearNextStartedActivities();
    }

    /**
     * Types 1 to 6 are drawn 400 times each, then GIVE_REWARD is checked at each reward level.
     */
    @Test
    public void eachTypeShowsAnInterstitialByItsFrequencyThenGoesOn() {
        mainMenu();
        // Expected shares of 400 shows. The tolerance of 45 absorbs randomness: type 2 expects 160
        // and passes from 115 to 205, and type 1 must show every time.
        double[] frequency = {1, 0.4, 0.4, 0.1, 0.1, 0.1};
        for (int type = 1; type <= 6; type++) {
            int shown = 0;
            for (int n = 0; n < 400; n++) if (show(type)) shown++;
            assertEquals("type " + type, frequency[type - 1] * 400, shown, 45);
        }

        // GIVE_REWARD pays by level, 5, 3 and 2 coins for levels 0 to 2, and passes the origin on
        // as opening_from.
        int[] coinsByLevel = {5, 3, 2};
        for (int level = 0; level < 3; level++) {
            AdManager.setRewardInfo(level, "BubbleBuster");
            MainMenu.interstitialAd.showAdSafely(AdManager.AdTypes.GIVE_REWARD, screen);
            Intent reward = shadowOf(screen).getNextStartedActivity();
            assertEquals(coinsByLevel[level], reward.getIntExtra("coin_amount", -1));
            assertEquals("BubbleBuster", reward.getStringExtra("opening_from"));
        }
    }

    @Test
    public void marketRewardAdGoesOnToTheCoins() {
        mainMenu();
        assertTrue(show(AdManager.AdTypes.REWARD_MARKET)); // shown, then closed
    }

    /**
     * Covers both no-ads cases: bought while ads are loaded, and set before MainMenu loads
     * anything.
     */
    @Test
    public void noAdsShowsNoInterstitialAndNoBanner() {
        mainMenu();
        prefs.writeValue(PrefsStore.noAdsKey, "1"); // bought after the ads were loaded
        for (int type = 1; type <= 6; type++)
            for (int n = 0; n < 20; n++) assertFalse(show(type));

        // A later start: nothing is loaded, and every type still goes on.
        MainMenu.interstitialAd = null;
        AdManager.interstitialAd = null;
        AdManager.rewardedVideoAd = null;
        mainMenu();
        assertNull(AdManager.interstitialAd);
        assertNull(AdManager.rewardedVideoAd);
        // With nothing loaded, every type including 7 must still start its screen.
        for (int type = 1; type <= 7; type++) show(type);
        AdManager.showInterstitial(AdManager.AdTypes.MAIN_MENU, screen); // called directly, not through showAdSafely
        assertEquals(Map.class.getName(), MenuViews.started(screen));

        // PlayMenu reads the flag when built: no banner while no-ads is 1, and one again once it
        // is 0.
        assertNull(Robolectric.buildActivity(PlayMenu.class).setup().get().adView);
        prefs.writeValue(PrefsStore.noAdsKey, "0");
        assertNotNull(Robolectric.buildActivity(PlayMenu.class).setup().get().adView);
    }
}
