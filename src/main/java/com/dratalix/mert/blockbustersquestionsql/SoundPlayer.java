/*
 * Wraps a single MediaPlayer that load replaces. play respects soundEnabled, which is static and
 * so shared by every instance. setVolume keeps the level that fadeOut starts from. fadeOut and
 * release both take the current player and clear the field, so only a later load gives this object
 * a player again.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

/**
 * Plays one raw sound, once or looped. MediaPlayer.create gives null when the sound cannot be
 * opened; the player then stays silent.
 */
public class SoundPlayer {

    /**
     * The sound setting. While it is false, play starts nothing.
     */
    public static boolean soundEnabled;

    private Context context;
    private MediaPlayer player;
    /**
     * A level set while no player is loaded is only stored. load does not apply it, but fadeOut
     * starts from it.
     */
    private float volume = 1f;

    public SoundPlayer(Context context) {
        this.context = context;
    }

    public void load(int rawId, boolean loop) {
        player = MediaPlayer.create(context, rawId);
        if (player != null) {
            player.setLooping(loop);
        }
    }

    public void play() {
        if (soundEnabled && player != null) {
            player.start();
        }
    }

    public void play(int rawId, boolean loop) {
        load(rawId, loop);
        play();
    }

    public void setVolume(int percent) {
        // The percent is divided as a float. Example: 50 gives 0.5 on both channels.
        volume = percent / 100f;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    /**
     * Lowers the volume to nothing over the given time in 100 ms steps, then stops and frees the
     * player; 0 stops at once. The player is let go at the call, so a second call does nothing.
     */
    public void fadeOut(int millis) {
        final MediaPlayer fading = player;
        if (fading == null) {
            return;
        }
        player = null;
        // Integer division: 250 ms gives 2 steps, and anything under 100 gives 0, which stops at
        // once.
        final int steps = millis / 100;
        // The handler is bound to the looper of the calling thread, so fadeOut must be called on a
        // thread that has one.
        final Handler handler = new Handler();
        new Runnable() {
            int stepsLeft = steps;

            public void run() {
                // Example with 3 steps: the volume goes to 2/3, then 1/3, then 0, 100 ms apart,
                // and the next run stops and frees the player. The first run happens right away
                // through the run() call below.
                if (stepsLeft-- == 0) {
                    fading.stop();
                    fading.release();
                    return;
                }
                float stepVolume = volume * stepsLeft / steps;
                fading.setVolume(stepVolume, stepVolume);
                handler.postDelayed(this, 100);
            }
        }.run();
    }

    /**
     * Frees the player once its sound is done, so a sound that is still playing is heard to the
     * end.
     */
    public void release() {
        MediaPlayer done = player;
        if (done == null) {
            return;
        }
        player = null;
        // A sound that is still playing keeps the player until its completion callback frees it.
        if (done.isPlaying()) {
            done.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        } else {
            done.release();
        }
    }
}
