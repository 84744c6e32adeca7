/*
 * Keeps each user's game progress in Android SharedPreferences, with one preferences file per user
 * name and a separate fixed-name file that records which user is active. Each key constant pairs a
 * JSON name with a preference key, and SaveData reads and writes through the same pairs. Every
 * stored value is a string that goes through TextCipher.encode on write and TextCipher.decode on
 * read. Static methods create, check and copy accounts and select the active user. An instance
 * bound to an activity and a user name reads and writes single values, and each write also stamps
 * the time key with the current clock.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;
import java.util.Map;

public class PrefsStore {
    // Each key: [0] is the JSON name, [1] is the obfuscated preference key.
    public static final String[] activeUserKey = {"ActiveUser", "rw+%&'af1st45"};
    /**
     * Every instance write overwrites this with the current time in milliseconds. createAccount
     * seeds it with a fixed constant.
     */
    public static final String[] timeKey = {"Time", "ku%+admzkW%ks"};
    public static final String[] nameKey = {"Name", "sda32s+%+asf1a"};
    /**
     * createAccount does not seed this key, so a new account has no entry for it until something
     * writes one.
     */
    public static final String[] emailKey = {"Email", "d3R^'%fadt2td"};
    public static final String[] levelKey = {"Level", "qk304m03*'^%wf"};
    public static final String[] stageKey = {"Stage", "lfpeqf3^%D2sf1"};
    public static final String[] coinsKey = {"Coins", "dfwt24grfh52312"};
    public static final String[] jokerFiftyKey = {"Joker Fifty", "rt2ddgw4qabb"};
    public static final String[] jokerPauseKey = {"Joker Pause", "3259adkj9q30rj"};
    public static final String[] jokerSynonymKey = {"Joker Synonym", "htd5esgWEtsse^+"};
    public static final String[] jokerCorrectKey = {"Joker Correct", "g43y4egwt235"};
    /**
     * Neither this key nor the wrong-words key is seeded by createAccount. SaveData still carries
     * both in its snapshot.
     */
    public static final String[] favoriteWordsKey = {"Favorite Words", "n6r^+%YEH3fsgw"};
    public static final String[] wrongWordsKey = {"Wrong Words", "53yeH%t^55"};
    /**
     * There is one last-word key per slotLabels entry plus a YDS variant, and createAccount starts
     * each at "1".
     */
    public static final String[] lastWordA1Key = {"Last Word A1", "sf3r2'^DAa2d"};
    public static final String[] lastWordA2Key = {"Last Word A2", "fg34QA'!XAAsf"};
    public static final String[] lastWordB1Key = {"Last Word B1", "asfa'^!Sasxf"};
    public static final String[] lastWordB2Key = {"Last Word B2", "grW'+FAFEF'Aa"};
    public static final String[] lastWordC1Key = {"Last Word C1", "sfg45GFG'F'1"};
    public static final String[] lastWordC2Key = {"Last Word C2", "dg+H+^DFDGH'1"};
    public static final String[] lastWordYdsKey = {"Last Word YDS", "daw^'!+ASF2qa"};
    /**
     * These completed counters mirror the last-word keys slot for slot, and each starts at "0".
     */
    public static final String[] lastWordCompletedA1Key = {"Last Word Completed A1", "safHH432qasd"};
    public static final String[] lastWordCompletedA2Key = {"Last Word Completed A2", "lo''zHJQERT<z"};
    public static final String[] lastWordCompletedB1Key = {"Last Word Completed B1", "sHNYWQADG+^Zzw2"};
    public static final String[] lastWordCompletedB2Key = {"Last Word Completed B2", "HTQXktezx+yd"};
    public static final String[] lastWordCompletedC1Key = {"Last Word Completed C1", "dH%'ad'^Zzdgs"};
    public static final String[] lastWordCompletedC2Key = {"Last Word Completed C2", "ggoRRWxxfgaQ^'+r"};
    public static final String[] lastWordCompletedYdsKey = {"Last Word Completed YDS", "fgewgt+^TDSGwetqzfz"};
    public static final String[] mapCompletedKey = {"Map Completed", "g5SH4xbbn%+67(/sr"};
    /**
     * Challenge best scores exist only for the six slot labels, with no YDS variant, and each
     * starts at "0".
     */
    public static final String[] challengeBestScoreA1Key = {"Challenge Best Score A1", "asda33SS^q1"};
    public static final String[] challengeBestScoreA2Key = {"Challenge Best Score A2", "PVu\u0131s%+WDGf"};
    public static final String[] challengeBestScoreB1Key = {"Challenge Best Score B1", "l%DECFvuSAZ^+%f"};
    public static final String[] challengeBestScoreB2Key = {"Challenge Best Score B2", "dGJsxhyu%WS"};
    public static final String[] challengeBestScoreC1Key = {"Challenge Best Score C1", "sdK/%+QDCggs"};
    public static final String[] challengeBestScoreC2Key = {"Challenge Best Score C2", "gddkk&%SVBwqwq"};
    public static final String[] totalCorrectsKey = {"Toral Corrects", "saf4DG4taad"};
    public static final String[] totalWrongsKey = {"Toral Wrongs", "saf^'GDS+'aaeq"};
    public static final String[] ydsUnlockKey = {"YDS Unlock", "fhre%Ssdg2ASDA"};
    public static final String[] bubbleBusterUnlockKey = {"Bubble Buster Unlock", "NNGGsrsm4&^Sxs"};
    public static final String[] autoWrongSaveUnlockKey = {"Auto Wrong Save Unlock", "\u011fy+DD42DDZXX"};
    public static final String[] noAdsKey = {"No Ads", "dafg^++zzl\u0131U+Q"};
    public static final String[] bubbleIntroKey = {"Bubble Intro", "hkpuD!'^DssaaMet"};
    public static final String[] campaignIntroKey = {"Campaign Intro", "\u0131o%4dd3eDZFF"};
    public static final String[] adsIntroKey = {"Ads Intro", "nj+++aaasdHEzZ"};
    public static final String[] firstIntroKey = {"First Intro", "gew^^^ggh5SLedt2"};
    public static final String[] endOfGameKey = {"End of Game", "safas++&fhst4ewgh\u0131"};
    public static final String[] versionCodeKey = {"Version Code", "3rDgfwt34Segeg4wHSr"};
    public static final String[] protectValuesKey = {"Protect Values", "sf+%&dgdje^'gfhszs"};
    public static final String[] pointsKey = {"Points", "hr4asZZW^fyh+&af"};
    public static final String[] challengePointsKey = {"Challenge Points", "dsgr+WFak4Vnz"};
    public static final String[] wontRequestRateKey = {"Wont Request Rate", "j\u0131Wd&adfbmmAffdae"};
    public static final String[] stagePreferenceKey = {"Stage Preference", "fah%hhtjedXXF"};
    public static final String[] stageChangeLevelsKey = {"Stage Change Levels", "ghe^fhSFHw2MKkk"};
    /**
     * createAccount stores "1" here and sets SoundPlayer.soundEnabled to true in the same call, so
     * the stored flag and the runtime flag start in agreement.
     */
    public static final String[] soundOnKey = {"Sound On", "fnnHHtvnmuo"};

    /**
     * Slot order runs A1, A2, B1, B2, C1, C2. Index 0 is the stage written for a new account.
     */
    public static final String[] slotLabels = new String[] {"A1", "A2", "B1", "B2", "C1", "C2"};
    /**
     * Together with userName, this picks the per-user file. The file is fetched again on every
     * instance call, so nothing is cached between reads and writes.
     */
    private Activity activity;
    private String userName;

    /**
     * userName may be the "no_value" sentinel from getActiveUser. In that case instance reads and
     * writes go to a preferences file with that name.
     */
    public PrefsStore(Activity activity, String userName) {
        this.activity = activity;
        this.userName = userName;
    }

    /**
     * A missing entry and an empty string both collapse to the "no_value" sentinel, which is
     * logged as an error. For example, after setActiveUser(activity, "") this returns "no_value".
     * Callers must compare against that literal.
     */
    public static String getActiveUser(Activity activity) {
        // This file name literal must match the one in setActiveUser, or the active user written
        // there is never found here.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("12rqfq^'%AFQQ!", Context.MODE_PRIVATE);
        String userName = sharedPreferences.getString(activeUserKey[1], "no_value");
        if (userName.equals("no_value") || userName.equals("")) {
            Log.e("MYTAG", "NO ACTIVE USER!");
            return "no_value";
        } else {
            return userName;
        }
    }

    /**
     * The name is stored as given, without encoding and without any check. apply updates the
     * in-memory copy at once and writes to disk in the background.
     */
    public static void setActiveUser(Activity activity, String newUser) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("12rqfq^'%AFQQ!" , Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putString(activeUserKey[1], newUser);
        sharedPreferencesEditor.apply();
        Log.i("MYTAG", "Setting active user to: " + newUser);
    }

    /**
     * Every entry of the source file is written into the destination as a string built with
     * toString. An int 5 becomes "5" and a boolean true becomes "true". Encoded strings are copied
     * as they are, so they stay readable by decode. The destination editor is not cleared, so
     * destination keys absent from the source survive.
     */
    public static void copyPrefs(Activity activity, String source, String destination) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(source , Context.MODE_PRIVATE);
        Map map = sharedPreferences.getAll();
        SharedPreferences sharedPreferencesCopy = activity.getSharedPreferences(destination, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesCopyEditor = sharedPreferencesCopy.edit();

        for (Object objItem : map.entrySet()) {
            Map.Entry entry = (Map.Entry)objItem;
            String key = (String) entry.getKey();
            String value = entry.getValue().toString();
            sharedPreferencesCopyEditor.putString(key, value);
        }
        // A single apply publishes every copied entry together.
        sharedPreferencesCopyEditor.apply();
        Log.i("MYTAG", source + " has been copied to " + destination);
    }

    /**
     * Only the name key counts as proof of an account. createAccount always writes it, so an
     * account created here reports true right after its apply.
     */
    public static boolean accountExists(Activity activity, String userName) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(userName, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(nameKey[1])) {
            Log.i("MYTAG", userName + " account exists.");
            return true;
        } else {
            Log.i("MYTAG", userName + " account does not exist.");
            return false;
        }
    }

    /**
     * Seeds the full starting set through one editor with a single apply, and each value is
     * encoded first. Keys already present are overwritten, while keys this method never writes,
     * such as email and the word lists, keep whatever they held.
     */
    public static void createAccount(Activity activity, String userName) {
        TextCipher textCipher = new TextCipher();
        SharedPreferences sharedPreferences = activity.getSharedPreferences(userName, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        // The time key gets a fixed constant here, not the current clock. The first instance write
        // replaces it.
        sharedPreferencesEditor.putString(timeKey[1], textCipher.encode("1504681851187"));
        sharedPreferencesEditor.putString(nameKey[1], textCipher.encode(userName));
        sharedPreferencesEditor.putString(coinsKey[1], textCipher.encode("200"));
        sharedPreferencesEditor.putString(levelKey[1], textCipher.encode("0"));
        // The starting stage is the first slot label, "A1".
        sharedPreferencesEditor.putString(stageKey[1], textCipher.encode(slotLabels[0]));
        sharedPreferencesEditor.putString(lastWordA1Key[1], textCipher.encode("1"));
        sharedPreferencesEditor.putString(lastWordA2Key[1], textCipher.encode("1"));
        sharedPreferencesEditor.putString(lastWordB1Key[1], textCipher.encode("1"));
        sharedPreferencesEditor.putString(lastWordB2Key[1], textCipher.encode("1"));
        sharedPreferencesEditor.putString(lastWordC1Key[1], textCipher.encode("1"));
        sharedPreferencesEditor.putString(lastWordC2Key[1], textCipher.encode("1"));
        sharedPreferencesEditor.putString(lastWordYdsKey[1], textCipher.encode("1"));
        sharedPreferencesEditor.putString(lastWordCompletedA1Key[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(lastWordCompletedA2Key[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(lastWordCompletedB1Key[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(lastWordCompletedB2Key[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(lastWordCompletedC1Key[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(lastWordCompletedC2Key[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(lastWordCompletedYdsKey[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(mapCompletedKey[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(challengeBestScoreA1Key[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(challengeBestScoreA2Key[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(challengeBestScoreB1Key[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(challengeBestScoreB2Key[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(challengeBestScoreC1Key[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(challengeBestScoreC2Key[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(totalCorrectsKey[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(totalWrongsKey[1], textCipher.encode("0"));
        // The YDS unlock starts at "1", while every other unlock flag starts at "0".
        sharedPreferencesEditor.putString(ydsUnlockKey[1], textCipher.encode("1"));
        sharedPreferencesEditor.putString(bubbleBusterUnlockKey[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(autoWrongSaveUnlockKey[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(noAdsKey[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(bubbleIntroKey[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(campaignIntroKey[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(adsIntroKey[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(firstIntroKey[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(endOfGameKey[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(versionCodeKey[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(pointsKey[1], textCipher.encode("0"));
        // Each of the four joker counters starts at 2.
        sharedPreferencesEditor.putString(jokerFiftyKey[1], textCipher.encode("2"));
        sharedPreferencesEditor.putString(jokerPauseKey[1], textCipher.encode("2"));
        sharedPreferencesEditor.putString(jokerSynonymKey[1], textCipher.encode("2"));
        sharedPreferencesEditor.putString(jokerCorrectKey[1], textCipher.encode("2"));
        sharedPreferencesEditor.putString(challengePointsKey[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(wontRequestRateKey[1], textCipher.encode("0"));
        sharedPreferencesEditor.putString(stagePreferenceKey[1], textCipher.encode("0"));
        // The five thresholds are stored as one string that begins with a comma.
        sharedPreferencesEditor.putString(stageChangeLevelsKey[1], textCipher.encode(",6,20,40,70,85"));
        sharedPreferencesEditor.putString(soundOnKey[1], textCipher.encode("1"));
        // The static flag changes before apply runs, matching the soundOn value of "1" written
        // above.
        SoundPlayer.soundEnabled = true;
        sharedPreferencesEditor.apply();
    }

    public static void resetAccount(Activity activity, String userName) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(userName, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        Log.e("MYTAG", "User: " + userName);
        for (Object objItem : sharedPreferences.getAll().entrySet()) {
        }
        sharedPreferencesEditor.apply();
    }


    /**
     * Reads the stored string with a "no_value" default and decodes it. A decoded result equal to
     * "no_value" or empty is returned as "". The KeyValue pairs that result with the key's JSON
     * name, element 0.
     */
    public KeyValue readValue(String[] keyArray) {
        TextCipher textCipher = new TextCipher();
        SharedPreferences sharedPreferences = activity.getSharedPreferences(userName, Context.MODE_PRIVATE);
        String value = sharedPreferences.getString(keyArray[1], "no_value");
        value = textCipher.decode(value);
        if (value.equals("no_value") || value.equals("")) {
            return new KeyValue(keyArray[0] , "");
        } else {
            return new KeyValue(keyArray[0] , value);
        }
    }

    /**
     * Converts the int with String.valueOf, so 200 is stored encoded as "200". The new value and
     * the current-time stamp go into one editor, so a single apply publishes both together.
     */
    public void writeIntValue(String[] keyArray, int value) {
        TextCipher textCipher = new TextCipher();
        Calendar calendar = Calendar.getInstance();
        SharedPreferences sharedPreferences = activity.getSharedPreferences(userName , Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        String calendarString = String.valueOf(calendar.getTimeInMillis());
        sharedPreferencesEditor.putString(timeKey[1], textCipher.encode(calendarString));
        sharedPreferencesEditor.putString(keyArray[1], textCipher.encode(String.valueOf(value)));
        sharedPreferencesEditor.apply();
    }

    /**
     * Encodes the value and stamps the time key in the same editor, so both land with one apply. A
     * caller writing several values therefore leaves the time of the last write.
     */
    public void writeValue(String[] keyArray, String value) {
        TextCipher textCipher = new TextCipher();
        Calendar calendar = Calendar.getInstance();
        SharedPreferences sharedPreferences = activity.getSharedPreferences(userName , Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        String calendarString = String.valueOf(calendar.getTimeInMillis());
        sharedPreferencesEditor.putString(timeKey[1], textCipher.encode(calendarString));
        sharedPreferencesEditor.putString(keyArray[1], textCipher.encode(value));
        sharedPreferencesEditor.apply();
    }

}
