/*
 * Follows practice from start to finish with Robolectric: PracticeMenu's buttons, PracticeIntro's
 * stage progress and YDS switch, a Practice round with choice buttons, speech and favorites, and
 * PracticeResult's totals and points. Each test begins with a new active user from @Before. It
 * moves between screens by checking the next started intent with next and building the screen from
 * it with start. idle advances the main looper so delayed question changes run. The words come
 * from the english_to_turkish.db dictionary that Practice opens.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Practice from MainMenu's practice button: menu, stage intro, the round with speech, the result. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    PrefsStore prefs;

    @Before
    public void user() {
        prefs = MenuViews.user("u");
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup runs the activity through create, start and resume, so its views and listeners are
        // ready.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Asserts the class, then returns the intent so the test can start that screen with its
        // extras.
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void clickText(View v, String text) {
        // Clicks every matching Button in the tree, not only the first one.
        if (v instanceof Button && ((Button) v).getText().toString().equals(text)) v.performClick();
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), text);
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static Button choice(Practice p, String word, boolean right) {
        for (Button b : p.choiceButtons)
            if (b.getText().toString().equals(word) == right) return b;
        return null;
    }

    @Test
    public void menuOpensDictionaryCardsPracticeAndBack() {
        MainMenu main = start(MainMenu.class, new Intent());
        ViewGroup expandable = main.findViewById(R.id.button_expandable);
        expandable.getChildAt(0).performClick();
        expandable.getChildAt(1).performClick();
        PracticeMenu menu = start(PracticeMenu.class, next(main, PracticeMenu.class));
        assertNotNull(menu.adView);
        View root = menu.findViewById(R.id.containerPracticeMenu);
        clickText(root, "Sözlük");
        next(menu, Dictionary.class);
        clickText(root, "Kelime Kartları");
        assertEquals("favorite_cards", next(menu, WordCards.class).getStringExtra("word_card_type"));
        clickText(root, "Pratik Yap");
        next(menu, PracticeIntro.class);
        menu.onBackPressed();
        next(menu, MainMenu.class);

        prefs.writeValue(PrefsStore.noAdsKey, "1");
        // With noAds set to "1" a new PracticeMenu has no banner.
        assertNull(start(PracticeMenu.class, new Intent()).adView);
    }

    @Test
    public void introShowsProgressSwitchesYdsAndStarts() {
        prefs.writeValue(PrefsStore.stageKey, "B1");
        // Position 958 of B1's 1915 words shows %50, since 958 / 1915 is about 50.03.
        prefs.writeIntValue(PrefsStore.lastWordB1Key, 958);
        prefs.writeValue(PrefsStore.lastWordCompletedA2Key, "1");
        prefs.writeIntValue(PrefsStore.lastWordYdsKey, 2639);
        PracticeIntro intro = start(PracticeIntro.class, new Intent());
        assertEquals("Seviye B1", text(intro, R.id.textStagePractice));
        assertEquals("%50", text(intro, R.id.waveLoadingView));
        android.widget.SeekBar seekBar = intro.findViewById(R.id.seekBarPractice);
        // Progress 2 selects A2, whose completed flag "1" shows %100.
        seekBar.setProgress(2);
        assertEquals("%100", text(intro, R.id.waveLoadingView));

        View ydsSwitch = intro.findViewById(R.id.switchYDS);
        // The YDS switch shows 2639 of 5278 as %50 and the YDS warning.
        ydsSwitch.performClick();
        assertEquals("YDS Kelimeleri", text(intro, R.id.textStagePractice));
        assertEquals("%50", text(intro, R.id.waveLoadingView));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.textYDSWarnig).getVisibility());
        clickText(intro.findViewById(R.id.containerPracticeIntro), "Başla");
        Intent go = next(intro, Practice.class);
        // A YDS round starts with stage C2 and is_yds true.
        assertEquals("C2", go.getStringExtra("stage"));
        assertTrue(go.getBooleanExtra("is_yds", false));
        ydsSwitch.performClick();
        assertEquals("Seviye A2", text(intro, R.id.textStagePractice));
        clickText(intro.findViewById(R.id.containerPracticeIntro), "Başla");
        go = next(intro, Practice.class);
        assertEquals("A2", go.getStringExtra("stage"));
        assertFalse(go.getBooleanExtra("is_yds", true));
        intro.onBackPressed();
        next(intro, PracticeMenu.class);

        // Locked: the switch turns back off and the unlock message shows.
        prefs.writeValue(PrefsStore.ydsUnlockKey, "0");
        // With ydsUnlockKey at "0", clicking the switch is undone.
        intro = start(PracticeIntro.class, new Intent());
        ((android.widget.CompoundButton) intro.findViewById(R.id.switchYDS)).performClick();
        // 600 ms lets the switch reset and the unlock popup show.
        idle(600);
        assertFalse(((android.widget.CompoundButton) intro.findViewById(R.id.switchYDS)).isChecked());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(intro.getString(R.string.unlock_YDS), text(popup.getContentView(), R.id.tv));
    }

    @Test
    public void roundFromIntroToResultAndBackToMenu() {
        PracticeIntro intro = start(PracticeIntro.class, new Intent());
        clickText(intro.findViewById(R.id.containerPracticeIntro), "Başla");
        Practice p = start(Practice.class, next(intro, Practice.class));
        idle(1000);
        // A new user's A1 list asks word position 1 first, apple with the definition elma.
        assertEquals("Hangi kelime? (A1)", text(p, R.id.text_word));
        assertTrue(text(p, R.id.text_definition).contains("elma"));
        // The speech engine's init is fired by hand; on SUCCESS the round sets US English.
        shadowOf(p.tts).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        assertEquals(java.util.Locale.US, shadowOf(p.tts).getCurrentLanguage());
        choice(p, "apple", true).performClick();
        idle(1000);
        // lastWordA1Key holds the position of the word being asked, and the right answer moves it
        // from 1 to 2.
        assertEquals(2, prefs.readValue(PrefsStore.lastWordA1Key).getValue());
        assertEquals("apple", shadowOf(p.tts).getLastSpokenText());
        assertEquals(View.VISIBLE, p.findViewById(R.id.buttonContinue).getVisibility());

        p.findViewById(R.id.buttonAddWord).performClick();
        assertEquals(",apple", prefs.readValue(PrefsStore.favoriteWordsKey).getLabel());
        assertEquals("\"apple\" favori kelimelere eklendi.", ShadowToast.getTextOfLatestToast());
        shadowOf(p.tts).clearLastSpokenText();
        p.findViewById(R.id.buttonSpeak).performClick();
        assertEquals("apple", shadowOf(p.tts).getLastSpokenText());

        p.findViewById(R.id.buttonContinue).performClick();
        idle(1000);
        // Continue hides again once the next question is shown.
        assertEquals(View.INVISIBLE, p.findViewById(R.id.buttonContinue).getVisibility());
        p.findViewById(R.id.buttonSynonym).performClick();
        // The synonym button shows related words above the definition and disables itself for this
        // question.
        assertTrue(text(p, R.id.text_definition).startsWith("İlgili Kelimeler:\nhome, dwelling, residence, abode\n\n"));
        assertFalse(p.findViewById(R.id.buttonSynonym).isEnabled());
        // A wrong answer also moves the position on, to 3.
        choice(p, "house", false).performClick();
        idle(1000);
        assertEquals(3, prefs.readValue(PrefsStore.lastWordA1Key).getValue());

        p.onBackPressed();
        PracticeResult r = start(PracticeResult.class, next(p, PracticeResult.class));
        assertEquals("Çalışılan kelime: 2", text(r, R.id.textTotalWordsPracticed));
        assertEquals("Doğru: 1", text(r, R.id.textTotalCorrects));
        assertEquals("Yanlış: 1", text(r, R.id.textTotalWrongs));
        // 3 of A1's 589 words is about 0.5%, shown as %0.
        assertEquals("Bu seviyedeki ilerlemeniz: %0", text(r, R.id.textTotalProgress));
        assertEquals("2 puan kazandınız!", text(r, R.id.textPointsGained));
        assertEquals(2, prefs.readValue(PrefsStore.pointsKey).getValue());
        // Both OK and back return to PracticeMenu.
        clickText(r.findViewById(R.id.containerPracticeResult), r.getString(R.string.ok));
        next(r, PracticeMenu.class);
        r.onBackPressed();
        next(r, PracticeMenu.class);
    }

    @Test
    public void ydsRoundTakesTheYdsListSilentlyWhenSoundIsOff() {
        // soundEnabled is static, so the round started next speaks nothing.
        SoundPlayer.soundEnabled = false;
        Practice p = start(Practice.class, new Intent().putExtra("stage", "C2").putExtra("is_yds", true));
        idle(1000);
        assertEquals("Hangi kelime? (YDS)", text(p, R.id.text_word));
        choice(p, "acquıre", true).performClick();
        idle(1000);
        // A YDS round moves only lastWordYdsKey, to 2, and leaves lastWordC2Key at 1.
        assertEquals(2, prefs.readValue(PrefsStore.lastWordYdsKey).getValue());
        assertEquals(1, prefs.readValue(PrefsStore.lastWordC2Key).getValue());
        assertNull(shadowOf(p.tts).getLastSpokenText());
        p.onBackPressed();
        assertEquals("YDS", next(p, PracticeResult.class).getStringExtra("stage_practiced"));
    }

    @Test
    public void wordsWithoutValidDefinitionAreSkipped() {
        LabelValue shortWord = new LabelValue();
        shortWord.setLabel("go");
        shortWord.setValue("f. gitmek");
        // isValidWord rejects this two-letter word with a plain definition.
        assertFalse(MainActivity.isValidWord(shortWord));

        Practice p = start(Practice.class, new Intent().putExtra("stage", "A1").putExtra("is_yds", false));
        // The database is changed after the round starts but before the second question: house's
        // definition becomes only a cross-reference and happy is removed.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(p.getDatabasePath("english_to_turkish.db").getPath(), null, 0);
        db.execSQL("UPDATE Dictionary1 SET column_definition = 'i. Bak. home' WHERE column_word = 'house'");
        db.execSQL("DELETE FROM Dictionary1 WHERE column_word = 'happy'");
        db.close();
        idle(1000);
        choice(p, "apple", true).performClick();
        idle(1000);
        p.findViewById(R.id.buttonContinue).performClick();
        idle(1000);
        // After apple, the position jumps from 2 to 4 and water is asked, so positions 2 and 3 are
        // passed over.
        assertEquals(4, prefs.readValue(PrefsStore.lastWordA1Key).getValue());
        assertNotNull(choice(p, "water", true));
    }

    @Test
    public void finishingAStageListShowsItsLastWordThenRestarts() {
        // Starting at position 10 asks green; answering it ends the list, so the position goes
        // back to 1 and the completed flag to "1".
        prefs.writeIntValue(PrefsStore.lastWordA1Key, 10);
        Practice p = start(Practice.class, new Intent().putExtra("stage", "A1").putExtra("is_yds", false));
        idle(1000);
        assertNotNull(choice(p, "green", true));
        assertEquals("0", prefs.readValue(PrefsStore.lastWordCompletedA1Key).getLabel());
        choice(p, "green", true).performClick();
        idle(1000);
        p.findViewById(R.id.buttonContinue).performClick();
        idle(1000);
        assertEquals("1", prefs.readValue(PrefsStore.lastWordCompletedA1Key).getLabel());
        assertEquals(1, prefs.readValue(PrefsStore.lastWordA1Key).getValue());
        // Ending the list pays 150 points, and the congratulations popup shows while apple is
        // asked again.
        assertEquals(150, prefs.readValue(PrefsStore.pointsKey).getValue());
        assertNotNull(choice(p, "apple", true));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(p.getString(R.string.congrats_to_finish_practice_words), text(popup.getContentView(), R.id.tv));
    }

    @Test
    public void progressAndPointsPerStage() {
        String[] stages = {"A1", "A2", "B1", "B2", "C1", "C2", "YDS"};
        String[][] keys = {PrefsStore.lastWordA1Key, PrefsStore.lastWordA2Key, PrefsStore.lastWordB1Key,
                PrefsStore.lastWordB2Key, PrefsStore.lastWordC1Key, PrefsStore.lastWordC2Key, PrefsStore.lastWordYdsKey};
        int[] sizes = {589, 1078, 1915, 2701, 1444, 1787, 5278};
        int[] points = {1, 2, 3, 4, 5, 6, 8};
        for (int i = 0; i < stages.length; i++) {
            // Each list's size / 4 - 1 gives 24%: for A1, 589 / 4 = 147, minus 1 is 146, and 146 /
            // 589 is 24.8, shown as %24.
            prefs.writeIntValue(keys[i], sizes[i] / 4 - 1);
            prefs.writeIntValue(PrefsStore.pointsKey, 0);
            PracticeResult r = start(PracticeResult.class, new Intent().putExtra("total_words_correct", 1)
                    .putExtra("stage_practiced", stages[i]));
            assertEquals(stages[i], "Bu seviyedeki ilerlemeniz: %24", text(r, R.id.textTotalProgress));
            // One right word pays by stage: 1 point for A1 up to 6 for C2, and 8 for YDS.
            assertEquals(stages[i], points[i], prefs.readValue(PrefsStore.pointsKey).getValue());

            // YDS has no stageKey value; the intro's switch selects it instead.
            if (i < 6) prefs.writeValue(PrefsStore.stageKey, stages[i]);
            PracticeIntro intro = start(PracticeIntro.class, new Intent());
            if (i == 6) ((View) intro.findViewById(R.id.switchYDS)).performClick();
            assertEquals(stages[i], "%24", text(intro, R.id.waveLoadingView));
        }
    }
}
