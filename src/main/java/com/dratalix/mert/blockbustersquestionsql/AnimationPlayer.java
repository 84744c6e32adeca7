/*
 * Each call to play lays a fresh full-screen Lottie view over the activity's content frame and
 * starts it. The end listener removes that same view, so overlapping calls stack their own views
 * and each one cleans up only itself.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Plays Lottie animations from the assets over the whole current screen. Each play has its own
 * view, which is taken away when its animation ends; it takes no touches, so the screen stays
 * usable underneath.
 */
public class AnimationPlayer {

    private Activity activity;

    public AnimationPlayer(Activity activity) {
        this.activity = activity;
    }

    public void play(String assetName) {
        // The content frame is looked up on every call rather than kept, so it is always the frame
        // of the activity's current layout.
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final LottieAnimationView animationView = new LottieAnimationView(activity);
        animationView.setAnimation(assetName);
        // The listener is added before playback starts, so even a very short animation is removed
        // when it ends.
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                content.removeView(animationView);
            }
        });
        content.addView(animationView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animationView.playAnimation();
    }
}
