/*
 * Drives the word-card, card-list and dictionary screens as a user would under Robolectric. menu
 * builds a PracticeMenu and stores the favourite list, wrong list and unlock flag for an active
 * account "u". Tests click views found by their exact visible text, and next follows each started
 * activity while checking its class. Stored word lists are comma-led strings such as
 * ",house,improve". Checks read values back through PrefsStore for "u", and also inspect card
 * fragment views, toasts, popups and the text-to-speech shadow. The last two tests check the
 * database helpers' first copies and the list format directly.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WordsTest {

    /** PracticeMenu with an active account whose favourite list, wrong list and unlock value are given. */
    static PracticeMenu menu(String favorites, String wrongs, String unlock) {
        // The activity serves as the Context for PrefsStore. All three values are written for "u"
        // after it is set up, and the screens it starts later read them.
        PracticeMenu m = Robolectric.buildActivity(PracticeMenu.class).setup().get();
        PrefsStore.createAccount(m, "u");
        PrefsStore.setActiveUser(m, "u");
        PrefsStore s = new PrefsStore(m, "u");
        s.writeValue(PrefsStore.favoriteWordsKey, favorites);
        s.writeValue(PrefsStore.wrongWordsKey, wrongs);
        s.writeValue(PrefsStore.autoWrongSaveUnlockKey, unlock);
        return m;
    }

    /** Starts the activity that a started last, checking its class. */
    static <T extends Activity> T next(Activity a, Class<T> expected) {
        // Takes the latest started intent off the shadow's queue. Building with that same intent
        // passes its extras, such as word_card_type.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(expected, i).setup().get();
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose whole text equals text, or null. Buttons are TextViews, so this also finds a button by
     * its label.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static void click(Activity a, String text) {
        find(view(a), text).performClick();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Sends a down and, 50 ms later, an up at (10, 10) in the view's own coordinates. The view's
     * touch handling, such as the pager's, therefore sees a short tap. The following second of
     * idle lets any animation and posted work finish.
     */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(1000);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static View view(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Key arrays are passed as PrefsStore declares them. The stored label is returned exactly as
     * written, so lists keep their leading comma.
     */
    static String stored(Activity a, String[] key) {
        return new PrefsStore(a, "u").readValue(key).getLabel();
    }

    /**
     * Fetched afresh at each use, so a check sees whatever fragment sits in fragmentCard at that
     * moment.
     */
    static View card(WordCards w) {
        return w.getSupportFragmentManager().findFragmentById(R.id.fragmentCard).getView();
    }

    /** The card menu's one item, the list view. */
    static WordCardListView openList(WordCards w) {
        // The "Görünüm" click shows a popup menu, which ShadowPopupMenu returns as the latest one.
        click(w, "Görünüm");
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        return next(w, WordCardListView.class);
    }

    @Test
    public void cardsShowSwipeFlipSpeakAndBackThroughAd() {
        // Two favourites give two cards. The first card shows house with its stage in brackets.
        PracticeMenu m = menu(",house,improve", "", "0");
        click(m, "Kelime Kartları");
        WordCards w = next(m, WordCards.class);
        assertEquals("Favori Kelimeler", text(view(w), R.id.wordCardsHeader));
        ViewPager pager = w.findViewById(R.id.pagerCards);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("house", text(card(w), R.id.textFrontWord));
        assertEquals("(A1)", text(card(w), R.id.textFrontStage));

        // Jumps to the second card without animation. The tap then shows its back: the pager
        // hides, and the back shows improve's numbered meanings, related words and the B1
        // background.
        pager.setCurrentItem(1, false);
        tap(pager);
        assertEquals(View.INVISIBLE, pager.getVisibility());
        assertEquals("improve", text(card(w), R.id.textHeaderWord));
        String back = text(card(w), R.id.text_definition);
        assertTrue(back, back.contains("(1): geliştirmek, iyileştirmek") && back.contains("İlgili Kelimeler:\nenhance, better, upgrade, refine"));
        assertEquals(R.drawable.background_word_card_b1, shadowOf(card(w).getBackground()).getCreatedFromResId());
        card(w).findViewById(R.id.buttonSpeak).performClick();
        assertEquals("improve", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // Tapping the definition's scroll view turns the card back to its front, which shows
        // improve's stage. It also shuts down the speech instance used by the back.
        tap(card(w).findViewById(R.id.scrollDefinition));
        assertEquals("(B1)", text(card(w), R.id.textFrontStage));
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown()); // gone with the back
        assertEquals(View.VISIBLE, pager.getVisibility());

        w.onBackPressed(); // through AdManager: with or without the ad, PracticeMenu follows
        next(w, PracticeMenu.class);
    }

    @Test
    public void cardsDeleteFirstOccurrenceAndEmptyDeck() {
        // With house listed twice, Sil removes only the first occurrence, leaving ",fast,house"
        // and two cards. A tap then shows the back of the card now first, fast.
        PracticeMenu m = menu(",house,fast,house", "", "0");
        click(m, "Kelime Kartları");
        WordCards w = next(m, WordCards.class);
        click(w, "Sil");
        assertEquals(",fast,house", stored(w, PrefsStore.favoriteWordsKey));
        assertEquals("\"house\" silindi.", ShadowToast.getTextOfLatestToast());
        ViewPager pager = w.findViewById(R.id.pagerCards);
        assertEquals(2, pager.getAdapter().getCount());
        tap(pager);
        assertEquals("fast", text(card(w), R.id.textHeaderWord));

        // m is still alive, so after the list is emptied it opens a fresh WordCards. There the
        // empty-deck text shows, and neither Sil nor a tap changes the stored empty list.
        new PrefsStore(w, "u").writeValue(PrefsStore.favoriteWordsKey, "");
        click(m, "Kelime Kartları");
        w = next(m, WordCards.class);
        assertEquals(View.VISIBLE, w.findViewById(R.id.textNoWordCards).getVisibility());
        assertEquals(View.INVISIBLE, w.findViewById(R.id.textSlideCards).getVisibility());
        click(w, "Sil"); // nothing to delete or flip
        tap(w.findViewById(R.id.pagerCards));
        assertEquals("", stored(w, PrefsStore.favoriteWordsKey));
    }

    @Test
    public void cardsSwitchNeedsUnlockMenuOpensListAddOpensDictionary() {
        PracticeMenu m = menu(",house", ",improve", "0");
        new PrefsStore(m, "u").writeValue(PrefsStore.firstIntroKey, "1");
        new PrefsStore(m, "u").writeValue(PrefsStore.stagePreferenceKey, "1");
        // Intro is started with the message extra "#open_word_cards"; after a second of idle it
        // must have started WordCards.
        Intro intro = Robolectric.buildActivity(Intro.class, new Intent().putExtra("message", "#open_word_cards")).setup().get();
        idle(1000);
        WordCards w = next(intro, WordCards.class);
        assertEquals("Favori Kelimeler", text(view(w), R.id.wordCardsHeader));
        // While the unlock value is "0", "Kart Türü" only shows the unlock_auto_wrong popup and
        // starts nothing. Once it is "1", the same click opens WordCards on the wrong list.
        click(w, "Kart Türü");
        assertMessage(w, R.string.unlock_auto_wrong);
        assertNull(shadowOf(w).getNextStartedActivity());

        new PrefsStore(w, "u").writeValue(PrefsStore.autoWrongSaveUnlockKey, "1");
        click(w, "Kart Türü");
        WordCards wrong = next(w, WordCards.class);
        assertEquals("Yanlış Kelimeler", text(view(wrong), R.id.wordCardsHeader));

        WordCardListView list = openList(wrong);
        assertEquals("Yanlış Kelimeler", text(view(list), R.id.wordCardsHeader));

        click(wrong, "Kelime Ekle");
        Dictionary d = next(wrong, Dictionary.class);
        d.onBackPressed();
        // Although Dictionary was opened from the wrong-list screen, going back from it leads to
        // WordCards with word_card_type "favorite_cards".
        assertEquals("favorite_cards", next(d, WordCards.class).getIntent().getStringExtra("word_card_type"));
    }

    static void assertMessage(Activity a, int text) {
        // Idles 600 ms before looking, then reads the tv text of the application's latest popup
        // window.
        idle(600);
        TextView tv = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv);
        assertEquals(a.getString(text), tv.getText().toString());
    }

    @Test
    public void listSelectDeleteAddSwitchAndBack() {
        // Three favourite rows, with house at positions 0 and 2. Clicking row 2 shows the delete
        // button, clicking it again hides it, and clicking rows 2 and 1 selects improve and the
        // second house. Confirming leaves ",house" and one row, and the delete button hides again.
        PracticeMenu m = menu(",house,improve,house", ",fast", "0");
        click(m, "Kelime Kartları");
        WordCards w = next(m, WordCards.class);
        WordCardListView list = openList(w);
        assertEquals("Favori Kelimeler", text(view(list), R.id.wordCardsHeader));
        ListView lv = list.findViewById(R.id.wordCardListView);
        // populateItems makes the ListView create its row views, so getChildAt returns real rows
        // to click.
        shadowOf(lv).populateItems();
        assertEquals(3, lv.getCount());
        View delete = list.findViewById(R.id.buttonDeleteWord);
        assertEquals(View.INVISIBLE, delete.getVisibility());
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        assertEquals(View.VISIBLE, delete.getVisibility());
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        assertEquals(View.INVISIBLE, delete.getVisibility());
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        lv.performItemClick(lv.getChildAt(1), 1, 1);

        delete.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog click without advancing the clock.
        idle(0);
        assertEquals(",house", stored(list, PrefsStore.favoriteWordsKey));
        assertEquals(1, lv.getCount());
        assertEquals(View.INVISIBLE, delete.getVisibility());

        // Unlike Dictionary opened from WordCards, the one opened from the list screen goes back
        // to PracticeMenu.
        click(list, "Kelime Ekle");
        Dictionary d = next(list, Dictionary.class);
        d.onBackPressed();
        next(d, PracticeMenu.class);

        click(list, "Kart Türü");
        assertMessage(list, R.string.unlock_auto_wrong);
        assertNull(shadowOf(list).getNextStartedActivity());
        new PrefsStore(list, "u").writeValue(PrefsStore.autoWrongSaveUnlockKey, "1");
        click(list, "Kart Türü");
        WordCardListView wrong = next(list, WordCardListView.class);
        // The wrong list ",fast" gives one row. Going back from that list leads to WordCards with
        // word_card_type "wrong_cards".
        assertEquals(1, ((ListView) wrong.findViewById(R.id.wordCardListView)).getCount());
        wrong.onBackPressed();
        assertEquals("wrong_cards", next(wrong, WordCards.class).getIntent().getStringExtra("word_card_type"));
    }

    static View row(Dictionary d, int position) {
        // Measuring and laying out in a fixed 1000x3000 box makes the RecyclerView bind its
        // holders. findViewHolderForAdapterPosition returns null for a position that was not laid
        // out, so only rows that fit can be read.
        RecyclerView rv = d.findViewById(R.id.my_recycler_view);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void dictionaryBrowseSearchSelectSpeakAndAdd() {
        PracticeMenu m = menu(",house", "", "0");
        click(m, "Sözlük");
        Dictionary d = next(m, Dictionary.class);
        // The dictionary table starts with 70 words, the first of them abandon with its meaning
        // text.
        assertEquals(70, d.adapter.getItemCount());
        assertEquals("- f. 1. terk etmek, bırakmak. They abandoned the car in the snow. 2. vazgeçmek.",
                text(row(d, 0), R.id.meaningtext));

        // a word holding the searched one, listed before it
        new DictionaryDatabaseHelper(d).getWritableDatabase().execSQL(
                "INSERT INTO Dictionary1(rowid, column_word, column_definition) VALUES (0, 'steadfast', 'sadık')");
        // Dictionary is left and opened again, so the new one reads the table with the inserted
        // row.
        d.onBackPressed();
        m = next(d, PracticeMenu.class);
        click(m, "Sözlük");
        d = next(m, Dictionary.class);
        ((SearchView) d.findViewById(R.id.searchView)).setQuery("Fast", false);
        // The query "Fast" matches both words regardless of case. The exact word fast is listed
        // before steadfast even though steadfast has the lower rowid.
        assertEquals(2, d.adapter.getItemCount());
        assertEquals("fast", text(row(d, 0), R.id.wordtext));
        assertEquals("steadfast", text(row(d, 1), R.id.wordtext));

        // With no row chosen, adding only shows need_to_choose_word. Clicking a row expands it and
        // makes its word the one that "Dinle" speaks and "Favorilere Ekle" appends to ",house".
        // Clicking the row again collapses it and clears the static WordListAdapter.selectedWord.
        click(d, "Favorilere Ekle");
        assertMessage(d, R.string.need_to_choose_word);
        row(d, 0).performClick();
        assertEquals(View.VISIBLE, row(d, 0).findViewById(R.id.expandableLayout).getVisibility());
        click(d, "Dinle");
        assertEquals("fast", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        click(d, "Favorilere Ekle");
        assertEquals(",house,fast", stored(d, PrefsStore.favoriteWordsKey));
        assertEquals("\"fast\" favori kelimelere eklendi.", ShadowToast.getTextOfLatestToast());
        row(d, 0).performClick();
        assertEquals(View.GONE, row(d, 0).findViewById(R.id.expandableLayout).getVisibility());
        assertNull(WordListAdapter.selectedWord);
    }

    /** A fresh install: each helper's first copy comes before any databases folder. */
    @Test
    public void firstCopiesMakeTheDatabasesFolder() {
        Application a = RuntimeEnvironment.getApplication();
        File dir = a.getDatabasePath("x").getParentFile();
        // The refreshed flags are static, so they are reset here; otherwise a helper that already
        // copied during an earlier test would skip the copy.
        WordDatabaseHelper.refreshed = DictionaryDatabaseHelper.refreshed = SynonymsDatabase.refreshed = false;
        CefWordsDatabase.refreshed = MapsDatabase.refreshed = false;
        WordDatabaseHelper words = new WordDatabaseHelper(a);
        DictionaryDatabaseHelper dictionary = new DictionaryDatabaseHelper(a);
        SynonymsDatabase synonyms = new SynonymsDatabase(a);
        CefWordsDatabase cef = new CefWordsDatabase(a);
        MapsDatabase maps = new MapsDatabase(a);
        for (Runnable copy : new Runnable[] {words::prepareDatabase, dictionary::prepareDatabase,
                synonyms::refreshDatabase, cef::refreshDatabase, maps::refreshDatabase}) {
            // The files are deleted first because File.delete removes only an empty folder. The
            // assertion confirms the folder is really gone before each copy.
            for (File f : dir.listFiles()) f.delete();
            assertTrue(dir.delete());
            copy.run();
        }
        // Reading hexagon 12 of map 1 shows that the last copy produced a usable database.
        assertNotNull(maps.loadHexagons(1)[12]);
    }

    @Test
    public void storedListFormat() {
        // Every word is preceded by a comma, so an empty array joins to "" and splitting "" gives
        // no words. A joined array splits back to the same words.
        assertEquals(",cat,dog", WordCards.joinWords(new String[] {"cat", "dog"}));
        assertEquals("", WordCards.joinWords(new String[0]));
        assertArrayEquals(new String[] {"cat", "dog"}, WordCards.splitWords(",cat,dog"));
        assertArrayEquals(new String[0], WordCards.splitWords(""));
        assertArrayEquals(new String[] {"a", "b"}, WordCards.splitWords(WordCards.joinWords(new String[] {"a", "b"})));
    }
}
