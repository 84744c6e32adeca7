/*
 * Plans stage boundary levels for the active user. saveStageLevels splits the levels left out of
 * 100 into weighted shares and stores the running boundaries in PrefsStore as a comma-led string,
 * which getIndividualStringsFromStringWithCommas splits back into values. It reads the current
 * level, writes the chosen stage id and a stage label, then writes the boundaries. Stage "1" plans
 * five boundaries, "2" three and "3" one.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;
import android.util.Log;

public class StageLevelPlanner {

    Activity activity;
    public static final String[] stageIds = {"0", "1", "2", "3"};

    public StageLevelPlanner (Activity activity) {
        this.activity = activity;
    }

    /**
     * Expects every value to follow a comma, as in ",6,17". The array size is the comma count, and
     * any text before the first comma is dropped. At each comma the inner loop copies characters
     * up to the next comma or the end of the string. Setting i to j - 1 lets the outer i++ land on
     * that next comma. Tracing ",6,17" gives {"6", "17"}; an empty string gives an empty array.
     */
    public static String[] getIndividualStringsFromStringWithCommas (String string) {

        int i;
        String temp = "";
        int counter = 0;


        for (i=0; i<string.length() ;i++) {
            if (string.charAt(i) == ',') {
                counter++;
            }
        }

        String[] individualStrings = new String[counter];
        int k = 0;

        for (i=0; i<string.length(); i++) {
            int j = 0;
            if (string.charAt(i) == ',') {
                for (j=i+1; j<string.length(); j++) {

                    if (j == string.length() - 1) {
                        temp = temp + string.charAt(j);
                        individualStrings[k] = temp;
                        break;
                    }

                    if (string.charAt(j) == ',') {
                        i = j - 1;
                        individualStrings[k] = temp;
                        k++;
                        temp = "";
                        break;

                    } else {
                        temp = temp + string.charAt(j);
                    }
                }
            }
        }
        return individualStrings;
    }

    public void saveStageLevels (String stageId) {

        PrefsStore ps = new PrefsStore(activity, PrefsStore.getActiveUser(activity));

        int currentLevel = ps.readValue(PrefsStore.levelKey).getValue();
        // levelsLeft is the span still to plan. At level 100 it is 0, and every boundary equals
        // the current level.
        int levelsLeft = 100 - currentLevel;
        // The preference is written before the id is checked. An id not handled below, including
        // stageIds[0], still stores it and then only logs an error.
        ps.writeValue(PrefsStore.stagePreferenceKey, stageId);

        if (stageId.equals(stageIds[1])) {

            ps.writeValue(PrefsStore.stageKey, PrefsStore.slotLabels[0]);

            // Each share is weight / totalWords * levelsLeft, truncated. From level 0 the shares
            // are 6, 11, 20, 28 and 15, giving ",6,17,37,65,80". The weights sum to less than the
            // divisor, so the last boundary stays under 100.
            int totalWords = 9514;
            // The double cast turns the weight into a fraction before it is multiplied. Integer
            // division such as 589 / 9514 would give 0 for every share.
            int a1Levels = (int) ((double) 589 / totalWords * levelsLeft);
            int a2Levels = (int) ((double) 1078 / totalWords * levelsLeft);
            int b1Levels = (int) ((double) 1915 / totalWords * levelsLeft);
            int b2Levels = (int) ((double) 2701 / totalWords * levelsLeft);
            int c1Levels = (int) ((double) 1444 / totalWords * levelsLeft);

            int a1ChangeLevel = currentLevel + a1Levels;
            int a2ChangeLevel = currentLevel + a1Levels + a2Levels;
            int b1ChangeLevel = currentLevel + a1Levels + a2Levels + b1Levels;
            int b2ChangeLevel = currentLevel + a1Levels + a2Levels + b1Levels + b2Levels;
            int c1ChangeLevel = currentLevel + a1Levels + a2Levels + b1Levels + b2Levels + c1Levels;

            String changeLevels = "," + String.valueOf(a1ChangeLevel) + ","
                                      + String.valueOf(a2ChangeLevel) + ","
                                      + String.valueOf(b1ChangeLevel) + ","
                                      + String.valueOf(b2ChangeLevel) + ","
                                      + String.valueOf(c1ChangeLevel);

            Log.i("MYTAG", "Stage Change Levels: " + changeLevels);

            ps.writeValue(PrefsStore.stageChangeLevelsKey, changeLevels);

        } else if (stageId.equals(stageIds[2])) {

            ps.writeValue(PrefsStore.stageKey, PrefsStore.slotLabels[2]);

            // From level 0 the shares are 24, 34 and 18, stored as ",24,58,76".
            int totalWords = 7847;
            int b1Levels = (int) ((double) 1915 / totalWords * levelsLeft);
            int b2Levels = (int) ((double) 2701 / totalWords * levelsLeft);
            int c1Levels = (int) ((double) 1444 / totalWords * levelsLeft);

            int b1ChangeLevel = currentLevel + b1Levels;
            int b2ChangeLevel = currentLevel + b1Levels + b2Levels;
            int c1ChangeLevel = currentLevel + b1Levels + b2Levels + c1Levels;

            String changeLevels = "," + String.valueOf(b1ChangeLevel) + ","
                                      + String.valueOf(b2ChangeLevel) + ","
                                      + String.valueOf(c1ChangeLevel);

            Log.i("MYTAG", "Stage Change Levels: " + changeLevels);

            ps.writeValue(PrefsStore.stageChangeLevelsKey, changeLevels);

        } else if (stageId.equals(stageIds[3])) {

            ps.writeValue(PrefsStore.stageKey, PrefsStore.slotLabels[4]);

            // From level 50, 1444 / 3231 * 50 truncates to 22, stored as ",72".
            int totalWords = 3231;
            int c1Levels = (int) ((double) 1444 / totalWords * levelsLeft);

            int c1ChangeLevel = currentLevel + c1Levels;

            String changeLevels = "," + String.valueOf(c1ChangeLevel);

            Log.i("MYTAG", "Stage Change Levels: " + changeLevels);

            ps.writeValue(PrefsStore.stageChangeLevelsKey, changeLevels);

        } else {
            Log.e("MYTAG", "Error defining Stage Preference!");
        }
    }
}
