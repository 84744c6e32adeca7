/*
 * Runs the app headlessly under Robolectric from a plain main method. main runs the nested Run
 * test through JUnitCore. Run starts Intro with a launcher intent, then for up to ten screens lets
 * the main looper run for two seconds, prints the shown texts, saves a PNG of the window and
 * builds whichever activity the current one started. The chain stops when nothing was started or
 * the intent has no component. The exit code is 0 only when the test passed.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app in Robolectric as the launcher would, follows each screen it opens by itself and shows each one. */
public class Start {
    public static void main(String[] args) {
        // Set before runClasses so the Robolectric runner sees it when it starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(Run.class);
        // JUnitCore prints nothing by itself, so each failure's stack trace is printed here before
        // the exit code is set.
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode makes View.draw produce real pixels in the bitmap. The qualifiers fix a
     * 360x576 dp screen at xhdpi, where one dp is two pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h576dp-xhdpi")
    public static class Run {
        @Test
        public void launch() throws Exception {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity a = Robolectric.buildActivity(Intro.class, intent).setup().get();
            // The limit of ten stops two activities that keep starting each other from looping
            // forever. The null check covers a build that yields no activity.
            for (int n = 1; a != null && n <= 10; n++) {
                // Advances the fake clock by two seconds and runs everything posted up to then.
                // Work an activity delays by up to two seconds, such as starting the next screen,
                // has therefore happened before the next intent is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                show(a, n);
                // This removes the intent from the shadow's queue, so each started activity is
                // followed once.
                Intent next = shadowOf(a).getNextStartedActivity();
                if (next == null || next.getComponent() == null) break;
                // The intent that was started is passed on, so its extras reach the new activity.
                // setup drives the activity through create, start and resume so its window can be
                // drawn.
                a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }

        /**
         * Writes to target/start-n.png. FileOutputStream does not create folders, so target must
         * already exist.
         */
        static void show(Activity a, int n) throws Exception {
            View v = a.getWindow().getDecorView();
            System.out.println("screen " + n + ": " + a.getClass().getSimpleName() + " -> target/start-" + n + ".png");
            print(v);
            // The bitmap takes the decor view's laid-out size. createBitmap throws if either side
            // is zero, so this needs the activity to have been set up and laid out.
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            try (FileOutputStream o = new FileOutputStream("target/start-" + n + ".png")) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
        }

        /**
         * Depth-first walk that prints texts in tree order. isShown is true only when the view and
         * all its ancestors are visible, so text inside hidden containers is skipped.
         */
        static void print(View v) {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
                System.out.println("  text: " + ((TextView) v).getText());
            if (v instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
