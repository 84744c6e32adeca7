/*
 * Checks how Intro routes a launch under Robolectric. A first start creates and activates an
 * account with its start values, makes two notification channels and subscribes to a topic. Later
 * starts go to ChooseStage, to MainMenu, or to the screen a push message names. Every case goes
 * through launch, which builds Intro, idles the main looper and reads the next started intent, and
 * stored reads values back for whichever user Intro made active. The file also covers the AppIntro
 * slide sets, where skip, done and back lead, and how ChooseStage and StageLevelPlanner store a
 * chosen stage and its change levels.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.dratalix.mert.blockbustersquestionsql.MenuViews.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Intro (launch routing and push messages), the intro slides and the stage choice. */
@RunWith(RobolectricTestRunner.class)
public class MenuIntroTest {

    /**
     * Set by every launch call and read by stored and by the stage writes, so it always holds the
     * most recent Intro; launch must run before either of them.
     */
    Intro intro;

    /** Starts Intro as the launcher (or a push) does, lets the splash pass and gives the screen it opens. */
    Intent launch(String message) {
        // The message extra is how a push text reaches Intro; null gives a plain launcher start.
        Intent in = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).putExtra("message", message);
        intro = Robolectric.buildActivity(Intro.class, in).setup().get();
        // Idling one second of main-looper time lets Intro's posted work run; without it the next
        // started intent would not exist yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(intro).getNextStartedActivity();
    }

    String launched(String message) {
        // Only for intents addressed to a class; the store-link case carries data instead and is
        // read through launch.
        return launch(message).getComponent().getClassName();
    }

    String stored(String[] key) {
        // Opens the store of the user Intro made active, so it reads what Intro wrote rather than
        // a fixed account; readValue returns a LabelValue whose label holds the stored text.
        return new PrefsStore(intro, PrefsStore.getActiveUser(intro)).readValue(key).getLabel();
    }

    @Test
    public void newUserGetsAccountChannelsTopicAndFirstIntroSlide() {
        // A first start with no message creates the account and opens AppIntro with the
        // first-intro slides on page 0.
        Intent next = launch(null);
        assertEquals("dg&U+UsdfherY+", PrefsStore.getActiveUser(intro));
        assertEquals("200", stored(PrefsStore.coinsKey));
        assertEquals("A1", stored(PrefsStore.stageKey));
        assertEquals("2", stored(PrefsStore.jokerFiftyKey));
        assertEquals("1", stored(PrefsStore.ydsUnlockKey));
        // The change-levels value is a comma-led list of level numbers; a chosen stage later
        // rewrites it, as the ChooseStage test shows with a different list.
        assertEquals(",6,20,40,70,85", stored(PrefsStore.stageChangeLevelsKey));
        assertEquals("1", stored(PrefsStore.firstIntroKey));
        NotificationManager nm = intro.getSystemService(NotificationManager.class);
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, nm.getNotificationChannel("channel_loud").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_LOW, nm.getNotificationChannel("channel_silent").getImportance());
        assertTrue(FirebaseMessaging.getInstance().topics.contains("all"));

        assertEquals("first_intro", next.getStringExtra("which_intro"));
        AppIntro slides = Robolectric.buildActivity(AppIntro.class, next).setup().get();
        assertEquals(0, slides.getPager().getCurrentItem());
        assertTrue(MenuViews.texts(slides.getSlides().get(0).getView()).startsWith("Hoş Geldiniz!"));
    }

    @Test
    public void laterStartsGoToChooseStageUntilAStageIsChosenThenToMainMenu() {
        // The first launch is used up by the new-user path, so the next two show routing for an
        // existing user.
        launch(null);
        assertEquals(ChooseStage.class.getName(), launched(null));
        // A second start still goes to ChooseStage, so opening that screen records nothing by
        // itself; only writing stagePreferenceKey moves routing to MainMenu.
        assertEquals(ChooseStage.class.getName(), launched(null));
        new PrefsStore(intro, PrefsStore.getActiveUser(intro)).writeValue(PrefsStore.stagePreferenceKey, "3");
        assertEquals(MainMenu.class.getName(), launched(null));
    }

    @Test
    public void pushMessagesOpenTheirScreens() {
        launch(null);
        // A stage is written first so every launch below starts from the same state as a user who
        // has already chosen.
        new PrefsStore(intro, PrefsStore.getActiveUser(intro)).writeValue(PrefsStore.stagePreferenceKey, "2");
        assertEquals(PracticeIntro.class.getName(), launched("#open_practice"));
        assertEquals(Map.class.getName(), launched("#open_map"));
        assertEquals(Challenge.class.getName(), launched("#open_challenge"));
        assertEquals("favorite_cards", launch("#open_word_cards").getStringExtra("word_card_type"));
        // The first bubble-buster push opens the bubble intro and sets bubbleIntroKey to "1"; the
        // second push, seeing that flag, goes straight to BubbleBuster.
        assertEquals("bubble_intro", launch("#open_bubble_buster").getStringExtra("which_intro"));
        assertEquals("1", stored(PrefsStore.bubbleIntroKey));
        assertEquals(BubbleBuster.class.getName(), launched("#open_bubble_buster"));
        // The text after the asterisk becomes the package id inside the store intent's data.
        assertEquals("market://details?id=com.example.other", launch("#direct_to_app*com.example.other").getDataString());

        // Commands Intro doesn't know, and plain texts, go on to MainMenu with the message.
        Intent menu = launch("#open_signin_inent");
        assertEquals(MainMenu.class.getName(), menu.getComponent().getClassName());
        assertEquals("#open_signin_inent", menu.getStringExtra("message"));
        assertEquals("Merhaba", launch("Merhaba").getStringExtra("message"));
    }

    @Test
    public void storeLinkWithNoStoreAppGoesOnToTheMenu() {
        launch(null);
        new PrefsStore(intro, PrefsStore.getActiveUser(intro)).writeValue(PrefsStore.stagePreferenceKey, "2");
        // With checkActivities(true), starting an intent that no installed activity resolves
        // throws, so the store link fails as it would with no store app and Intro carries on to
        // MainMenu.
        shadowOf(intro.getApplication()).checkActivities(true);
        assertEquals(MainMenu.class.getName(), launched("#direct_to_app*com.example.other"));
    }

    AppIntro slides(String which) {
        // will_open is given so the bubble intro can hand it on; the bubble case in the exit test
        // expects it back as opening_from.
        Intent in = new Intent().putExtra("which_intro", which).putExtra("will_open", "Market");
        return Robolectric.buildActivity(AppIntro.class, in).setup().get();
    }

    @Test
    public void eachIntroShowsItsSlides() {
        assertEquals(5, slides("first_intro").getSlides().size());
        assertEquals(6, slides("bubble_intro").getSlides().size());
        assertEquals(6, slides("ads_intro").getSlides().size());
        AppIntro campaign = slides("campaign_intro");
        assertEquals(7, campaign.getSlides().size());
        // Selecting page 2 and idling makes the pager build that slide; its texts are then
        // compared with a fresh inflation of intro_campaign_4.
        campaign.getPager().setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MenuViews.texts(LayoutInflater.from(campaign).inflate(R.layout.intro_campaign_4, null)),
                MenuViews.texts(campaign.getSlides().get(2).getView()));
    }

    /** Leaves the intro by skip, done or back and gives the screen started. */
    Intent leave(AppIntro a, String how) {
        // Each branch is a separate if, so how must be exactly one of the three names; any other
        // value leaves the intro open and the result is null.
        if (how.equals("skip")) a.findViewById(R.id.skip).performClick();
        if (how.equals("back")) a.onBackPressed();
        if (how.equals("done")) {
            // The pager is moved to the last slide before done is clicked, index size minus one,
            // so 4 for the five first-intro slides.
            a.getPager().setCurrentItem(a.getSlides().size() - 1);
            a.findViewById(R.id.done).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void skipDoneAndBackLeadWhereTheIntroSays() {
        // Each intro is rebuilt for every way out, because leaving consumes its started intent;
        // all three ways must reach the same screen.
        for (String how : new String[] {"skip", "done", "back"}) {
            assertEquals(Intro.class.getName(), leave(slides("first_intro"), how).getComponent().getClassName());
            Intent bubble = leave(slides("bubble_intro"), how);
            assertEquals(BubbleBuster.class.getName(), bubble.getComponent().getClassName());
            assertEquals("Market", bubble.getStringExtra("opening_from"));
            assertEquals(Map.class.getName(), leave(slides("campaign_intro"), how).getComponent().getClassName());
            // The ads intro shows the main-menu ad, whose close opens the map.
            assertEquals(Map.class.getName(), leave(slides("ads_intro"), how).getComponent().getClassName());
        }
    }

    @Test
    public void choosingAStageStoresItAndOpensTheMainMenu() {
        // ChooseStage writes to the active user, so the account is created and activated before
        // the screen is built.
        PrefsStore prefs = MenuViews.user("dg&U+UsdfherY+");
        ChooseStage screen = Robolectric.buildActivity(ChooseStage.class).setup().get();
        MenuViews.click(screen, "B1 - B2");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", prefs.readValue(PrefsStore.stagePreferenceKey).getLabel());
        assertNull(started(screen));

        MenuViews.click(screen, "A1 - A2");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", prefs.readValue(PrefsStore.stagePreferenceKey).getLabel());
        assertEquals("A1", prefs.readValue(PrefsStore.stageKey).getLabel());
        // Choosing A1 - A2 rewrites the change levels to a list that differs from the new-user
        // default of ",6,20,40,70,85".
        assertEquals(",6,17,37,65,80", prefs.readValue(PrefsStore.stageChangeLevelsKey).getLabel());
        assertEquals(MainMenu.class.getName(), started(screen));
    }

    @Test
    public void stageChangeLevelsSplitTheLevelsLeftFromEachStart() {
        PrefsStore prefs = MenuViews.user("Mert");
        StageLevelPlanner planner = new StageLevelPlanner(Robolectric.buildActivity(ChooseStage.class).get());
        // Each row is choice, resulting stage, change levels. Choice "2" gives B1 with three
        // changes, while "3" and "0" both give C1 with a single change at 44.
        String[][] expected = {{"2", "B1", ",24,58,76"}, {"3", "C1", ",44"}, {"0", "C1", ",44"}};
        for (String[] e : expected) {
            planner.saveStageLevels(e[0]);
            assertEquals(e[0], prefs.readValue(PrefsStore.stagePreferenceKey).getLabel());
            assertEquals(e[1], prefs.readValue(PrefsStore.stageKey).getLabel());
            assertEquals(e[2], prefs.readValue(PrefsStore.stageChangeLevelsKey).getLabel());
        }
        // From level 50 only the 50 levels left are split.
        prefs.writeValue(PrefsStore.levelKey, "50");
        planner.saveStageLevels("1");
        assertEquals(",53,58,68,82,89", prefs.readValue(PrefsStore.stageChangeLevelsKey).getLabel());
    }
}
