/*
 * Reaches Market as a user does, by building MainMenu and clicking its Market button. It then
 * checks the coin shop's five rows, joker buys, the paid unlock, the rewarded video and the route
 * to the paid shop. Every test runs as Local Player, signed out, with no ads loaded. Started
 * intents are taken from the application's shadow, which collects those of every activity, and
 * next consumes them in order. Dialog answers and popups take effect through the main looper, so
 * it is idled before results are read.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The coin shop from MainMenu's market button: its rows, joker buys, the unlock, the video reward and the way to the paid shop. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    MainMenu menu;
    PrefsStore prefs;

    @Before
    public void user() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsStore.createAccount(host, "Local Player"); // the stand-in player's name, so signing in keeps this user
        PrefsStore.setActiveUser(host, "Local Player");
        prefs = new PrefsStore(host, "Local Player");
        MainMenu.interstitialAd = null;
        AdManager.interstitialAd = null;
        AdManager.rewardedVideoAd = null;
        // Signed out, so the paid shop first asks to sign in.
        com.google.android.gms.auth.api.signin.GoogleSignIn.account = null;
    }

    /**
     * Clicks the first view whose text contains the string, ignoring case; it throws when none
     * matches.
     */
    static void click(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Consumes the next started intent, so calls must follow the order in which the screens
     * started them.
     */
    static Intent next(Class<?> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Drops what MainMenu started at creation so next finds the Market intent. The menu is kept
     * for tests that use it later.
     */
    ActivityController<Market> market() {
        menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(menu, "Market");
        return Robolectric.buildActivity(Market.class, next(Market.class)).setup();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String row(Market m, int position, int id) {
        ListView list = m.findViewById(R.id.marketListView);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static void tap(Market m, int position) {
        ((ListView) m.findViewById(R.id.marketListView)).performItemClick(null, position, position);
    }

    /**
     * Checks the latest dialog's message before accepting it, then idles so the button's effects
     * have run.
     */
    static void yes(String message) {
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsShowPricesAndCountsAndBuyingAJokerSpendsItsPrice() {
        // 300 coins afford all four jokers: 80 + 60 + 50 + 20 = 210, leaving 90.
        prefs.writeIntValue(PrefsStore.coinsKey, 300);
        Market m = market().get();
        assertEquals("300", text(m, R.id.textCoinAmount));
        int[] titles = {R.string.unknown_words, R.string.joker_correct, R.string.joker_fifty, R.string.joker_pause, R.string.joker_synonym};
        int[] costs = {1500, 80, 60, 50, 20};
        String[][] keys = {null, PrefsStore.jokerCorrectKey, PrefsStore.jokerFiftyKey, PrefsStore.jokerPauseKey, PrefsStore.jokerSynonymKey};
        assertEquals(5, ((ListView) m.findViewById(R.id.marketListView)).getAdapter().getCount());
        assertTrue(row(m, 0, R.id.myInfo).endsWith("(" + m.getString(R.string.is_locked) + ")"));
        for (int i = 0; i < 5; i++) {
            assertEquals(m.getString(titles[i]), row(m, i, R.id.myTitle));
            assertEquals("" + costs[i], row(m, i, R.id.textCost));
            // A new account holds two of each joker.
            if (i > 0) assertTrue(row(m, i, R.id.myInfo).endsWith(m.getString(R.string.current_amount) + " 2)"));
        }

        // Example: coins fall 300, 220, 160, 110, 90 as each joker is bought, and each count goes
        // from 2 to 3.
        int coins = 300;
        for (int i = 1; i < 5; i++) {
            tap(m, i);
            coins -= costs[i];
            assertEquals(coins, prefs.readValue(PrefsStore.coinsKey).getValue());
            assertEquals(3, prefs.readValue(keys[i]).getValue());
            assertEquals("" + coins, text(m, R.id.textCoinAmount));
            assertTrue(row(m, i, R.id.myInfo).endsWith(m.getString(R.string.current_amount) + " 3)"));
        }

        // The joker stats page opens the shop too.
        ViewPager pager = menu.findViewById(R.id.statsViewPager);
        // The joker stats page is page 2; clicking its container starts Market again.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewById(R.id.containerStatsFragment2).performClick();
        next(Market.class);
    }

    @Test
    public void unlockAsksFirstThenSpendsAndTooFewCoinsShowTheMessage() {
        prefs.writeIntValue(PrefsStore.coinsKey, 2000);
        Market m = market().get();
        // Tapping the unlock only asks, and nothing is spent until the dialog is accepted.
        tap(m, 0);
        assertEquals(2000, prefs.readValue(PrefsStore.coinsKey).getValue());
        // Accepting spends 1500 of 2000, leaving 500, and stores the unlock flag as 1.
        yes(m.getString(R.string.unlock_question, "1500"));
        assertEquals(500, prefs.readValue(PrefsStore.coinsKey).getValue());
        assertEquals("1", prefs.readValue(PrefsStore.autoWrongSaveUnlockKey).getLabel());
        assertEquals("500", text(m, R.id.textCoinAmount));
        String unlocked = m.getString(R.string.save_wrong_wrongs_automatically) + "\n(" + m.getString(R.string.is_unlocked) + ")";
        assertEquals(unlocked, row(m, 0, R.id.myInfo));
        // A newly built Market reads the same unlocked state from prefs.
        assertEquals(unlocked, row(Robolectric.buildActivity(Market.class).setup().get(), 0, R.id.myInfo));

        // 70 coins are below the 80 this joker costs, so the tap shows a popup and changes
        // nothing.
        prefs.writeIntValue(PrefsStore.coinsKey, 70);
        tap(m, 1);
        // The looper is advanced 600 ms so a popup posted with a delay is shown before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(m.getString(R.string.insufficient_funds), ((TextView) popup.getContentView().findViewById(R.id.tv)).getText());
        assertEquals(70, prefs.readValue(PrefsStore.coinsKey).getValue());
        assertEquals(2, prefs.readValue(PrefsStore.jokerCorrectKey).getValue());
    }

    @Test
    public void readyVideoPaysFiftyCoinsThroughRewardAndComesBack() throws Exception {
        Market m = market().get();
        View watch = m.findViewById(R.id.buttonWatchVideo);
        // Polls up to 100 times, 20 ms apart (about two seconds), idling the looper each time,
        // until the video button is enabled.
        for (int i = 0; i < 100 && !watch.isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(watch.isEnabled());
        assertEquals(View.INVISIBLE, m.findViewById(R.id.progressBarVideo).getVisibility());
        assertEquals(m.getString(R.string.watch_one_video, "50"), ((TextView) watch).getText().toString());
        watch.performClick();
        Intent reward = next(Reward.class);
        assertEquals(50, reward.getIntExtra("coin_amount", 0));
        Reward r = Robolectric.buildActivity(Reward.class, reward).setup().get();
        // Building Reward pays at once: the starting 200 plus 50 is 250.
        assertEquals(250, prefs.readValue(PrefsStore.coinsKey).getValue());
        // After three seconds Reward goes back to Market by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(Market.class);
    }

    @Test
    public void noAdsBuyerGetsNoVideoButTheShopStillWorks() throws Exception {
        prefs.writeValue(PrefsStore.noAdsKey, "1");
        ActivityController<Market> c = market();
        // Waits past a normal load, then checks that with no-ads the video button stays disabled
        // and the spinner stays visible.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(c.get().findViewById(R.id.buttonWatchVideo).isEnabled());
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.progressBarVideo).getVisibility());
        c.pause().stop();
    }

    @Test
    public void paidShopAsksToSignInFirstAndBackGoesToMainMenu() {
        Market m = market().get();
        click(m, "Altın Satın Al");
        // Accepting starts sign-in, which is answered with success here.
        yes(m.getString(R.string.signin_question));
        ShadowActivity.IntentForResult sent = shadowOf(m).getNextStartedActivityForResult();
        shadowOf(m).receiveResult(sent.intent, Activity.RESULT_OK, sent.intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AchievementNotifier.isSignedIn(m));

        // Clears the sign-in intents so next sees the paid shop's start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(m, "Altın Satın Al");
        next(InAppPurchase.class);
        // Back from Market goes to MainMenu.
        m.onBackPressed();
        next(MainMenu.class);
    }
}
