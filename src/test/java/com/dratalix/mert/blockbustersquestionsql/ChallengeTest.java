/*
 * Plays the timed challenge from PlayMenu's button through its score screen, its sign-in prompt
 * and its continue after a video. Setup makes a signed-out account the active user and clears the
 * static state the screens keep across runs: ad, saved-score flag, sign-in account and the
 * leaderboard scores read by reflection. Time is virtual: pass runs the main looper, leave runs it
 * until a given time is left, and clock works back to the time the countdown was set to after an
 * answer. Intents started by any screen are taken through PlayMenu's shadow and built into the
 * next screen.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The timed challenge from PlayMenu's button: the run, its score screen and the continue after a video. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    /**
     * Starting point of every flow; next reads the starts of the other screens through it too,
     * such as Challenge opening ChallengeScore.
     */
    PlayMenu menu;
    PrefsStore prefs;

    @Before
    public void user() throws Exception {
        // The account is created and made active so this PrefsStore and the screens read the same
        // user.
        menu = Robolectric.buildActivity(PlayMenu.class).setup().get();
        PrefsStore.createAccount(menu, "Local Player"); // the stand-in player's name, so signing in keeps this user
        PrefsStore.setActiveUser(menu, "Local Player");
        prefs = new PrefsStore(menu, "Local Player");
        // Statics outlive a test in one process, so each one is reset here before a run.
        MainMenu.interstitialAd = null;
        ChallengeScore.scoreSaved = false;
        com.google.android.gms.auth.api.signin.GoogleSignIn.account = null;
        boards().clear();
    }

    static Map<?, ?> boards() throws Exception {
        // Reads the static scores map of LeaderboardsClient, keyed by leaderboard id, to see what
        // was posted.
        Field f = LeaderboardsClient.class.getDeclaredField("scores");
        f.setAccessible(true);
        return (Map<?, ?>) f.get(null);
    }

    static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the clock run on until the given time is left. */
    static void leave(Challenge c, double seconds) {
        // E.g. with 18 s left, leave(c, 9.3) runs 8700 ms.
        pass(Math.round((c.timer.getRemainingSeconds() - seconds) * 1000));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views by their text; the first match is clicked, and a missing label fails at
        // get(0).
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static long now() {
        return SystemClock.elapsedRealtime();
    }

    /** The time the clock was (re)built with at since: the time left plus the time passed (the buttons' slides run it on). */
    static double clock(Challenge c, long since) {
        // E.g. 20 s left one second after since gives 21.
        return c.timer.getRemainingSeconds() + (now() - since) / 1000.0;
    }

    Intent next(Class<?> expected) {
        // Takes and so consumes the next start, and checks its class.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup();
    }

    ActivityController<Challenge> start() {
        // Clicks PlayMenu's "Meydan Okuma" button.
        click(menu, "Meydan Okuma");
        return open(Challenge.class, next(Challenge.class));
    }

    /** Answers right or wrong (a wrong choice is a button not showing the answer). */
    static void answer(Challenge c, boolean right) {
        for (;;) {
            for (int id : new int[]{R.id.buttonChoice0, R.id.buttonChoice1, R.id.buttonChoice2, R.id.buttonChoice3}) {
                Button b = c.findViewById(id);
                // With right false the first button not showing the answer is clicked.
                if (b.getText().toString().equals(c.questionEntries[0].getLabel()) == right) {
                    b.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
            // If no button fits, a new question is loaded and the scan repeats.
            c.loadQuestion();
        }
    }

    @Test
    public void runAnswersAndTime() {
        // Unlocks the automatic saving of wrong words.
        prefs.writeValue(PrefsStore.autoWrongSaveUnlockKey, "1");
        long t = now();
        Challenge c = start().get();
        // A1's limit is 21 s.
        assertEquals(21.0, clock(c, t), 0.05);
        assertEquals("Hangi kelime? (A1)", text(c, R.id.text_word));
        assertEquals("200", text(c, R.id.textCoins));
        assertEquals("Puan: 0", text(c, R.id.textChallengePoint));
        while (!c.questionEntries[0].getLabel().contains("ı")) c.loadQuestion(); // an answer with an "i" is hidden
        String definition = text(c, R.id.text_definition);
        assertTrue(definition, definition.contains(".....") && !definition.toLowerCase().contains(Challenge.getCurrentWord()));

        // A right answer: a point and 4 s more, never above the stage limit.
        pass(3000);
        t = now();
        // After 3 s, 18 s are left; 18 + 4 = 22 is capped at 21.
        answer(c, true);
        assertEquals("Puan: 1", text(c, R.id.textChallengePoint));
        assertEquals(21.0, clock(c, t), 0.05);
        leave(c, 9.3);
        // 9.3 of 21 s is 44.3 %, shown as 44.
        assertEquals(44, ((ProgressBar) c.findViewById(R.id.progressBar)).getProgress()); // 9.3 of 21 s
        t = now();
        answer(c, true);
        // 9.3 + 4 = 13.3.
        assertEquals(13.3, clock(c, t), 0.05);

        // A wrong answer: 3.5 s less, the word saved to the wrong words (auto-save unlocked).
        leave(c, 10.3);
        String word = Challenge.getCurrentWord();
        t = now();
        answer(c, false);
        // 10.3 − 3.5 = 6.8.
        assertEquals(6.8, clock(c, t), 0.05);
        // The wrong-words list is comma-prefixed, and this word is its only entry.
        assertEquals("," + word, prefs.readValue(PrefsStore.wrongWordsKey).getLabel());
        assertEquals("\"" + word + "\" yanlış kelimelere eklendi.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, prefs.readValue(PrefsStore.totalCorrectsKey).getValue());
        assertEquals(1, prefs.readValue(PrefsStore.totalWrongsKey).getValue());

        // With less than 3.5 s left, a wrong answer ends the run at 0.
        leave(c, 0.9);
        // Nothing has ended yet at 0.9 s.
        assertNull(shadowOf(menu).getNextStartedActivity());
        // 0.9 is below the 3.5 s penalty, so the run ends at 0 with score 2.
        answer(c, false);
        Intent end = next(ChallengeScore.class);
        assertEquals(2, end.getIntExtra("score", -1));
        // 2 is above the stored best of 0.
        assertTrue(end.getBooleanExtra("is_high_score", false));

        // The time limit by stage, and the continue time from it.
        double[] limits = {21, 19, 17, 16, 14, 12};
        for (int i = 0; i < 6; i++) {
            // Stages follow slotLabels, A1 to C2; loadTimeLimit reads the stage from the store,
            // e.g. 21 / 2 + 2 = 12.5.
            prefs.writeValue(PrefsStore.stageKey, PrefsStore.slotLabels[i]);
            c.loadTimeLimit();
            assertEquals(limits[i], Challenge.timeLimit, 0);
            assertEquals(limits[i] / 2 + 2, Challenge.timeThreshold, 0);
        }
    }

    @Test
    public void synonymPauseAndBack() {
        ActivityController<Challenge> run = start();
        Challenge c = run.get();
        Button synonym = c.findViewById(R.id.buttonSynonym);
        while (!synonym.isEnabled()) c.loadQuestion();
        String definition = text(c, R.id.text_definition);
        synonym.performClick();
        assertFalse(synonym.isEnabled());
        assertTrue(text(c, R.id.text_definition).startsWith("İlgili Kelimeler:\n"));
        // The old definition follows after a blank line.
        assertTrue(text(c, R.id.text_definition).endsWith("\n\n" + definition));

        leave(c, 18.5);
        // A minute paused spends none of the clock: it is still 18.5 s on resume and nothing has
        // ended.
        run.pause();
        pass(60000);
        long t = now();
        run.resume();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals(18.5, clock(c, t), 0.05);
        // The run leaves "UnityChallenge" as AdManager's reward source.
        assertEquals("UnityChallenge", AdManager.rewardSource);

        c.onBackPressed();
        // Back asks; yes leaves for PlayMenu.
        yes();
        next(PlayMenu.class);
    }

    @Test
    public void timeUpScoreAndContinue() throws Exception {
        start();
        // 22 s is past A1's 21 s limit.
        pass(22000);
        Intent end = next(ChallengeScore.class);
        assertFalse(end.getBooleanExtra("is_high_score", true)); // 0 is not above the best 0
        ChallengeScore first = open(ChallengeScore.class, end).get();
        assertEquals("Puanınız", text(first, R.id.textTebrikler));
        assertEquals("0", text(first, R.id.textNewScore));
        // The video continue is offered after the first end.
        assertEquals(View.VISIBLE, first.findViewById(R.id.buttonWatchVideo).getVisibility());

        // OK while signed out: the sign-in prompt (once); yes signs in through the result.
        click(first, "Tamam");
        yes();
        // Yes starts sign-in for a result; answering it with RESULT_OK signs the user in.
        Intent signIn = shadowOf(first).peekNextStartedActivityForResult().intent;
        shadowOf(first).receiveResult(signIn, Activity.RESULT_OK, signIn);
        assertTrue(AchievementNotifier.isSignedIn(first));

        // The video continues the run: the same word, the threshold time, the score.
        String word = Challenge.getCurrentWord();
        first.findViewById(R.id.buttonWatchVideo).performClick();
        Intent again = next(Challenge.class);
        // override_word carries the word the run ended on.
        assertEquals(word, again.getStringExtra("override_word"));
        long t = now();
        Challenge c2 = open(Challenge.class, again).get();
        // The continue starts at A1's threshold, 21 / 2 + 2 = 12.5 s.
        assertEquals(12.5, clock(c2, t), 0.05);
        assertEquals(word, Challenge.getCurrentWord());
        answer(c2, true);
        pass(1000);
        answer(c2, true);
        // Two right answers, then 20 s to run out.
        pass(20000);

        // A record: shown, stored, coins (A1: 1 a point, 20 a point of the record), the challenge board.
        end = next(ChallengeScore.class);
        assertEquals(2, end.getIntExtra("score", -1));
        ChallengeScore second = open(ChallengeScore.class, end).get();
        assertEquals("Yeni Rekor: 2", text(second, R.id.textNewScore));
        // The old best at A1 was 0.
        assertEquals("A1 seviyesindeki en yüksek puanınız: 0", text(second, R.id.textOldHighScore));
        assertEquals("Toplam meydan okuma puanınız: 2", text(second, R.id.textChallengeScore));
        assertEquals(2, prefs.readValue(PrefsStore.challengeBestScoreA1Key).getValue());
        assertEquals(2, prefs.readValue(PrefsStore.challengePointsKey).getValue());
        // 200 plus 1 coin a point (2) plus 20 for each point above the old best (2 × 20 = 40).
        assertEquals(200 + 2 + 40, prefs.readValue(PrefsStore.coinsKey).getValue());
        // The score goes to the challenge leaderboard only, not the main one.
        assertEquals(2L, boards().get(second.getString(R.string.challenge_leaderboard_id)));
        assertNull(boards().get(second.getString(R.string.leaderboard_id)));
        // The video continue is offered only once a run.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.buttonWatchVideo).getVisibility()); // once a run

        click(second, "Tamam");
        Intent reward = next(Reward.class);
        // Reward is opened for 20 coins, coming from ChallengeScore.
        assertEquals(20, reward.getIntExtra("coin_amount", -1));
        assertEquals("ChallengeScore", reward.getStringExtra("opening_from"));
        // The first screen, now signed in and with no record, opens MainMenu to the challenge
        // board.
        click(first, "Tamam"); // signed in, no record
        assertEquals("#open_challenge_board", next(MainMenu.class).getStringExtra("message"));

        start();
        // Starting a run clears the watched flag.
        assertFalse(ChallengeScore.videoWatched); // a fresh run offers it again
    }

    @Test
    public void scoreByStage() {
        prefs.writeValue(PrefsStore.stageKey, "B2");
        prefs.writeIntValue(PrefsStore.challengeBestScoreB2Key, 2);
        Intent intent = new Intent(menu, ChallengeScore.class).putExtra("score", 4).putExtra("is_high_score", true);
        // Recreating the screen must not pay twice.
        ChallengeScore s = open(ChallengeScore.class, intent).recreate().get(); // e.g. a rotation: paid once
        // B2 pays 5 a point, 4 × 5 = 20, plus 20 for each point above the old best 2: 2 × 20 = 40,
        // so 260.
        assertEquals(200 + 4 * 5 + 2 * 20, prefs.readValue(PrefsStore.coinsKey).getValue());
        assertEquals("B2 seviyesindeki en yüksek puanınız: 2", text(s, R.id.textOldHighScore));
        assertEquals(4, prefs.readValue(PrefsStore.challengeBestScoreB2Key).getValue());
        // Challenge points get 4 × 5.
        assertEquals(4 * 5, prefs.readValue(PrefsStore.challengePointsKey).getValue());
        click(s, "Tamam");
        assertEquals(20, next(Reward.class).getIntExtra("coin_amount", -1));

        // No ads bought, in a fresh process: no offer; signed out after the prompt was shown: PlayMenu.
        prefs.writeValue(PrefsStore.noAdsKey, "1");
        // Statics as in a fresh process, with the sign-in prompt already shown and no video
        // watched.
        MainMenu.interstitialAd = null;
        AdManager.rewardedVideoAd = null;
        ChallengeScore.scoreSaved = true;
        ChallengeScore.videoWatched = false;
        s = open(ChallengeScore.class, intent.putExtra("score", 1).putExtra("is_high_score", false)).get();
        assertEquals(View.INVISIBLE, s.findViewById(R.id.buttonWatchVideo).getVisibility());
        // A score of 1 at B2 adds 5: 265.
        assertEquals(260 + 5, prefs.readValue(PrefsStore.coinsKey).getValue());
        assertEquals(4 * 5, prefs.readValue(PrefsStore.challengePointsKey).getValue()); // kept when higher
        click(s, "Tamam");
        // Signed out with the prompt already shown, OK goes to PlayMenu.
        next(PlayMenu.class);
    }
}
