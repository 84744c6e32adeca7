/*
 * Drives the campaign through its screens the way a player would, starting from PlayMenu's
 * campaign button and moving through the map, the question screen, Result, AppIntro, BubbleBuster
 * and Reward. The helpers run time forward on the main looper, take each started intent and build
 * the next screen from it, so a whole flow is written as click, wait, next. A PrefsStore for user
 * "u" is made before each test; the screens read and write it, and the assertions check the same
 * keys. Static AI state in Map and AiPlayer carries over between screens and is reset only where a
 * test needs it. The last tests check the rules on their own: AI budget and accuracy by stage, the
 * AI's path, hex adjacency, definition abbreviations, and what a win stores.
 */
package com.dratalix.mert.blockbustersquestionsql;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The campaign as the user plays it, from PlayMenu's campaign button, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest {
    /**
     * The four answer buttons of a question screen, in order; choice and count scan exactly these.
     */
    static final int[] CHOICES = {R.id.buttonChoice0, R.id.buttonChoice1, R.id.buttonChoice2, R.id.buttonChoice3};
    /**
     * Fresh for each test; win and stored go through it, and every screen built here reads the
     * same values.
     */
    PrefsStore prefs;

    @Before
    public void account() {
        // Every test starts as user "u" with default values and sets only the keys it needs before
        // opening a screen.
        prefs = MenuViews.user("u");
    }

    static void idle(long ms) {
        // Runs the main looper's delayed posts for this much virtual time, so timers, animations
        // and posted starts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static <T extends Activity> T next(Activity from, Class<T> c) {
        // Takes, and so consumes, the latest intent this activity started; if none was started the
        // call fails on the null intent, and a wrong target fails the class check.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        // The new screen is built from that very intent, so its extras reach it as they would on a
        // device.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static String text(Object from, int id) {
        // Activity and Dialog share no finder type, hence the branch on the caller; the view found
        // must be a TextView.
        View v = from instanceof Activity ? ((Activity) from).findViewById(id) : ((Dialog) from).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static int bg(View v) {
        // Compares backgrounds by the drawable resource they were created from, so cells and
        // buttons can be checked against R.drawable ids.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    static void click(View v, String label) {
        // Depth-first over the view tree; every TextView (Buttons included) whose text equals the
        // label is clicked, not only the first.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(label)) v.performClick();
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) click(((ViewGroup) v).getChildAt(i), label);
    }

    /** The first choice that shows (or not) the answer; a fake word may show it too. */
    static Button choice(MainActivity q, boolean right) {
        for (int id : CHOICES) {
            Button b = q.findViewById(id);
            // With right false this returns the first button whose text differs from words[0];
            // null if no button fits.
            if (b.getText().toString().equals(q.words[0].getLabel()) == right) return b;
        }
        return null;
    }

    static int count(MainActivity q, int drawable) {
        int n = 0;
        // Number of the four choices with this background, e.g. 2 red after the fifty-fifty joker.
        for (int id : CHOICES) if (bg(q.findViewById(id)) == drawable) n++;
        return n;
    }

    static MainActivity ask(Map map, int cell) {
        // ask gives the map 1200 ms to open the question, then 700 ms for the question screen to
        // set up its round before the test reads it.
        map.blockButtons[cell].performClick();
        idle(1200);
        MainActivity q = next(map, MainActivity.class);
        idle(700);
        return q;
    }

    static Map answer(MainActivity q) {
        // 2500 ms covers the answer's feedback and the hand-back to the map.
        choice(q, true).performClick();
        idle(2500);
        return next(q, Map.class);
    }

    static String said() {
        // The bubble text sits in view tv of the latest popup; null when no popup has been shown.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p == null ? null : ((TextView) p.getContentView().findViewById(R.id.tv)).getText().toString();
    }

    void win(int level, String stage) {
        // The level written is the one before the win, so win(84, "C1") lands on level 85.
        prefs.writeIntValue(PrefsStore.levelKey, level);
        prefs.writeValue(PrefsStore.stageKey, stage);
        // Builds Result with the extra the map sends for a user win; 1600 ms lets its popup or
        // dialog appear.
        Robolectric.buildActivity(Result.class, new Intent().putExtra("who_wins", "user_wins")).setup();
        idle(1600);
    }

    int stored(String[] key) {
        return prefs.readValue(key).getValue();
    }

    static BoardCell[] board() { // map 0: start 3, goal 20, hidden 11 and 18
        BoardCell[] b = new BoardCell[25];
        // Cell 3 gets type 1, cell 20 type 3, cells 11 and 18 type 0 and every other cell type 2;
        // the last argument is 0 for all.
        for (int i = 0; i < 25; i++) b[i] = new BoardCell(i, i == 3 ? 1 : i == 20 ? 3 : i == 11 || i == 18 ? 0 : 2, 0);
        return b;
    }

    @Test
    public void campaignFromPlayMenuToAWinAndTheNextMap() {
        PlayMenu menu = Robolectric.buildActivity(PlayMenu.class).setup().get();
        // Clicks the PlayMenu view labelled "Kampanya".
        click(menu.getWindow().getDecorView(), "Kampanya");
        Map first = next(menu, Map.class);
        // peek leaves the intent in place so the next call can still take and build it.
        assertEquals("campaign_intro", shadowOf(first).peekNextStartedActivity().getStringExtra("which_intro"));
        AppIntro intro = next(first, AppIntro.class);
        // Back on the intro ends it and reopens the map.
        intro.onBackPressed();
        Map map = next(intro, Map.class);
        // A new user starts at level 1, stage A1 with 200 coins.
        assertEquals("Bölüm\n1", text(map, R.id.textBlockMap));
        assertEquals("A1", text(map, R.id.textStage));
        assertEquals("200", text(map, R.id.textCoins));
        // On map 0 cell 20 is green, cell 9 purple and cell 11 hidden.
        assertEquals(R.drawable.hexagon_green, bg(map.blockButtons[20]));
        assertEquals(R.drawable.hexagon_purple, bg(map.blockButtons[9]));
        assertEquals(View.INVISIBLE, map.blockButtons[11].getVisibility());
        // After 800 ms only the start cell 3 animates; clicking cell 0, which is not playable yet,
        // opens nothing within 1300 ms.
        idle(800);
        assertFalse(shadowOf(map.blockButtons[3]).getAnimations().isEmpty());
        assertTrue(shadowOf(map.blockButtons[0]).getAnimations().isEmpty());
        map.blockButtons[0].performClick();
        idle(1300);
        assertNull(shadowOf(map).getNextStartedActivity());

        int coins = 200;
        // A neighbour-to-neighbour path from start 3 to goal 20; each right answer adds 10 coins,
        // 200 to 260 over six cells.
        for (int cell : new int[] {3, 7, 12, 16, 21, 20}) {
            MainActivity q = ask(map, cell);
            // Labels write i as ı, so rounds are redrawn until the answer has one; the old round's
            // timer is cancelled first so its countdown does not run on.
            while (cell == 3 && !q.words[0].getLabel().contains("ı")) { // a round whose answer has an "i"
                q.roundTimer.cancel();
                q.startRound();
            }
            if (cell == 3) { // its definition hides it; its button shows it in capitals, spelt right
                // The spelling with i is what the definition must hide behind "....." and what the
                // button shows.
                String word = q.words[0].getLabel().replace("ı", "i"), definition = text(q, R.id.text_definition);
                assertTrue(definition, definition.contains(".....") && !definition.toLowerCase().contains(word));
                Button b = choice(q, true);
                // The button's transformation method renders its text, which must be the word in
                // upper case.
                assertEquals(word.toUpperCase(), b.getTransformationMethod().getTransformation(b.getText(), b).toString());
            }
            map = answer(q);
            // A won cell turns blue.
            assertEquals(R.drawable.hexagon_blue, bg(map.blockButtons[cell]));
            // coins is raised before the compare, so the first cell expects "210".
            assertEquals("" + (coins += 10), text(map, R.id.textCoins));
        }
        assertEquals(6, stored(PrefsStore.totalCorrectsKey));

        // Winning goal 20 makes the map start Result directly.
        Result result = next(map, Result.class);
        assertTrue(text(result, R.id.textLevel).startsWith("Bölüm 1 Başarıyla Tamamlandı"));
        // Level 1 is stored and 50 points are given for it.
        assertEquals(1, stored(PrefsStore.levelKey));
        assertEquals(50, stored(PrefsStore.pointsKey));
        click(result.getWindow().getDecorView(), "Tamam");
        // The first OK shows the ads intro.
        assertEquals("ads_intro", shadowOf(result).peekNextStartedActivity().getStringExtra("which_intro"));
        intro = next(result, AppIntro.class);
        intro.onBackPressed(); // the intro ends in an ad, then the next map
        idle(100);
        // The next map is level 2.
        assertEquals("Bölüm\n2", text(next(intro, Map.class), R.id.textBlockMap));
        // A second OK on the same Result skips the intro already seen and opens the map.
        click(result.getWindow().getDecorView(), "Tamam"); // later: the ad, then the next map
        idle(100);
        next(result, Map.class);
    }

    @Test
    public void aWrongAnswerLetsTheAiTryThenTheAiWalksToTheGoalAndWins() {
        // C1 is the fifth stage, where aiBudgetAndAccuracyFollowTheStage expects accuracy 1.0.
        prefs.writeValue(PrefsStore.stageKey, "C1"); // the AI is always right
        // Marks the campaign intro as seen, so the map opens its board directly.
        prefs.writeValue(PrefsStore.campaignIntroKey, "1");
        prefs.writeValue(PrefsStore.autoWrongSaveUnlockKey, "1");
        MainActivity q = ask(Robolectric.buildActivity(Map.class).setup().get(), 3);
        String word = q.words[0].getLabel();
        choice(q, false).performClick();
        // 1700 ms for the wrong answer's feedback and the message.
        idle(1700);
        assertEquals(q.getString(R.string.wrong_ai_will_try), text(q, R.id.text_late));
        assertEquals(1, stored(PrefsStore.totalWrongsKey));
        // Wrong words are kept as a comma-prefixed list using i, so it is mapped back to ı to
        // compare with the label.
        assertEquals("," + word, prefs.readValue(PrefsStore.wrongWordsKey).getLabel().replace("i", "ı"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(q.getString(R.string.added_to_wrong_words) + "."));
        // 5 more seconds for the question to return to the map, now with the AI choosing.
        idle(5000);
        Map map = next(q, Map.class);
        assertEquals(q.getString(R.string.ai_will_choose), text(map, R.id.textBlockMap));
        assertEquals(View.INVISIBLE, map.findViewById(R.id.textCoins).getVisibility());
        // After the miss, cell 3 belongs to neither player.
        assertFalse(Map.userBlocks[3] || Map.aiBlocks[3]);

        Intent end = null;
        // Each pass gives the map 2800 ms to open the AI's question and 13000 ms for the AI to
        // answer and return; last holds the AI's previous cell, -1 before the first.
        for (int last = -1; end == null; last = AiPlayer.currentStart) {
            idle(2800);
            q = next(map, MainActivity.class);
            idle(13000);
            map = next(q, Map.class);
            int cell = AiPlayer.currentStart;
            assertEquals(R.drawable.hexagon_orange, bg(map.blockButtons[cell]));
            // The AI's first cell is the start cell 3, and each later one touches the one before.
            assertTrue(last == -1 ? cell == 3 : map.blocks[cell].isNeighbor(last));
            // The loop ends once the map starts something after a turn, which the test then builds
            // as Result.
            end = shadowOf(map).getNextStartedActivity();
        }
        assertEquals(20, AiPlayer.currentStart);
        Result r = Robolectric.buildActivity(Result.class, end).setup().get();
        assertEquals(r.getString(R.string.you_lose), text(r, R.id.textTebrikler));
        assertEquals(View.VISIBLE, r.findViewById(R.id.imageNegative).getVisibility());
        assertTrue(text(r, R.id.textLevel).startsWith("Bölüm 1 Tamamlanamadı"));
        // A loss leaves the stored level at 0.
        assertEquals(0, stored(PrefsStore.levelKey));
    }

    @Test
    public void aBubbleCellIsWonThroughBubbleBusterAndReward() {
        // Level 4 selects map 4.
        prefs.writeIntValue(PrefsStore.levelKey, 4); // map 4: start 0, bubble cell 5
        prefs.writeValue(PrefsStore.campaignIntroKey, "1");
        // Wins start cell 0 first (coins 210) so that cell 5 can be played.
        Map map = answer(ask(Robolectric.buildActivity(Map.class).setup().get(), 0));
        map.blockButtons[5].performClick();
        idle(1200);
        Intent bubble = shadowOf(map).getNextStartedActivity();
        assertEquals(BubbleBuster.class.getName(), bubble.getComponent().getClassName());
        // opening_from tells the bubble game to return to the map.
        assertEquals("Map", bubble.getStringExtra("opening_from"));

        // The intent a won bubble game would send, with no wrong bubbles.
        Intent won = new Intent().putExtra("opening_from", "Map").putExtra("num_of_wrongs", 0).putExtra("word", "happy")
                .putExtra("correct_bubbles", new String[] {"glad"}).putExtra("wrong_bubbles", new String[0]);
        BubbleBusterScore score = Robolectric.buildActivity(BubbleBusterScore.class, won).setup().get();
        click(score.getWindow().getDecorView(), "Tamam");
        idle(100);
        Reward reward = next(score, Reward.class);
        // 210 plus the 5-coin reward gives 215.
        assertEquals("215", text(reward, R.id.textCoinIncrement));
        assertEquals("+5 Altın", text(reward, R.id.textReward));
        idle(2600);
        map = next(reward, Map.class);
        assertEquals(R.drawable.hexagon_blue, bg(map.blockButtons[5]));
        // Back on the map the won cell adds the usual 10: 215 + 10 = 225.
        assertEquals("225", text(map, R.id.textCoins));
    }

    @Test
    public void jokersEachSpendOneAndShowWhatIsLeft() {
        MainActivity q = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new user has 2 of each joker; textHeader shows the correct-answer joker's count.
        for (int id : new int[] {R.id.textFifty, R.id.textPause, R.id.textSynonym, R.id.textHeader}) assertEquals("2", text(q, id));

        q.findViewById(R.id.imageButtonFifty).performClick();
        idle(100);
        // Fifty-fifty marks two choices red.
        assertEquals(2, count(q, R.drawable.button_choice_red));
        assertEquals("1", text(q, R.id.textFifty));
        assertEquals(1, stored(PrefsStore.jokerFiftyKey));
        // It cannot be used twice in one round.
        assertFalse(q.findViewById(R.id.imageButtonFifty).isEnabled());

        q.findViewById(R.id.imageButtonPause).performClick();
        assertEquals("1", text(q, R.id.textPause));
        assertEquals(1, stored(PrefsStore.jokerPauseKey));
        // 35 s is past A1's largest AI budget of 30 s, yet no late message and no new screen: the
        // pause stopped the countdown.
        idle(35000);
        assertEquals(View.INVISIBLE, q.findViewById(R.id.text_late).getVisibility());
        assertNull(shadowOf(q).getNextStartedActivity());

        boolean used = false, seenNone = false;
        // At most 40 rounds, stopping once a word with related words and one without have both
        // been seen.
        for (int n = 0; n < 40 && !(used && seenNone); n++) {
            q.startRound();
            View synonym = q.findViewById(R.id.imageButtonSynonym);
            // Only these five answers have related words; their labels use ı for i.
            boolean has = Arrays.asList("house", "happy", "frıend", "lıttle", "fast").contains(q.words[0].getLabel());
            assertEquals(has, synonym.isEnabled());
            assertEquals(has ? R.drawable.synonym_icon_green : R.drawable.synonym_icon_red, bg(synonym));
            seenNone |= !has;
            if (has && !used) {
                synonym.performClick();
                // The related words come first, before the definition.
                assertTrue(text(q, R.id.text_definition).startsWith(q.getString(R.string.related_words) + "\n"));
                assertEquals("1", text(q, R.id.textSynonym));
                used = true;
            }
        }
        assertTrue(used && seenNone);

        q.findViewById(R.id.imageButtonCorrect).performClick();
        // The correct joker marks one choice green; 1600 ms later the round ends as the user's.
        assertEquals(1, count(q, R.drawable.button_choice_green));
        assertEquals("1", text(q, R.id.textHeader));
        assertEquals(1, stored(PrefsStore.jokerCorrectKey));
        idle(1600);
        assertEquals("user_is_true", shadowOf(q).getNextStartedActivity().getStringExtra("who_is_true"));

        // with none left, the correct joker does not stop the AI's countdown
        prefs.writeIntValue(PrefsStore.jokerCorrectKey, 0);
        // A new screen that reads the count of 0.
        q = Robolectric.buildActivity(MainActivity.class).setup().get();
        q.findViewById(R.id.imageButtonCorrect).performClick();
        // 31 s is past the 30 s limit of an A1 budget, so the AI wins the round.
        idle(31000);
        assertEquals(q.getString(R.string.ai_is_faster), text(q, R.id.text_late));
        assertEquals("0", text(q, R.id.textHeader));
    }

    @Test
    public void aCountdownThatAnAnswerOrAJokerStoppedStaysStoppedWhenTheScreenComesBack() {
        // 0 stands for a right answer; the other two are the correct and pause jokers.
        for (int id : new int[] {0, R.id.imageButtonCorrect, R.id.imageButtonPause}) {
            ActivityController<MainActivity> run = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity q = run.get();
            (id == 0 ? choice(q, true) : q.findViewById(id)).performClick();
            // Coming back runs the resume path, which must not restart a stopped countdown.
            run.pause().stop().restart().start().resume(); // e.g. the screen off and on
            idle(2500);
            // Only the answer and the correct joker end the round; the pause keeps it open.
            if (id != R.id.imageButtonPause) assertEquals("user_is_true", shadowOf(q).getNextStartedActivity().getStringExtra("who_is_true"));
            // 35 s more past any budget: no second screen is started.
            idle(35000);
            assertNull(shadowOf(q).getNextStartedActivity());
        }
    }

    @Test
    public void backAsksBeforeLeavingAGameElseGoesToPlayMenu() {
        prefs.writeValue(PrefsStore.campaignIntroKey, "1");
        Map map = Robolectric.buildActivity(Map.class).setup().get();
        // The map with no question open goes back straight to PlayMenu.
        map.onBackPressed();
        assertEquals(PlayMenu.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());

        MainActivity q = ask(map, 3);
        q.onBackPressed();
        // Back on a question asks first.
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(q.getString(R.string.quit_game_question), text(quit, android.R.id.message));
        quit.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(PlayMenu.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());

        // The same question can still be answered after that, and back on the map that follows
        // asks with a new dialog and starts nothing.
        map = answer(q);
        map.onBackPressed();
        assertNotSame(quit, ShadowDialog.getLatestDialog());
        assertEquals(q.getString(R.string.quit_game_question), text(ShadowDialog.getLatestDialog(), android.R.id.message));
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    @Test
    public void aiBudgetAndAccuracyFollowTheStage() {
        // Rows follow slotLabels from A1 to C2; a budget must lie within each pair of seconds,
        // bounds included.
        int[][] seconds = {{20, 30}, {15, 20}, {10, 15}, {9, 12}, {7, 10}, {5, 9}};
        double[] accuracy = {0.5, 0.6, 0.8, 0.9, 1.0, 1.0};
        for (int s = 0; s < 6; s++)
            for (int n = 0; n < 50; n++) {
                AiPlayer ai = new AiPlayer(PrefsStore.slotLabels[s]);
                assertTrue(ai.getBudget() >= seconds[s][0] && ai.getBudget() <= seconds[s][1]);
                assertEquals(accuracy[s], ai.getAccuracy(), 0);
            }
    }

    @Test
    public void aiTakesTheStartCellThenAShortestPathToTheGoal() {
        // The static start flags are cleared so earlier tests cannot mark a start as taken.
        Arrays.fill(AiPlayer.selectedStarts, false);
        // The first choice is the start cell, 3 on this board.
        int at = new AiPlayer(board()).chooseBlock();
        AiPlayer.selectedStarts[at] = true;
        List<Integer> path = new ArrayList<>(Arrays.asList(at));
        // The bound of 10 ends a walk that never reaches the goal.
        while (at != 20 && path.size() < 10) {
            // Static, and read by the next AiPlayer as its position.
            AiPlayer.currentStart = at;
            path.add(at = new AiPlayer(board()).chooseBlock());
        }
        // Five steps from 3 to 20, passing around hidden cells 11 and 18.
        assertEquals(Arrays.asList(3, 7, 12, 16, 15, 20), path);
    }

    @Test
    public void boardCellsTouchTheirHexNeighboursBothWays() {
        BoardCell[] b = board();
        for (int i = 0; i < 25; i++) {
            // Adjacency must be symmetric for every pair.
            for (int j = 0; j < 25; j++) assertEquals(b[i].isNeighbor(j), b[j].isNeighbor(i));
            // Inner cell 12 has six neighbours: two above, two beside, two below.
            assertEquals(Arrays.asList(6, 7, 11, 13, 16, 17).contains(i), b[12].isNeighbor(i));
            // Corner cell 0 touches only 1 and 5.
            assertEquals(i == 1 || i == 5, b[0].isNeighbor(i));
        }
    }

    @Test
    public void abbreviationsAreExpandedKısIncluded() {
        // The "kıs." prefix becomes "(Kısaltma)", and "s." becomes "(Sıfat)".
        assertEquals("(Kısaltma) BM", new DefinitionFormatter().formatDefinition("kıs. BM", "un"));
        assertEquals("(Sıfat) mavi", new DefinitionFormatter().formatDefinition("s. mavi", "blue"));
    }

    @Test
    public void aWinStoresTheLevelAdvancesTheStageAndAsksForARating() {
        String congrats = RuntimeEnvironment.getApplication().getString(R.string.new_stage_congrats);
        win(84, "C2"); // level 85 changes the stage; staying at the last one: no congratulation
        // At C2, the last stage, no popup is shown.
        assertNull(said());
        win(84, "C1");
        // From C1 the popup names the new stage.
        assertEquals(congrats + " C2", said());
        prefs.writeIntValue(PrefsStore.totalCorrectsKey, 3);
        // Level 6 ends A1: the stage becomes A2 and the correct count resets.
        win(5, "A1");
        assertEquals("A2", prefs.readValue(PrefsStore.stageKey).getLabel());
        assertEquals(6, stored(PrefsStore.levelKey));
        assertEquals(0, stored(PrefsStore.totalCorrectsKey));
        assertEquals(congrats + " A2", said());

        prefs.writeIntValue(PrefsStore.totalCorrectsKey, 8); // level 4 is a check level: 80 % stays
        prefs.writeIntValue(PrefsStore.totalWrongsKey, 2);
        // 8 of 8 + 2 is 80 %: the stage stays A1 and the popup reports the rate.
        win(3, "A1");
        assertEquals("A1", prefs.readValue(PrefsStore.stageKey).getLabel());
        assertEquals(4, stored(PrefsStore.levelKey));
        assertTrue(said().startsWith("Başarı oranınız %80."));
        prefs.writeIntValue(PrefsStore.totalCorrectsKey, 9); // 90 % passes early
        prefs.writeIntValue(PrefsStore.totalWrongsKey, 1);
        // 9 of 9 + 1 is 90 %: A2 straight away, and the level jumps to 6.
        win(3, "A1");
        assertEquals("A2", prefs.readValue(PrefsStore.stageKey).getLabel());
        assertEquals(6, stored(PrefsStore.levelKey));
        assertTrue(said().endsWith("doğrudan A2 seviyesine geçtiniz!"));

        win(2, "A1"); // level 3 asks for a rating, until answered
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate_question), text(rate, android.R.id.message));
        // Answering the rating question, here with no, stops it being asked again.
        rate.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        win(7, "A1");
        // No new dialog after level 8.
        assertSame(rate, ShadowDialog.getLatestDialog());

        int points = stored(PrefsStore.pointsKey);
        // Level 100 is the last: 25050 points more and the end-game popup.
        win(99, "C2");
        assertEquals(100, stored(PrefsStore.levelKey));
        assertEquals(points + 25050, stored(PrefsStore.pointsKey));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.end_game), said());
        // A win at 100 does not go past it.
        win(100, "C2");
        assertEquals(100, stored(PrefsStore.levelKey));
    }
}
