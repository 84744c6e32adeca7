/*
 * Drives sign-in, cloud saves, leaderboard scores and achievement unlocks through the screens
 * (MainMenu, ChallengeScore, DevPage) and through AchievementNotifier and SaveData directly. The
 * state involved is static: the account on GoogleSignIn, PlayersClient.signInRequired,
 * AchievementNotifier.busy, the saved game under AchievementNotifier.currentSaveName and the
 * achievements of Games.getAchievementsClient. That is why clean resets all of it before every
 * test. Helpers make a local PrefsStore user active, mark the device signed in, and read or
 * overwrite the cloud save as JSON. Other helpers find views by text and read the latest popup or
 * dialog. Sign-in round trips are answered by hand through the shadow activity's pending results.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.SnapshotsClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, cloud save, leaderboards and achievements through the games stand-in, as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class GamesServicesTest {
    /**
     * PLAYER is the name the signed-in player reports. Sign-in switches the active user to it, so
     * tests starting as PLAYER keep their local data.
     */
    static final String NEW_USER = "dg&U+UsdfherY+", PLAYER = "Local Player";
    Activity home;

    /**
     * Signs out and clears both flags. It overwrites the cloud save with an empty byte array so
     * later reads start empty, and resets achievements. It then builds the plain host activity
     * used for prefs and AchievementNotifier.
     */
    @Before
    public void clean() {
        com.google.android.gms.auth.api.signin.GoogleSignIn.account = null;
        PlayersClient.signInRequired = false;
        AchievementNotifier.busy = false;
        new SnapshotsClient().commitAndClose(new com.google.android.gms.games.snapshot.Snapshot(AchievementNotifier.currentSaveName, new byte[0]), null);
        Games.getAchievementsClient(null, null).reset();
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Creates the account and makes it active before returning its store. Screens built afterwards
     * act on this active user.
     */
    PrefsStore user(String name) {
        PrefsStore.createAccount(home, name);
        PrefsStore.setActiveUser(home, name);
        return new PrefsStore(home, name);
    }

    /**
     * A non-null account is how these tests enter the signed-in state; clean sets it back to null.
     */
    static void signedIn() {
        com.google.android.gms.auth.api.signin.GoogleSignIn.account = new GoogleSignInAccount();
    }

    /**
     * Parses the whole saved game as JSON. Right after clean the contents are empty, so this
     * throws until something has been uploaded.
     */
    static JSONObject cloud() throws Exception {
        return new JSONObject(new String(new SnapshotsClient().open(AchievementNotifier.currentSaveName, true, 3).getResult().getData().getSnapshotContents().readFully()));
    }

    /**
     * The time is stamped before serializing because the menu's sync compares it with the local
     * timeKey to choose a side.
     */
    static void putCloud(SaveData data, long time) {
        data.setTime(time);
        new SnapshotsClient().commitAndClose(new com.google.android.gms.games.snapshot.Snapshot(AchievementNotifier.currentSaveName, data.toBytes()), null);
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly, or null when
     * none matches.
     */
    static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Advances the main looper two seconds so delayed popups are shown, then reads the latest
     * popup's R.id.tv text. It fails if no popup appeared.
     */
    static String shownMessage() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((TextView) popup.getContentView().findViewById(R.id.tv)).getText().toString();
    }

    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Takes the pending for-result intent and checks it uses code 9001. It then answers RESULT_OK
     * with the intent as data for success, or null data, which the screens treat as a failed
     * sign-in.
     */
    static void signInResult(Activity a, boolean ok) {
        ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(9001, sent.requestCode);
        shadowOf(a).receiveResult(sent.intent, Activity.RESULT_OK, ok ? sent.intent : null);
    }

    /**
     * The new user's stage and favorite words move into the PLAYER account on sign-in. Because
     * clean emptied the cloud save, the local copy is also uploaded.
     */
    @Test
    public void signInFromOptionsMenuMovesNewUserToPlayerAndUploads() throws Exception {
        PrefsStore local = user(NEW_USER);
        local.writeValue(PrefsStore.stageKey, "B2");
        local.writeValue(PrefsStore.favoriteWordsKey, ",apple,pear");
        MainMenu m = Robolectric.buildActivity(MainMenu.class).setup().get();
        byText(m.getWindow().getDecorView(), "Menü").performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(0, 0); // "Giriş Yap", the first item
        signInResult(m, true);

        assertEquals(PLAYER, PrefsStore.getActiveUser(m));
        PrefsStore player = new PrefsStore(m, PLAYER);
        assertEquals(",apple,pear", player.readValue(PrefsStore.favoriteWordsKey).getLabel());
        assertEquals(m.getString(R.string.signin_success), ShadowToast.getTextOfLatestToast());
        JSONObject c = cloud(); // the cloud was empty, so it takes the local copy
        assertEquals("B2", c.get("Stage"));
        assertEquals(",apple,pear", c.get("Favorite Words"));
    }

    /**
     * Tapping Skorlar while signed out asks to sign in first. Accepting starts sign-in, and a
     * failed result shows the generic error dialog, leaves the device signed out and keeps the
     * local user active.
     */
    @Test
    public void signInPromptAndFailure() {
        user(NEW_USER);
        MainMenu m = Robolectric.buildActivity(MainMenu.class).setup().get();
        byText(m.getWindow().getDecorView(), "Skorlar").performClick();
        assertEquals(m.getString(R.string.signin_question), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the button queued on the main looper before the sign-in request is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        signInResult(m, false);
        assertEquals(m.getString(R.string.signin_other_error), dialogMessage());
        assertFalse(AchievementNotifier.isSignedIn(m));
        assertEquals(NEW_USER, PrefsStore.getActiveUser(m));
    }

    /**
     * The #open_challenge_board message extra makes MainMenu start a leaderboard (code 9004) at
     * creation. The corner's first then second child starts the leaderboard intent again, and
     * Başarımlar starts code 9003.
     */
    @Test
    public void boardsAndAchievementsOpenWhenSignedIn() {
        user(PLAYER);
        signedIn();
        MainMenu m = Robolectric.buildActivity(MainMenu.class,
                new Intent().putExtra("message", "#open_challenge_board")).setup().get();
        assertEquals(9004, shadowOf(m).getNextStartedActivityForResult().requestCode);
        ViewGroup corner = m.findViewById(R.id.button_expandable_corner);
        corner.getChildAt(0).performClick();
        corner.getChildAt(1).performClick();
        ShadowActivity.IntentForResult board = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(9004, board.requestCode);
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", board.intent.getAction());
        byText(m.getWindow().getDecorView(), "Başarımlar").performClick();
        assertEquals(9003, shadowOf(m).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void challengeTotalIsSentToTheLeaderboard() throws Exception {
        PrefsStore p = user(PLAYER);
        p.writeValue(PrefsStore.stageKey, "B2");
        p.writeValue(PrefsStore.challengeBestScoreA1Key, "10");
        signedIn();
        // Reads LeaderboardsClient's private static scores map by reflection and clears it, so
        // only this run's submission is in it.
        Field f = LeaderboardsClient.class.getDeclaredField("scores");
        f.setAccessible(true);
        Map<?, ?> scores = (Map<?, ?>) f.get(null);
        scores.clear();
        Robolectric.buildActivity(ChallengeScore.class,
                new Intent().putExtra("score", 12).putExtra("is_high_score", true)).setup();
        // Example: A1 best 10 counts once and the new B2 run of 12 counts five times, so 10 + 60 =
        // 70 is submitted.
        assertEquals(10L * 1 + 12 * 5, scores.get(home.getString(R.string.challenge_leaderboard_id))); // A1 best, B2 run
    }

    /**
     * Signed out, an unlock pays nothing and the new account's 200 coins stay. Signed in, it adds
     * 100, appends a LottieAnimationView to the content view and shows a popup naming the id and
     * the 100 coins.
     */
    @Test
    public void unlockPaysAndShowsOnlyWhenSignedIn() {
        String id = home.getString(R.string.achievement_kelime_avcisi);
        PrefsStore p = user(PLAYER);
        new AchievementNotifier(home).unlockAchievement(id);
        assertEquals(200, p.readValue(PrefsStore.coinsKey).getValue());

        signedIn();
        new AchievementNotifier(home).unlockAchievement(id);
        assertEquals(300, p.readValue(PrefsStore.coinsKey).getValue());
        ViewGroup content = home.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof LottieAnimationView);
        assertEquals(home.getString(R.string.achievement_unlocked, id, "100"), shownMessage());
    }

    /**
     * A tester account's unlock is recorded in the achievements client, and DevPage's Tümünü
     * Sıfırla button brings the count back to zero.
     */
    @Test
    public void devPageResetClearsTheTestersAchievements() {
        user("tester_alpha");
        signedIn();
        new AchievementNotifier(home).unlockAchievement("a");
        assertEquals(1, Games.getAchievementsClient(null, null).load(true).getResult().get().getCount());
        DevPage d = Robolectric.buildActivity(DevPage.class).setup().get();
        byText(d.getWindow().getDecorView(), "Tümünü Sıfırla").performClick();
        assertEquals(0, Games.getAchievementsClient(null, null).load(true).getResult().get().getCount());
    }

    /**
     * Bytes round trip keeps Time as the string "42" and every prefs value. Writing the copy into
     * user B and rebuilding from B's prefs gives the same JSON once Time is removed, so a fresh
     * SaveData carries no Time.
     */
    @Test
    public void saveDataRoundTripKeepsEveryValue() {
        PrefsStore p = user("A");
        p.writeValue(PrefsStore.stageKey, "C1");
        p.writeValue(PrefsStore.wrongWordsKey, ",cat,dog");
        p.writeValue(PrefsStore.emailKey, "a@b.c");
        SaveData saved = new SaveData(home);
        saved.setTime(42);
        SaveData back = new SaveData(saved.toBytes(), home);
        assertEquals("42", back.getJson().opt("Time"));
        assertEquals("C1", back.getJson().opt("Stage"));
        user("B");
        back.writeToPrefs();
        back.getJson().remove("Time");
        assertEquals(back.getJson().toString(), new SaveData(home).getJson().toString());
        assertEquals(",cat,dog", new PrefsStore(home, "B").readValue(PrefsStore.wrongWordsKey).getLabel());
    }

    /**
     * Each step overwrites the cloud save, then rebuilds MainMenu to trigger one sync and reads
     * which side won.
     */
    @Test
    public void menuSyncKeepsTheNewerSide() throws Exception {
        PrefsStore p = user(PLAYER);
        signedIn();
        // other starts as a copy of the local data and differs only in Stage and time, so Stage
        // shows which side won.
        SaveData other = new SaveData(home);
        other.getJson().put("Stage", "C2");
        putCloud(other, 5000);
        p.writeValue(PrefsStore.timeKey, "5001"); // local strictly newer: local goes up
        Robolectric.buildActivity(MainMenu.class).setup();
        // A1 is the new account's stage; the cloud holds it only because the local copy went up.
        assertEquals("A1", cloud().get("Stage"));

        putCloud(other, 6000);
        p.writeValue(PrefsStore.timeKey, "6000"); // equal times: the cloud copy comes down
        Robolectric.buildActivity(MainMenu.class).setup();
        assertEquals("C2", p.readValue(PrefsStore.stageKey).getLabel());

        putCloud(other, 1);
        AchievementNotifier.busy = true; // a sync running: the menu starts none
        Robolectric.buildActivity(MainMenu.class).setup();
        assertEquals("1", cloud().get("Time"));
    }

    /**
     * A save into a snapshot that cannot be opened must still clear busy, since while busy is set
     * the menu starts no sync.
     */
    @Test
    public void failedSaveOpenEndsTheSave() {
        user(PLAYER);
        signedIn();
        AchievementNotifier n = new AchievementNotifier(home);
        n.silentSignIn(); // binds the saved-games client, as the menu's sync does
        n.saveSnapshot(new com.google.android.gms.games.snapshot.SnapshotMetadata("gone"), new SaveData(home)); // no such saved game
        assertFalse(AchievementNotifier.busy);
    }

    /**
     * Starting the menu signed in switches from the tester account to PLAYER, creating that
     * account, and uploads a save whose Name is PLAYER.
     */
    @Test
    public void silentSignInSwitchesToTheSignedInPlayer() throws Exception {
        user("tester_beta");
        signedIn();
        MainMenu m = Robolectric.buildActivity(MainMenu.class).setup().get();
        assertEquals(PLAYER, PrefsStore.getActiveUser(m));
        assertTrue(PrefsStore.accountExists(m, PLAYER));
        assertEquals(PLAYER, cloud().get("Name"));
    }

    /**
     * When the players client requires sign-in, the menu's silent sign-in signs out and shows the
     * silent_signin_fail popup.
     */
    @Test
    public void signInRequiredSignsOut() {
        user(PLAYER);
        signedIn();
        PlayersClient.signInRequired = true;
        MainMenu m = Robolectric.buildActivity(MainMenu.class).setup().get();
        assertFalse(AchievementNotifier.isSignedIn(m));
        assertEquals(m.getString(R.string.silent_signin_fail), shownMessage());
    }
}
