/*
 * Shared by the Menu tests: user creates an account as Intro does for a new user and makes it
 * active. texts and byText walk a view tree depth first, click taps the first view showing a given
 * text, and started reads and consumes the next started intent.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the Menu tests (not a test): a stored user, views found by their text, the screen started. */
class MenuViews {

    /** Makes the user's account, as Intro does for a new user, and makes it the active one. */
    static PrefsStore user(String name) {
        // A set-up ChooseStage activity serves as the Context for PrefsStore.
        Activity host = Robolectric.buildActivity(ChooseStage.class).setup().get();
        PrefsStore.createAccount(host, name);
        PrefsStore.setActiveUser(host, name);
        return new PrefsStore(host, name);
    }

    /** All texts shown in the tree, one a line. */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        // Pre-order walk: a view's own text comes before its children's, each followed by a
        // newline.
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static View byText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        View found = null;
        // Stops at the first match in depth-first order and returns null when none exists, so
        // click then throws a NullPointerException.
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            found = byText(((ViewGroup) v).getChildAt(i), text);
        return found;
    }

    static void click(Activity a, String text) {
        byText(a.getWindow().getDecorView(), text).performClick();
    }

    /** The class name of the next screen started, or null. */
    static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // getNextStartedActivity takes the intent off the queue, so each call moves on to the
        // following one.
        return next == null ? null : next.getComponent().getClassName();
    }
}
