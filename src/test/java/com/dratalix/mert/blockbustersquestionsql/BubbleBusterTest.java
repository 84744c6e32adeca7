/*
 * Runs Robolectric tests of the bubble game's flow: the intro shown on the first round, a played
 * round, its score and rating, the coin reward, and a round started from a map cell. play() starts
 * a round and drives the renderer by hand, calling the surface callbacks and drawing frames the
 * way a GL host would. It then reads the renderer's private bubbles by reflection and splits them
 * into right (the header word's synonyms, in database order) and wrong. tap() turns a bubble's
 * physics position into screen pixels and sends a down and an up there, so picks go through the
 * view's real touch path.
 */
package com.dratalix.mert.blockbustersquestionsql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torberia.bubblepicker.rendering.BubblePicker;
import com.torberia.bubblepicker.rendering.Bubble;
import com.torberia.bubblepicker.rendering.PickerRenderer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BubbleBusterTest {

    private PrefsStore prefs;
    private BubbleBuster game;
    private PickerRenderer renderer;
    /**
     * JUnit makes a new test instance for each test, so these lists start empty in every test that
     * calls play.
     */
    private final List<Bubble> right = new ArrayList<>();
    private final List<Bubble> wrong = new ArrayList<>();

    @Before
    public void createUser() {
        // Every test gets a fresh active account "u" with the bubble intro marked as seen, so
        // rounds open directly unless a test resets the flag.
        Activity host = Robolectric.buildActivity(Activity.class).get();
        PrefsStore.createAccount(host, "u");
        PrefsStore.setActiveUser(host, "u");
        prefs = new PrefsStore(host, "u");
        prefs.writeValue(PrefsStore.bubbleIntroKey, "1");
    }

    @Test
    public void theFirstRoundShowsTheIntroWhichLeadsBackToTheGameWithTheSameOpening() {
        // Resetting the flag to "0" forces the intro on the next round.
        prefs.writeValue(PrefsStore.bubbleIntroKey, "0");
        // Clicking the menu button labelled with this text should open the intro instead of the
        // game.
        Intent intro = next(click(start(PlayMenu.class, null), "Baloncuk Avı"), AppIntro.class);
        assertEquals("bubble_intro", intro.getStringExtra("which_intro"));
        // The flag is set back to "1" as soon as the intro is opened, so the intro appears only
        // once.
        assertEquals("1", prefs.readValue(PrefsStore.bubbleIntroKey).getLabel());
        AppIntro slides = start(AppIntro.class, intro);
        slides.findViewById(R.id.skip).performClick();
        // PlayMenu passed no opening_from, so none comes back after the slides are skipped.
        assertNull(next(slides, BubbleBuster.class).getStringExtra("opening_from"));

        prefs.writeValue(PrefsStore.bubbleIntroKey, "0");
        // A round opened from Map passes "Map" on as will_open, and the done button returns it as
        // opening_from.
        intro = next(start(BubbleBuster.class, new Intent().putExtra("opening_from", "Map")), AppIntro.class);
        assertEquals("Map", intro.getStringExtra("will_open"));
        slides = start(AppIntro.class, intro);
        slides.findViewById(R.id.done).performClick();
        assertEquals("Map", next(slides, BubbleBuster.class).getStringExtra("opening_from"));

        prefs.writeValue(PrefsStore.bubbleIntroKey, "0");
        prefs.writeValue(PrefsStore.firstIntroKey, "1");
        prefs.writeValue(PrefsStore.stagePreferenceKey, "1");
        // The launcher only moves on after a delay, which the 1000 ms idle runs.
        Intro launcher = start(Intro.class, new Intent().putExtra("message", "#open_bubble_buster"));
        idle(1000);
        assertEquals("bubble_intro", next(launcher, AppIntro.class).getStringExtra("which_intro"));
    }

    @Test
    public void aRoundFromPlayMenuEndsWhenEverySynonymIsPickedAndOpensItsScore() throws Exception {
        play(next(click(start(PlayMenu.class, null), "Baloncuk Avı"), BubbleBuster.class));
        String word = ((TextView) game.findViewById(R.id.textSynonymHeader)).getText().toString();
        // The header is the word with a capital first letter; lower-casing that letter must give a
        // word from the A1 table.
        assertTrue(Character.isUpperCase(word.charAt(0)));
        List<String> stage = stageWords();
        assertTrue(stage.contains(word.substring(0, 1).toLowerCase() + word.substring(1)));
        List<String> synonyms = Arrays.asList(new SynonymsDatabase(game).getSynonyms(word));
        // The right bubbles are the first synonyms in database order, at most four; with six
        // synonyms, the first four are used.
        assertEquals(synonyms.subList(0, Math.min(4, synonyms.size())), titles(right));
        assertEquals(2, wrong.size());
        assertTrue(stage.containsAll(titles(wrong)));
        assertNotNull(game.adView);

        // A single wrong pick turns the mark button red and shows it.
        tap(wrong.get(0));
        Button mark = game.findViewById(R.id.button);
        assertEquals(Color.RED, ((ColorDrawable) mark.getBackground()).getColor());
        assertEquals(View.VISIBLE, mark.getVisibility());
        // All but one right pick turn the mark green, but after 2000 ms no activity has started,
        // so the round ends only once every synonym is picked.
        for (Bubble bubble : right.subList(0, right.size() - 1)) tap(bubble);
        assertEquals(Color.GREEN, ((ColorDrawable) mark.getBackground()).getColor());
        idle(2000);
        assertNull(shadowOf(game).getNextStartedActivity());

        tap(right.get(right.size() - 1));
        // This wrong pick comes before the end delay runs, so it is still counted: right.size() +
        // 1 items are selected and the score reports one wrong.
        tap(wrong.get(1));
        assertEquals(right.size() + 1, game.bubblePicker.getSelectedItems().size());
        idle(1500);
        Intent score = next(game, BubbleBusterScore.class);
        assertEquals("BubbleBuster", score.getStringExtra("opening_from"));
        assertEquals(1, score.getIntExtra("num_of_wrongs", -1));
        assertEquals(titles(right), Arrays.asList(score.getStringArrayExtra("correct_bubbles")));
        // Only containment is checked for wrong_bubbles, so their order is not fixed.
        assertTrue(titles(wrong).containsAll(Arrays.asList(score.getStringArrayExtra("wrong_bubbles"))));
        assertEquals(word, score.getStringExtra("word"));

        // Back from a round opened from the menu returns to the menu.
        game.onBackPressed();
        next(game, PlayMenu.class);
    }

    @Test
    public void moreThanTwoWrongPicksCountAsTwoAndNoAdsHidesTheBanner() throws Exception {
        // Turns ads off, which the round shows by leaving adView null.
        prefs.writeValue(PrefsStore.noAdsKey, "1");
        prefs.writeValue(PrefsStore.firstIntroKey, "1");
        prefs.writeValue(PrefsStore.stagePreferenceKey, "1");
        Intro launcher = start(Intro.class, new Intent().putExtra("message", "#open_bubble_buster"));
        idle(1000);
        play(next(launcher, BubbleBuster.class));
        assertNull(game.adView);
        // Picked, dropped and picked again, then the other: three wrong picks
        tap(wrong.get(0));
        tap(wrong.get(0));
        tap(wrong.get(0));
        tap(wrong.get(1));
        for (Bubble bubble : right) tap(bubble);
        idle(1500);
        // Three wrong picks are reported as two.
        assertEquals(2, next(game, BubbleBusterScore.class).getIntExtra("num_of_wrongs", -1));
    }

    @Test
    public void theScoreRatesByWrongPicksAndTheRewardPaysCoinsThenStartsANewRound() {
        // These tables are indexed by the wrong count: 0 gives 5 points and 5 coins, 1 gives 3 and
        // 3, and 2 gives 1 and 2. Points add up across the loop to 5, 8 and 9.
        String[] ratings = {"Süper!", "İyi!", "Fena değil!"};
        int[] points = {5, 3, 1};
        int[] coins = {5, 3, 2};
        int total = 0;
        for (int wrongs = 0; wrongs < 3; wrongs++) {
            BubbleBusterScore score = start(BubbleBusterScore.class, new Intent()
                    .putExtra("opening_from", "BubbleBuster").putExtra("num_of_wrongs", wrongs)
                    .putExtra("correct_bubbles", new String[]{"glad", "joyful"})
                    .putExtra("wrong_bubbles", new String[]{"apple", "water"}).putExtra("word", "Happy"));
            assertEquals("Happy", text(score, R.id.textWord));
            assertEquals("Doğru baloncuklar: glad, joyful", text(score, R.id.textCorrectBubbles));
            assertEquals("Yanlış baloncuklar: apple, water", text(score, R.id.textWrongBubbles));
            assertEquals(ratings[wrongs], text(score, R.id.textTebrikler));
            // Three stars show only for zero wrongs; otherwise one star shows.
            assertEquals(wrongs == 0, score.findViewById(R.id.imageThreeStars).getVisibility() == View.VISIBLE);
            assertEquals(wrongs != 0, score.findViewById(R.id.imageOneStar).getVisibility() == View.VISIBLE);
            total += points[wrongs];
            assertEquals(total, prefs.readValue(PrefsStore.pointsKey).getValue());

            // Both back and OK lead to the Reward screen, and this checks both paths.
            if (wrongs == 1) score.onBackPressed();
            else click(score, score.getString(R.string.ok));
            Intent reward = next(score, Reward.class);
            assertEquals(coins[wrongs], reward.getIntExtra("coin_amount", -1));
            assertEquals("BubbleBuster", reward.getStringExtra("opening_from"));
            int before = prefs.readValue(PrefsStore.coinsKey).getValue();
            Reward paid = start(Reward.class, reward);
            // The coins are paid when Reward starts, before any delay.
            assertEquals(before + coins[wrongs], prefs.readValue(PrefsStore.coinsKey).getValue());
            // After 2500 ms the Reward screen starts a new round.
            idle(2500);
            next(paid, BubbleBuster.class);
        }
    }

    @Test
    public void aRewardLeftByBackOrClosedOrOpenedWithoutItsScreenStartsNothingLater() {
        // None of the three Reward screens, left by back, destroyed, or opened with no intent, may
        // start an activity after the 2500 ms delay.
        Intent bubble = new Intent().putExtra("coin_amount", 5).putExtra("opening_from", "BubbleBuster");
        Reward left = start(Reward.class, bubble);
        left.onBackPressed();
        next(left, MainMenu.class);
        // Built, set up and destroyed straight away, so any delayed start has to notice that the
        // screen is gone.
        Reward closed = Robolectric.buildActivity(Reward.class, bubble).setup().destroy().get();
        Reward bare = start(Reward.class, null);
        idle(2500);
        assertNull(shadowOf(left).getNextStartedActivity());
        assertNull(shadowOf(closed).getNextStartedActivity());
        assertNull(shadowOf(bare).getNextStartedActivity());
    }

    @Test
    public void aRoundFromABubbleCellOfTheMapGivesTheCellToTheUser() throws Exception {
        prefs.writeValue(PrefsStore.campaignIntroKey, "1");
        // Marks the campaign intro as seen and sets the level, so the map's cells can be played.
        prefs.writeValue(PrefsStore.levelKey, "4");
        Map map = start(Map.class, null);
        // Cell 0 opens MainActivity after a delay; Map is then reopened with user_is_true, and
        // cell 5 opens a round.
        map.findViewById(R.id.imageButton0).performClick();
        idle(1200);
        next(map, MainActivity.class);
        map = start(Map.class, new Intent().putExtra("who_is_true", "user_is_true"));
        map.findViewById(R.id.imageButton5).performClick();
        idle(1200);
        play(next(map, BubbleBuster.class));
        // Picks only the right bubbles, with no wrong picks.
        for (Bubble bubble : right) tap(bubble);
        idle(1500);
        Intent score = next(game, BubbleBusterScore.class);
        assertEquals("Map", score.getStringExtra("opening_from"));
        BubbleBusterScore done = start(BubbleBusterScore.class, score);
        click(done, done.getString(R.string.ok));
        Reward reward = start(Reward.class, next(done, Reward.class));
        idle(2500);
        start(Map.class, next(reward, Map.class));
        // The cell is recorded as the user's only after the Reward screen leads back to the map.
        assertTrue(Map.userBlocks[5]);
        assertEquals(200 + 10 + 5 + 10, prefs.readValue(PrefsStore.coinsKey).getValue());
    }

    // Starts the round and gives the renderer its surface, as the GL host would
    private void play(Intent intent) throws Exception {
        game = start(BubbleBuster.class, intent);
        Field field = BubblePicker.class.getDeclaredField("renderer");
        field.setAccessible(true);
        renderer = (PickerRenderer) field.get(game.bubblePicker);
        // The null arguments are fine because the renderer uses only GLES20's static calls, never
        // gl or config.
        renderer.onSurfaceCreated(null, null);
        // Builds the bubbles for the view's current size; the round must already have given the
        // picker its items.
        renderer.onSurfaceChanged(null, game.bubblePicker.getWidth(), game.bubblePicker.getHeight());
        // Runs physics steps so the bodies have moved from their start positions before any tap.
        frames();
        field = PickerRenderer.class.getDeclaredField("bubbles");
        field.setAccessible(true);
        String word = ((TextView) game.findViewById(R.id.textSynonymHeader)).getText().toString();
        List<String> synonyms = Arrays.asList(new SynonymsDatabase(game).getSynonyms(word));
        for (Object bubble : (List<?>) field.get(renderer)) {
            (synonyms.contains(((Bubble) bubble).getItem().getTitle()) ? right : wrong).add((Bubble) bubble);
        }
        // Sorts the right bubbles into synonym order, so titles(right) can be compared with the
        // database list.
        right.sort((a, b) -> synonyms.indexOf(a.getItem().getTitle()) - synonyms.indexOf(b.getItem().getTitle()));
    }

    // Touches the picker at the bubble's centre, through the touch listener the round sets
    private void tap(Bubble bubble) {
        float w = game.bubblePicker.getWidth(), h = game.bubblePicker.getHeight();
        // Maps the bubble's GL x, which is x times the aspect scale, from the -1 to 1 range to
        // pixels; with w 480, h 800 and x 0.3, the scale is about 1.667 and the result is (0.5 +
        // 1) * 240 = 360.
        float x = (bubble.getX() * Math.max(h / w, 1) + 1) * w / 2;
        // y is flipped because the renderer measures y from the bottom; with h 800, w 480 and y
        // 0.2, the scale is 1 and the result is 800 - 1.2 * 400 = 320.
        float y = h - (bubble.getY() * Math.max(w / h, 1) + 1) * h / 2;
        game.bubblePicker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up lands on the same point as the down, a distance of zero, so the view treats it as
        // a tap.
        game.bubblePicker.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs frames so the Engine acts on the toggle before the next check.
        frames();
    }

    private void frames() {
        // Each frame rewrites the vertices, steps the Engine and draws.
        for (int i = 0; i < 20; i++) renderer.onDrawFrame(null);
    }

    private static List<String> titles(List<Bubble> bubbles) {
        List<String> titles = new ArrayList<>();
        for (Bubble bubble : bubbles) titles.add(bubble.getItem().getTitle());
        return titles;
    }

    private List<String> stageWords() {
        List<String> words = new ArrayList<>();
        // Opens the app's word database and reads every word in the A1 table.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(game.getDatabasePath("cef_words.db").getPath(), null, 0);
        Cursor c = db.rawQuery("SELECT column_word FROM A1", null);
        while (c.moveToNext()) words.add(c.getString(0));
        c.close();
        db.close();
        return words;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity from, Class<?> type) {
        // A missing intent makes getComponent throw, which fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward, running posts that were delayed up to that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // Clicks the button that shows the text
    private static Activity click(Activity a, String text) {
        assertTrue(find(a.getWindow().getDecorView(), text).performClick());
        return a;
    }

    private static View find(View v, String text) {
        // Searches depth-first for a Button whose text matches exactly; when nothing matches it
        // returns null, so click throws and the test fails.
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
