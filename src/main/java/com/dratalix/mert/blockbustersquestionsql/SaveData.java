/*
 * Turns the active user's stored values into a JSON object and turns such an object back into
 * stored values, so progress can travel as a byte array. The first constructor reads each listed
 * key through PrefsStore.readValue and places the result under the key's JSON name. The byte-array
 * constructor parses text instead. writeToPrefs walks the same key list and writes each value
 * through PrefsStore.writeValue into whichever user is active when it runs. toBytes and the
 * byte-array constructor both use the platform default charset, so they round-trip on the same
 * device.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveData {
    /**
     * Holds the snapshot. getJson and toBytes both expose this same object, so changes made
     * through getJson show up in later toBytes and writeToPrefs calls.
     */
    JSONObject json;
    /**
     * Used only to find the active user and reach its preferences. For the byte-array constructor,
     * the user is resolved when writeToPrefs runs, not when the data arrives.
     */
    Activity activity;

    /**
     * Builds a snapshot of the active user's values under their JSON names. The time key is not
     * read here, and setTime is the only way it enters the object.
     */
    public SaveData(Activity activity) {
        this.activity = activity;
        json = new JSONObject();
        // The active user is looked up once. If none is set, getActiveUser returns "no_value" and
        // every read goes to a preferences file with that name.
        PrefsStore prefsStore = new PrefsStore(activity, PrefsStore.getActiveUser(activity));
        try {
            // Each line copies one key independently, and JSONObject keeps no order, so the order
            // of these puts has no effect on the output. Whatever KeyValue.getLabel returns is
            // what is stored.
            json.put(PrefsStore.coinsKey[0], prefsStore.readValue(PrefsStore.coinsKey).getLabel());
            json.put(PrefsStore.jokerCorrectKey[0], prefsStore.readValue(PrefsStore.jokerCorrectKey).getLabel());
            json.put(PrefsStore.jokerFiftyKey[0], prefsStore.readValue(PrefsStore.jokerFiftyKey).getLabel());
            json.put(PrefsStore.jokerPauseKey[0], prefsStore.readValue(PrefsStore.jokerPauseKey).getLabel());
            json.put(PrefsStore.jokerSynonymKey[0], prefsStore.readValue(PrefsStore.jokerSynonymKey).getLabel());
            json.put(PrefsStore.levelKey[0], prefsStore.readValue(PrefsStore.levelKey).getLabel());
            json.put(PrefsStore.stageKey[0], prefsStore.readValue(PrefsStore.stageKey).getLabel());
            json.put(PrefsStore.lastWordA1Key[0], prefsStore.readValue(PrefsStore.lastWordA1Key).getLabel());
            json.put(PrefsStore.lastWordA2Key[0], prefsStore.readValue(PrefsStore.lastWordA2Key).getLabel());
            json.put(PrefsStore.lastWordB1Key[0], prefsStore.readValue(PrefsStore.lastWordB1Key).getLabel());
            json.put(PrefsStore.lastWordB2Key[0], prefsStore.readValue(PrefsStore.lastWordB2Key).getLabel());
            json.put(PrefsStore.lastWordC1Key[0], prefsStore.readValue(PrefsStore.lastWordC1Key).getLabel());
            json.put(PrefsStore.lastWordC2Key[0], prefsStore.readValue(PrefsStore.lastWordC2Key).getLabel());
            json.put(PrefsStore.lastWordYdsKey[0], prefsStore.readValue(PrefsStore.lastWordYdsKey).getLabel());
            json.put(PrefsStore.lastWordCompletedA1Key[0], prefsStore.readValue(PrefsStore.lastWordCompletedA1Key).getLabel());
            json.put(PrefsStore.lastWordCompletedA2Key[0], prefsStore.readValue(PrefsStore.lastWordCompletedA2Key).getLabel());
            json.put(PrefsStore.lastWordCompletedB1Key[0], prefsStore.readValue(PrefsStore.lastWordCompletedB1Key).getLabel());
            json.put(PrefsStore.lastWordCompletedB2Key[0], prefsStore.readValue(PrefsStore.lastWordCompletedB2Key).getLabel());
            json.put(PrefsStore.lastWordCompletedC1Key[0], prefsStore.readValue(PrefsStore.lastWordCompletedC1Key).getLabel());
            json.put(PrefsStore.lastWordCompletedC2Key[0], prefsStore.readValue(PrefsStore.lastWordCompletedC2Key).getLabel());
            json.put(PrefsStore.lastWordCompletedYdsKey[0], prefsStore.readValue(PrefsStore.lastWordCompletedYdsKey).getLabel());
            json.put(PrefsStore.mapCompletedKey[0], prefsStore.readValue(PrefsStore.mapCompletedKey).getLabel());
            // The two word-list keys are never seeded by createAccount, so on a new account they
            // carry what readValue yields for an absent key.
            json.put(PrefsStore.favoriteWordsKey[0], prefsStore.readValue(PrefsStore.favoriteWordsKey).getLabel());
            json.put(PrefsStore.wrongWordsKey[0], prefsStore.readValue(PrefsStore.wrongWordsKey).getLabel());
            json.put(PrefsStore.challengeBestScoreA1Key[0], prefsStore.readValue(PrefsStore.challengeBestScoreA1Key).getLabel());
            json.put(PrefsStore.challengeBestScoreA2Key[0], prefsStore.readValue(PrefsStore.challengeBestScoreA2Key).getLabel());
            json.put(PrefsStore.challengeBestScoreB1Key[0], prefsStore.readValue(PrefsStore.challengeBestScoreB1Key).getLabel());
            json.put(PrefsStore.challengeBestScoreB2Key[0], prefsStore.readValue(PrefsStore.challengeBestScoreB2Key).getLabel());
            json.put(PrefsStore.challengeBestScoreC1Key[0], prefsStore.readValue(PrefsStore.challengeBestScoreC1Key).getLabel());
            json.put(PrefsStore.challengeBestScoreC2Key[0], prefsStore.readValue(PrefsStore.challengeBestScoreC2Key).getLabel());
            json.put(PrefsStore.totalCorrectsKey[0], prefsStore.readValue(PrefsStore.totalCorrectsKey).getLabel());
            json.put(PrefsStore.totalWrongsKey[0], prefsStore.readValue(PrefsStore.totalWrongsKey).getLabel());
            json.put(PrefsStore.ydsUnlockKey[0], prefsStore.readValue(PrefsStore.ydsUnlockKey).getLabel());
            json.put(PrefsStore.bubbleBusterUnlockKey[0], prefsStore.readValue(PrefsStore.bubbleBusterUnlockKey).getLabel());
            json.put(PrefsStore.autoWrongSaveUnlockKey[0], prefsStore.readValue(PrefsStore.autoWrongSaveUnlockKey).getLabel());
            json.put(PrefsStore.noAdsKey[0], prefsStore.readValue(PrefsStore.noAdsKey).getLabel());
            json.put(PrefsStore.bubbleIntroKey[0], prefsStore.readValue(PrefsStore.bubbleIntroKey).getLabel());
            json.put(PrefsStore.campaignIntroKey[0], prefsStore.readValue(PrefsStore.campaignIntroKey).getLabel());
            json.put(PrefsStore.adsIntroKey[0], prefsStore.readValue(PrefsStore.adsIntroKey).getLabel());
            json.put(PrefsStore.firstIntroKey[0], prefsStore.readValue(PrefsStore.firstIntroKey).getLabel());
            json.put(PrefsStore.endOfGameKey[0], prefsStore.readValue(PrefsStore.endOfGameKey).getLabel());
            json.put(PrefsStore.versionCodeKey[0], prefsStore.readValue(PrefsStore.versionCodeKey).getLabel());
            // The name and email are included, so restoring a snapshot into another user's file
            // also overwrites that file's name and email.
            json.put(PrefsStore.nameKey[0], prefsStore.readValue(PrefsStore.nameKey).getLabel());
            json.put(PrefsStore.emailKey[0], prefsStore.readValue(PrefsStore.emailKey).getLabel());
            json.put(PrefsStore.pointsKey[0], prefsStore.readValue(PrefsStore.pointsKey).getLabel());
            json.put(PrefsStore.challengePointsKey[0], prefsStore.readValue(PrefsStore.challengePointsKey).getLabel());
            json.put(PrefsStore.wontRequestRateKey[0], prefsStore.readValue(PrefsStore.wontRequestRateKey).getLabel());
            json.put(PrefsStore.stagePreferenceKey[0], prefsStore.readValue(PrefsStore.stagePreferenceKey).getLabel());
            json.put(PrefsStore.stageChangeLevelsKey[0], prefsStore.readValue(PrefsStore.stageChangeLevelsKey).getLabel());
            json.put(PrefsStore.soundOnKey[0], prefsStore.readValue(PrefsStore.soundOnKey).getLabel());
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException ("Error putting sharedPrefHandler Data to Json.", e);
        }
    }

    /**
     * Parses the bytes as JSON text decoded with the platform default charset, which matches what
     * toBytes produces on the same device.
     */
    public SaveData(byte[] cloudData, Activity activity) {
        this.activity = activity;
        // The object assigned here is replaced by the parsed one on success. On failure the
        // constructor throws, so it is never used.
        json = new JSONObject();
        String saveDataStringJson = new String(cloudData);
        try {
            // Text that is not a JSON object, such as an empty array or arbitrary bytes, raises
            // JSONException, which is rethrown as a RuntimeException.
            json = new JSONObject(saveDataStringJson);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException ("Error putting cloud Data to Json.", e);
        }
    }

    /**
     * Each key is written with its own writeValue call and apply, and every call also stamps the
     * time key with the current clock. After a restore, the stored time is the time of the
     * restore, not any time held in the JSON.
     */
    public void writeToPrefs() {
        Log.i("MYTAG", "Inside WriteToPrefs.");
        // The target user is whoever is active at this moment, so setActiveUser must run first if
        // the data belongs to a different account.
        PrefsStore prefsStore = new PrefsStore(activity, PrefsStore.getActiveUser(activity));
        try {
            // json.get throws JSONException for a missing name. If one key is absent, the keys
            // before it stay written and the keys after it are skipped. toString turns a number
            // parsed from the bytes into text, so 200 becomes "200".
            prefsStore.writeValue(PrefsStore.coinsKey, json.get(PrefsStore.coinsKey[0]).toString());
            prefsStore.writeValue(PrefsStore.jokerCorrectKey, json.get(PrefsStore.jokerCorrectKey[0]).toString());
            prefsStore.writeValue(PrefsStore.jokerFiftyKey, json.get(PrefsStore.jokerFiftyKey[0]).toString());
            prefsStore.writeValue(PrefsStore.jokerPauseKey, json.get(PrefsStore.jokerPauseKey[0]).toString());
            prefsStore.writeValue(PrefsStore.jokerSynonymKey, json.get(PrefsStore.jokerSynonymKey[0]).toString());
            prefsStore.writeValue(PrefsStore.levelKey, json.get(PrefsStore.levelKey[0]).toString());
            prefsStore.writeValue(PrefsStore.stageKey, json.get(PrefsStore.stageKey[0]).toString());
            prefsStore.writeValue(PrefsStore.lastWordA1Key, json.get(PrefsStore.lastWordA1Key[0]).toString());
            prefsStore.writeValue(PrefsStore.lastWordA2Key, json.get(PrefsStore.lastWordA2Key[0]).toString());
            prefsStore.writeValue(PrefsStore.lastWordB1Key, json.get(PrefsStore.lastWordB1Key[0]).toString());
            prefsStore.writeValue(PrefsStore.lastWordB2Key, json.get(PrefsStore.lastWordB2Key[0]).toString());
            prefsStore.writeValue(PrefsStore.lastWordC1Key, json.get(PrefsStore.lastWordC1Key[0]).toString());
            prefsStore.writeValue(PrefsStore.lastWordC2Key, json.get(PrefsStore.lastWordC2Key[0]).toString());
            prefsStore.writeValue(PrefsStore.lastWordYdsKey, json.get(PrefsStore.lastWordYdsKey[0]).toString());
            prefsStore.writeValue(PrefsStore.lastWordCompletedA1Key, json.get(PrefsStore.lastWordCompletedA1Key[0]).toString());
            prefsStore.writeValue(PrefsStore.lastWordCompletedA2Key, json.get(PrefsStore.lastWordCompletedA2Key[0]).toString());
            prefsStore.writeValue(PrefsStore.lastWordCompletedB1Key, json.get(PrefsStore.lastWordCompletedB1Key[0]).toString());
            prefsStore.writeValue(PrefsStore.lastWordCompletedB2Key, json.get(PrefsStore.lastWordCompletedB2Key[0]).toString());
            prefsStore.writeValue(PrefsStore.lastWordCompletedC1Key, json.get(PrefsStore.lastWordCompletedC1Key[0]).toString());
            prefsStore.writeValue(PrefsStore.lastWordCompletedC2Key, json.get(PrefsStore.lastWordCompletedC2Key[0]).toString());
            prefsStore.writeValue(PrefsStore.lastWordCompletedYdsKey, json.get(PrefsStore.lastWordCompletedYdsKey[0]).toString());
            prefsStore.writeValue(PrefsStore.mapCompletedKey, json.get(PrefsStore.mapCompletedKey[0]).toString());
            prefsStore.writeValue(PrefsStore.favoriteWordsKey, json.get(PrefsStore.favoriteWordsKey[0]).toString());
            prefsStore.writeValue(PrefsStore.wrongWordsKey, json.get(PrefsStore.wrongWordsKey[0]).toString());
            prefsStore.writeValue(PrefsStore.challengeBestScoreA1Key, json.get(PrefsStore.challengeBestScoreA1Key[0]).toString());
            prefsStore.writeValue(PrefsStore.challengeBestScoreA2Key, json.get(PrefsStore.challengeBestScoreA2Key[0]).toString());
            prefsStore.writeValue(PrefsStore.challengeBestScoreB1Key, json.get(PrefsStore.challengeBestScoreB1Key[0]).toString());
            prefsStore.writeValue(PrefsStore.challengeBestScoreB2Key, json.get(PrefsStore.challengeBestScoreB2Key[0]).toString());
            prefsStore.writeValue(PrefsStore.challengeBestScoreC1Key, json.get(PrefsStore.challengeBestScoreC1Key[0]).toString());
            prefsStore.writeValue(PrefsStore.challengeBestScoreC2Key, json.get(PrefsStore.challengeBestScoreC2Key[0]).toString());
            prefsStore.writeValue(PrefsStore.totalCorrectsKey, json.get(PrefsStore.totalCorrectsKey[0]).toString());
            prefsStore.writeValue(PrefsStore.totalWrongsKey, json.get(PrefsStore.totalWrongsKey[0]).toString());
            prefsStore.writeValue(PrefsStore.ydsUnlockKey, json.get(PrefsStore.ydsUnlockKey[0]).toString());
            prefsStore.writeValue(PrefsStore.bubbleBusterUnlockKey, json.get(PrefsStore.bubbleBusterUnlockKey[0]).toString());
            prefsStore.writeValue(PrefsStore.autoWrongSaveUnlockKey, json.get(PrefsStore.autoWrongSaveUnlockKey[0]).toString());
            prefsStore.writeValue(PrefsStore.noAdsKey, json.get(PrefsStore.noAdsKey[0]).toString());
            prefsStore.writeValue(PrefsStore.bubbleIntroKey, json.get(PrefsStore.bubbleIntroKey[0]).toString());
            prefsStore.writeValue(PrefsStore.campaignIntroKey, json.get(PrefsStore.campaignIntroKey[0]).toString());
            prefsStore.writeValue(PrefsStore.adsIntroKey, json.get(PrefsStore.adsIntroKey[0]).toString());
            prefsStore.writeValue(PrefsStore.firstIntroKey, json.get(PrefsStore.firstIntroKey[0]).toString());
            prefsStore.writeValue(PrefsStore.endOfGameKey, json.get(PrefsStore.endOfGameKey[0]).toString());
            prefsStore.writeValue(PrefsStore.versionCodeKey, json.get(PrefsStore.versionCodeKey[0]).toString());
            prefsStore.writeValue(PrefsStore.nameKey, json.get(PrefsStore.nameKey[0]).toString());
            prefsStore.writeValue(PrefsStore.emailKey, json.get(PrefsStore.emailKey[0]).toString());
            prefsStore.writeValue(PrefsStore.pointsKey, json.get(PrefsStore.pointsKey[0]).toString());
            prefsStore.writeValue(PrefsStore.challengePointsKey, json.get(PrefsStore.challengePointsKey[0]).toString());
            prefsStore.writeValue(PrefsStore.wontRequestRateKey, json.get(PrefsStore.wontRequestRateKey[0]).toString());
            prefsStore.writeValue(PrefsStore.stagePreferenceKey, json.get(PrefsStore.stagePreferenceKey[0]).toString());
            prefsStore.writeValue(PrefsStore.stageChangeLevelsKey, json.get(PrefsStore.stageChangeLevelsKey[0]).toString());
            // The time key is not restored from the JSON, so a value placed there by setTime is
            // used only in the serialized bytes.
            prefsStore.writeValue(PrefsStore.soundOnKey, json.get(PrefsStore.soundOnKey[0]).toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // The wrapped exception names this method, while the cause keeps the JSON name that
            // was missing.
            throw new RuntimeException ("Error writing json to prefs.", e);
        }
    }

    /**
     * Stores the time as a string under the time key's JSON name, so setTime(1000L) puts
     * "Time":"1000". A later call replaces the earlier value.
     */
    public void setTime(long time) {
        try {
            json.put(PrefsStore.timeKey[0], String.valueOf(time));
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException ("Error putting time to Data", e);
        }
    }

    /**
     * Serializes the live object with the default charset. Calling it again after getJson or
     * setTime changes reflects those changes.
     */
    public byte[] toBytes() {
        return (json.toString()).getBytes();
    }

    /**
     * Returns the object itself, not a copy.
     */
    public JSONObject getJson() {
        return json;
    }
}
