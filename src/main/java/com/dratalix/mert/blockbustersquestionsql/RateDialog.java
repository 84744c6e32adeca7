/*
 * Shows a three-button dialog and remembers the answer for the active user by writing "1" under
 * wontRequestRateKey. The class never reads that key itself, so the code that calls show is the
 * one that decides whether to ask.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * Asks for a rating. Rate opens the app's store page as About does; rate and never both stop
 * the question from coming back, later leaves it to be asked again.
 */
public class RateDialog {

    private Activity activity;

    public RateDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The key is written to the store of the user who is active at the press.
     */
    private void stopAsking() {
        new PrefsStore(activity, PrefsStore.getActiveUser(activity)).writeValue(PrefsStore.wontRequestRateKey, "1");
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.rate_question)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The key is written before the store is opened, so the question stays
                        // stopped even when no store app can open the page.
                        stopAsking();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // The market: address holds the app's own package name, so the same code
                        // points at whichever package is installed.
                        i.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                        try {
                            activity.startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            // With no app to handle the address, the error is only logged and the
                            // dialog just closes.
                            e.printStackTrace();
                        }
                    }
                })
                .setNeutralButton(R.string.rate_later, null)
                .setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stopAsking();
                    }
                })
                .show();
    }
}
