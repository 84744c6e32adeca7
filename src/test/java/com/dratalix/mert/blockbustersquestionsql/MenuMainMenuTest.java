/*
 * Drives MainMenu under Robolectric for a user prepared by open: level 37 in B1, 1500 points and
 * set joker counts. The tests check the three stats pages of the ViewPager, the rank tiers at
 * LevelThresholds, the sound switch and delayed music, the play and corner buttons, the options
 * popup, pushed messages and About. fragment selects a pager page, idles, and finds the fragment
 * by class in the support fragment manager, so a page's views exist only after that lookup. Every
 * call to open replaces the menu and prefs fields.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static com.dratalix.mert.blockbustersquestionsql.MenuViews.started;
import static com.dratalix.mert.blockbustersquestionsql.MenuViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main menu, its stats pages and About. */
@RunWith(RobolectricTestRunner.class)
public class MenuMainMenuTest {

    MainMenu menu;
    PrefsStore prefs;

    /** A user at level 37 of B1 with 1500 points, then the main menu as Intro opens it with the message. */
    void open(String user, String message) {
        prefs = MenuViews.user(user);
        // Choice "2" sets the stage to B1, which the level line shows; levelKey is written after
        // it, so the planner works from the default level.
        new StageLevelPlanner(Robolectric.buildActivity(ChooseStage.class).get()).saveStageLevels("2");
        prefs.writeValue(PrefsStore.levelKey, "37");
        prefs.writeValue(PrefsStore.pointsKey, "1500");
        prefs.writeValue(PrefsStore.jokerPauseKey, "5");
        // An empty joker-correct value is shown as 0 on the jokers page.
        prefs.writeValue(PrefsStore.jokerCorrectKey, "");
        menu = Robolectric.buildActivity(MainMenu.class, new Intent().putExtra("message", message)).setup().get();
        // One second of looper time lets posted work run, such as the pushed-message popup and the
        // delayed music start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    Fragment fragment(int n) {
        ((ViewPager) menu.findViewById(R.id.statsViewPager)).setCurrentItem(n);
        shadowOf(Looper.getMainLooper()).idle();
        // Page index 0, 1 and 2 maps to the level, rank and joker fragments in that order.
        Class<?> c = new Class<?>[] {StatsLevelFragment.class, StatsRankFragment.class, StatsJokerFragment.class}[n];
        for (Fragment f : menu.getSupportFragmentManager().getFragments())
            if (f.getClass() == c) return f;
        // Null when no fragment of that class is attached, and page would then throw.
        return null;
    }

    View page(int n) {
        return fragment(n).getView();
    }

    String text(View v, int id) {
        return texts(v.findViewById(id)).trim();
    }

