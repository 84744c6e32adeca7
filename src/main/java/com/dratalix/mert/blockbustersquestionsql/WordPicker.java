/*
 * Reads one word from the YDS table by row id, either the one at the stored index or a random one.
 * Only the stored path can run past the table. When it does, the list is marked done, the reward
 * is given and the index wraps to 1. Apart from that wrap, the stored index is left as it is.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.Random;

/**
 * The YDS word list for Practice: table "YDS" (_id, column_word) of the same "cef_words.db" that
 * CefWordsDatabase copies from assets, so refreshDatabase and openDatabase are inherited.
 */
public class WordPicker extends CefWordsDatabase {

    public WordPicker(Context context) {
        super(context);
    }

    /**
     * With getNextWord true, the word whose _id is the stored YDS index. An index past the last
     * word marks the list completed, stores 1 and starts again at the first word, with the same
     * dialog, award and achievement as a finished stage list. With false, a random word.
     */
    public String getNextWord(Activity activity, boolean getNextWord) {
        PrefsStore prefsStore = new PrefsStore(activity, PrefsStore.getActiveUser(activity));
        // The table is counted on every call, so the bounds follow the database as it is.
        int count = (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "YDS");
        // A random index lies between 1 and count; for example, 500 words give 1 to 500. An empty
        // table makes nextInt throw.
        int index = getNextWord ? prefsStore.readValue(PrefsStore.lastWordYdsKey).getValue()
                : new Random().nextInt(count) + 1;

        // Example: 500 words and a stored index of 501 give the dialog, 150 points and the
        // achievement, then read word 1.
        if (index > count) {
            prefsStore.writeValue(PrefsStore.lastWordCompletedYdsKey, "1");
            prefsStore.writeValue(PrefsStore.lastWordYdsKey, "1");

            new MessageDialog(activity, activity.getResources().getString(R.string.congrats_to_finish_practice_words));
            new LevelThresholds(activity).addPoints(150);
            new AchievementNotifier(activity).unlockAchievement(activity.getResources().getString(R.string.
                    achievement_pratik_ustasi));

            index = 1;
        }

        // Row ids start at 1, so a stored index of 0 or below reads the first row.
        if (index <= 0) index = 1;

        // The index is bound as a parameter, and only the first column of the first row is read.
        Cursor c = getReadableDatabase().rawQuery("SELECT column_word FROM YDS WHERE _id = ?;",
                new String[] {String.valueOf(index)});
        c.moveToFirst();
        String word = c.getString(0);
        // The cursor is closed once the word has been copied out.
        c.close();

        return word;
    }
}
