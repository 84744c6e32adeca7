/*
 * Compares the installed app's versionCode with the one stored in PrefsStore for the active user
 * and calls the onNewVersion hook when the installed code is higher. It then stores the installed
 * code, which makes the hook run once per upgrade rather than on every check.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class VersionChecker {

    Activity activity;

    public VersionChecker (Activity activity) {
        this.activity = activity;
    }

    public void checkVersion () {

        try {
            PackageInfo pInfoCurrent = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
            String currentVersion = pInfoCurrent.versionName;
            int currentVersionCode = pInfoCurrent.versionCode;
            Log.i("MYTAG", "Version: " + currentVersion);
            Log.i("MYTAG", "Version Code: " + currentVersionCode);

            PrefsStore ps = new PrefsStore(this.activity, PrefsStore.getActiveUser(this.activity));
            int savedVersionCode = ps.readValue(PrefsStore.versionCodeKey).getValue();
            Log.i("MYTAG", "Version Code Old: " + savedVersionCode);

            if (currentVersionCode > savedVersionCode) {

                onNewVersion();

            }

            // Written after every successful lookup, including a downgrade, so the stored code
            // matches the installed one afterwards. If the lookup throws, nothing is compared or
            // stored.
            ps.writeValue(PrefsStore.versionCodeKey, String.valueOf(currentVersionCode));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Empty by default. A subclass can override it to act once after an upgrade.
     */
    public void onNewVersion () {}

}