    int background(View v, int id) {
        // Compares the resource id the background drawable was created from, not its pixels.
        return shadowOf(v.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void statsPagesShowTheUsersProgress() {
        open("Mert", null);
        assertEquals("Hoş geldin Mert", text(page(0), R.id.textWelcome));
        assertEquals("Level: 37 / 100  -  B1", text(page(0), R.id.textLevel));
        assertEquals("200", text(page(0), R.id.textStatCoins));
        assertEquals(R.drawable.ach_amator, background(page(0), R.id.imageUserIcon));
        // 1500 points lands in the Amatör tier, and the rank page repeats the B1 stage.
        assertEquals("Amatör 1500 B1", text(page(1), R.id.textHeader) + " " + text(page(1), R.id.textScore)
                + " " + text(page(1), R.id.textStage));
        View jokers = page(2);
        assertEquals("2 5 0", text(jokers, R.id.textStatsJokerFifty) + " " + text(jokers, R.id.textStatsJokerPause)
                + " " + text(jokers, R.id.textStatsJokerCorrect));
        jokers.findViewById(R.id.containerStatsFragment2).performClick();
        assertEquals(Market.class.getName(), started(menu));
        // The version code is stored; a new user is greeted without a name.
        assertEquals("1", prefs.readValue(PrefsStore.versionCodeKey).getLabel());
        open("dg&U+UsdfherY+", null);
        assertEquals("Hoş geldin", text(page(0), R.id.textWelcome));
    }

    @Test
    public void rankTiersChangeAtTheirThresholds() {
        open("Mert", null);
        StatsLevelFragment level = (StatsLevelFragment) fragment(0);
        StatsRankFragment rank = (StatsRankFragment) fragment(1);
        int[] th = LevelThresholds.thresholds;
        int[] titles = {R.string.new_palyer, R.string.acemi, R.string.caylak, R.string.amator, R.string.tecrubeli,
                R.string.profesyonel, R.string.usta};
        int[] icons = {R.drawable.menu_hexagons, R.drawable.ach_acemi, R.drawable.ach_caylak, R.drawable.ach_amator,
                R.drawable.ach_tecrubeli, R.drawable.ach_profesyonel, R.drawable.ach_usta};
        for (int t = 0; t < 7; t++)
            for (int points : new int[] {t == 0 ? 0 : th[t - 1], (t == 6 ? 100000 : th[t]) - 1}) {
                prefs.writeValue(PrefsStore.pointsKey, String.valueOf(points));
                // Both fragments read points only when refreshed, so they refresh after each
                // write.
                level.refreshLevelViews();
                rank.refreshHeaderViews();
                assertEquals(menu.getString(titles[t]), text(rank.getView(), R.id.textHeader));
                assertEquals(icons[t], background(rank.getView(), R.id.imageUserExp));
                assertEquals(icons[t], background(level.getView(), R.id.imageUserIcon));
            }
    }

    @Test
    public void musicAndTheSoundSwitch() {
        open("Mert", null);
        assertNotNull(menu.backgroundMusic);
        menu.findViewById(R.id.buttonSound).performClick();
        assertEquals("0", prefs.readValue(PrefsStore.soundOnKey).getLabel());
        // soundEnabled is static on SoundPlayer, so the off state reaches the second menu built
        // below.
        assertFalse(SoundPlayer.soundEnabled);
        assertEquals(R.drawable.sound_off, background(menu.getWindow().getDecorView(), R.id.buttonSound));

        // A menu opened with the sound off keeps it off, and the switch turns it on.
        menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        assertFalse(SoundPlayer.soundEnabled);
        menu.findViewById(R.id.buttonSound).performClick();
        assertEquals("1", prefs.readValue(PrefsStore.soundOnKey).getLabel());
        assertTrue(SoundPlayer.soundEnabled);
        assertEquals(R.drawable.sound_on, background(menu.getWindow().getDecorView(), R.id.buttonSound));
    }

    @Test
    public void musicStartsFromTheLastSwitchOnlyAndNotAfterTheMenuStops() {
        MenuViews.user("Mert");
        ActivityController<MainMenu> c = Robolectric.buildActivity(MainMenu.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        c.get().findViewById(R.id.buttonSound).performClick();
        // Only the last switch-on counts, and music comes a second after it; at 600 ms there is
        // still none.
        c.get().findViewById(R.id.buttonSound).performClick(); // off and on: the music starts a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(c.get().backgroundMusic);
        c.pause().stop(); // left before it starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After pause and stop, a further second passes with no music, so stopping drops the
        // pending start.
        assertNull(c.get().backgroundMusic);
    }

    boolean askedToSignIn() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog must be showing and contain the sign-in question; it is dismissed so
        // the next check starts from a closed dialog.
        boolean asked = d.isShowing() && texts(d.getWindow().getDecorView()).contains(menu.getString(R.string.signin_question));
        d.dismiss();
        return asked;
    }

    @Test
    public void buttonsAndMenusOpenTheirScreens() {
        open("Mert", null);
        ViewGroup play = menu.findViewById(R.id.button_expandable);
        // The first child expands the button and the later children are its entries, so each
        // choice takes two clicks.
        play.getChildAt(0).performClick();
        play.getChildAt(1).performClick();
        assertEquals(PracticeMenu.class.getName(), started(menu));
        play.getChildAt(0).performClick();
        play.getChildAt(2).performClick();
        assertEquals(PlayMenu.class.getName(), started(menu));
        MenuViews.click(menu, "Market");
        assertEquals(Market.class.getName(), started(menu));
        menu.findViewById(R.id.imageGameIcon).performClick();
        assertEquals(About.class.getName(), started(menu));
        // Signed out, the corner button's achievements ask to sign in.
        ViewGroup corner = menu.findViewById(R.id.button_expandable_corner);
        corner.getChildAt(0).performClick();
        corner.getChildAt(2).performClick();
        assertTrue(askedToSignIn());

        MenuViews.click(menu, "Menü");
        Menu options = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // Popup items are run through their invoke method by reflection, as a tap would. Item 3
        // opens About, item 1 asks to sign in, and item 0 starts an activity for result with
        // request code 9001.
        ReflectionHelpers.callInstanceMethod(options.getItem(3), "invoke");
        assertEquals(About.class.getName(), started(menu));
        ReflectionHelpers.callInstanceMethod(options.getItem(1), "invoke");
        assertTrue(askedToSignIn());
        ReflectionHelpers.callInstanceMethod(options.getItem(0), "invoke");
        assertEquals(9001, shadowOf(menu).getNextStartedActivityForResult().requestCode);

        menu.onBackPressed();
        // Back moves the task to the back instead of finishing the menu.
        assertTrue(shadowOf(menu).isTaskMovedToBack());

        // Big screens get the plain play and practice buttons.
        RuntimeEnvironment.setQualifiers("w800dp-h1280dp");
        open("Mert", null);
        assertEquals(View.GONE, menu.findViewById(R.id.button_expandable).getVisibility());
        MenuViews.click(menu, "Oyna");
        assertEquals(PlayMenu.class.getName(), started(menu));
        MenuViews.click(menu, "Pratik");
        assertEquals(PracticeMenu.class.getName(), started(menu));
    }

    @Test
    public void pushedTextsShowAndCommandsRun() {
        open("Mert", "Yeni kelimeler geldi!");
        // Half a second more lets the plain message show in a popup, whose OK button closes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Yeni kelimeler geldi!", text(shown.getContentView(), R.id.tv));
        shown.getContentView().findViewById(R.id.buttonOK).performClick();
        assertFalse(shown.isShowing());

        open("Mert", "#open_signin_inent");
        // The sign-in command starts the activity for result with request code 9001, the same as
        // options item 0.
        assertEquals(9001, shadowOf(menu).getNextStartedActivityForResult().requestCode);
        // Signed out, the challenge board opens nothing.
        open("Mert", "#open_challenge_board");
        assertNull(shadowOf(menu).getNextStartedActivityForResult());
    }

    @Test
    public void messageOfAMenuLeftBeforeItShowsStaysHidden() {
        MenuViews.user("Mert");
        // Finishing before the posted popup runs leaves no popup window at all after the idle.
        menu = Robolectric.buildActivity(MainMenu.class, new Intent().putExtra("message", "Merhaba")).setup().get();
        menu.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aboutShowsCreditsAndVersionAndRatesMailsAndShares() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        ListView credits = about.findViewById(R.id.listViewAbout);
        // The credits list has 23 rows.
        assertEquals(23, credits.getAdapter().getCount());
        assertEquals("Sürüm: 1.0", text(about.getWindow().getDecorView(), R.id.textVersion));

        MenuViews.click(about, "Bizi Değerlendirin");
        assertEquals("market://details?id=com.dratalix.mert.blockbustersquestionsql",
                shadowOf(about).getNextStartedActivity().getDataString());
        MenuViews.click(about, "Geri Bildirim Gönder");
        // Feedback and share start chooser intents, so the intent they wrap is read from
        // EXTRA_INTENT.
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/html", mail.getType());
        assertEquals(about.getString(R.string.contact_mail_adress), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        MenuViews.click(about, about.getString(R.string.share_app));
        Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text ends with two newlines and the app's store page address.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "\n\nhttp://play.google.com/store/apps/details?id=com.dratalix.mert.blockbustersquestionsql"));

        about.onBackPressed();
        assertEquals(MainMenu.class.getName(), started(about));
    }

    @Test
    public void rateWithNoStoreAppOpensNothing() {
        // With checkActivities(true), intents that nothing resolves throw, so neither the rate
        // button nor the dialog's positive button may start anything or crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        About about = Robolectric.buildActivity(About.class).setup().get();
        MenuViews.click(about, "Bizi Değerlendirin");
        new RateDialog(about).show(); // as Result asks
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(started(about));
    }
}
