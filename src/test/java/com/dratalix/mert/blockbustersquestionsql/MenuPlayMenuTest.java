/*
 * Covers PlayMenu for a user made by open with a chosen noAdsKey: the banner exists only for "0",
 * the game buttons route onward, back returns to MainMenu, and a hidden image opens DevPage only
 * for the tester accounts. The DevPage tests read its four fields, save new values through set,
 * and check that reset puts every key back to the value a newly created account holds. The menu,
 * prefs and page fields are overwritten by each open or page build.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static com.dratalix.mert.blockbustersquestionsql.MenuViews.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The play menu and the dev page it opens for testers. */
@RunWith(RobolectricTestRunner.class)
public class MenuPlayMenuTest {

    PlayMenu menu;
    PrefsStore prefs;

    void open(String user, String noAds) {
        prefs = MenuViews.user(user);
        // "1" removes the banner, so adView stays null; "0" keeps it.
        prefs.writeValue(PrefsStore.noAdsKey, noAds);
        menu = Robolectric.buildActivity(PlayMenu.class).setup().get();
    }

    @Test
    public void playMenuOpensTheGames() {
        open("Mert", "0");
        assertNotNull(menu.adView);
        // The first bubble click shows the bubble intro and sets its flag; the second one goes to
        // BubbleBuster.
        MenuViews.click(menu, "Baloncuk Avı");
        assertEquals("bubble_intro", shadowOf(menu).getNextStartedActivity().getStringExtra("which_intro"));
        assertEquals("1", prefs.readValue(PrefsStore.bubbleIntroKey).getLabel());
        MenuViews.click(menu, "Baloncuk Avı");
        assertEquals(BubbleBuster.class.getName(), started(menu));
        MenuViews.click(menu, "Kampanya");
        assertEquals(Map.class.getName(), started(menu));
        MenuViews.click(menu, "Meydan Okuma");
        assertEquals(Challenge.class.getName(), started(menu));
        menu.onBackPressed();
        assertEquals(MainMenu.class.getName(), started(menu));
    }

    @Test
    public void onlyTestersOpenTheDevPageAndNoAdsHidesTheBanner() {
        open("Mert", "1");
        assertNull(menu.adView);
        // imageView17 is the hidden entry; for a non-tester account it starts nothing.
        menu.findViewById(R.id.imageView17).performClick();
        assertNull(started(menu));
        for (String tester : new String[] {"tester_alpha", "tester_beta"}) {
            open(tester, "0");
            menu.findViewById(R.id.imageView17).performClick();
            assertEquals(DevPage.class.getName(), started(menu));
        }
    }

    DevPage page;

    EditText field(int id) {
        return page.findViewById(id);
    }

    /** Types the text into the field and presses the save button beside it. */
    void set(int id, String text) {
        field(id).setText(text);
        ((ViewGroup) field(id).getParent()).getChildAt(3).performClick();
    }

    String stored(String[] key) {
        return prefs.readValue(key).getLabel();
    }

    @Test
    public void devPageShowsAndSetsLevelPointsCoinsAndStage() {
        open("tester_alpha", "0");
        prefs.writeValue(PrefsStore.levelKey, "12");
        prefs.writeValue(PrefsStore.pointsKey, "345");
        menu.findViewById(R.id.imageView17).performClick();
        page = (DevPage) Robolectric.buildActivity(DevPage.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // 200 coins and A1 are the account's start values, while level and points come from the
        // writes above.
        assertEquals("12 345 200 A1", field(R.id.editTextLevel).getText() + " " + field(R.id.editTextScore).getText()
                + " " + field(R.id.editTextCoin).getText() + " " + field(R.id.editTextStage).getText());

        set(R.id.editTextLevel, "60");
        set(R.id.editTextScore, "7000");
        set(R.id.editTextCoin, "999");
        set(R.id.editTextStage, "c2");
        assertEquals("60 7000 999 C2", stored(PrefsStore.levelKey) + " " + stored(PrefsStore.pointsKey)
                + " " + stored(PrefsStore.coinsKey) + " " + stored(PrefsStore.stageKey));
        set(R.id.editTextStage, "D1");
        assertEquals("C2", stored(PrefsStore.stageKey));
    }

    @Test
    public void devPageResetPutsEveryKeyBackToItsStartValue() throws Exception {
        open("tester_alpha", "1");
        // Built with no intent, so the page does not depend on the menu's.
        page = Robolectric.buildActivity(DevPage.class).setup().get();
        // A new account gives the reference start value for every key.
        PrefsStore.createAccount(page, "fresh");
        PrefsStore fresh = new PrefsStore(page, "fresh");
        // These keys are overwritten with "7" so that reset must change each of them.
        for (String[] key : new String[][] {PrefsStore.ydsUnlockKey, PrefsStore.firstIntroKey, PrefsStore.levelKey,
                PrefsStore.jokerFiftyKey, PrefsStore.stagePreferenceKey, PrefsStore.favoriteWordsKey})
            prefs.writeValue(key, "7");

        MenuViews.click(page, "Tümünü Sıfırla");
        for (Field f : PrefsStore.class.getFields()) {
            // Every public String[] field of PrefsStore is treated as a key except slotLabels,
            // timeKey and nameKey; the field name is the assertion message.
            if (f.getType() != String[].class || f.getName().matches("slotLabels|timeKey|nameKey")) continue;
            String[] key = (String[]) f.get(null);
            assertEquals(f.getName(), fresh.readValue(key).getLabel(), stored(key));
        }
    }
}
