/*
 * Runs the computer opponent's turn on a four-choice question as a countdown. Each tick stores the
 * whole seconds left and recolours the processing icon by the share of time remaining. On finish
 * it shows the late notice, then uses aiAccuracy to decide whether the computer picks the correct
 * button or a random wrong one. The picked button turns orange, then green or red after 1300 ms,
 * and 700 ms later the Map or question screen opens. The static flags MainActivity.isResumed and
 * MainActivity.answered gate the view and navigation steps, and cancelTimer stops the timer before
 * it can finish.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Random;

public class AiCountdownTimer extends CountDownTimer {
    /**
     * Probability that the computer answers correctly, compared against a uniform draw in [0, 1):
     * with 0.8 about four rounds in five pick the right button.
     */
    private double aiAccuracy;
    /**
     * Whole seconds remaining, written by onTick and read through getSecondsLeft.
     */
    private int secondsLeft;
    private int correctChoice;
    /**
     * Button index the wrong pick must avoid in addition to correctChoice.
     */
    private int excludedChoice;
    private MainActivity activity;
    /**
     * Fixed starting seconds, used as the denominator for the icon colour bands.
     */
    private int totalSeconds;

    public AiCountdownTimer(long millisFuture, long countDownInterval,
                            MainActivity activity, int correctChoice, int excludedChoice, double aiAccuracy) {
        super(millisFuture, countDownInterval);
        // Integer division truncates, so 12500 ms gives 12 for both counters.
        totalSeconds = secondsLeft = (int)(millisFuture / 1000);
        this.correctChoice = correctChoice;
        this.aiAccuracy = aiAccuracy;
        this.activity = activity;
        this.excludedChoice = excludedChoice;
    }

    /**
     * Cancelling stops further ticks and onFinish, so the computer never answers. The icon is
     * hidden here because onTick would otherwise leave its last colour on screen.
     */
    public void cancelTimer(){
        Log.i("MYTAG", "Cancelling Timer!");
        this.cancel();

        // Also, make hide imageProcessing icon.
        ImageView processingIcon = (ImageView)activity.findViewById(R.id.imageProcessing);

        processingIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Before the first tick this is the starting total from the constructor.
     */
    public int getSecondsLeft(){
        return secondsLeft;
    }

    @Override
    public void onFinish() {
        // Runs whether or not the activity is in the foreground; only the view changes below are
        // gated.
        activity.refreshContainer();

        // Only update the views while the activity is in the foreground.
        if (MainActivity.isResumed) {
            TextView textWord = (TextView) activity.findViewById(R.id.text_word);
            textWord.setVisibility(View.INVISIBLE);

            TextView textLate = (TextView) activity.findViewById(R.id.text_late);

            // The late label is shown either way, but its text is replaced only when the player
            // has not answered.
            if (!MainActivity.answered) {
                textLate.setText(activity.getResources().getString(R.string.ai_is_faster));
            }

            textLate.setVisibility(View.VISIBLE);
        }

        Random random = new Random();
        String choice;
        int resID;
        final Button button;
        Handler handler;

        // Ask AI Accuracy to understand that Computer is right or not?
        if (random.nextDouble() <= aiAccuracy){
            // AI is Correct
            Log.i("MYTAG", "AI's correct!");

            // Buttons are resolved by name at runtime, so ids buttonChoice0 to buttonChoice3 must
            // exist in the layout. For example, correctChoice 2 resolves buttonChoice2.
            choice = "buttonChoice" + correctChoice;
            resID = activity.getResources().getIdentifier(choice, "id", activity.getPackageName());

            button = (Button)activity.findViewById(resID);
            button.setBackgroundResource(R.drawable.button_choice_orange);

            // Orange for 1300 ms, then green for 700 ms, so navigation starts 2000 ms after the
            // timer ends.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    button.setBackgroundResource(R.drawable.button_choice_green);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the delay expires, so leaving the screen during those
                            // two seconds skips the navigation.
                            if (MainActivity.isResumed) {
                                Intent intent = new Intent(activity, Map.class);
                                intent.putExtra("who_is_true", "ai_is_true");

                                activity.startActivity(intent);
                            }
                        }
                    }, 700);
                }
            }, 1300);

        } else {
            Log.i("MYTAG", "AI's false!");

            // Rejection sampling over 0 to 3. At most two values are excluded, so two or three
            // candidates remain and the loop ends.
            int choiceNum = 0;
            do {
                choiceNum = random.nextInt(4);
            } while (choiceNum == correctChoice || choiceNum == excludedChoice);

            choice = "buttonChoice" + choiceNum;
            resID = activity.getResources().getIdentifier(choice, "id", activity.getPackageName());

            button = (Button)activity.findViewById(resID);
            button.setBackgroundResource(R.drawable.button_choice_orange);

            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    button.setBackgroundResource(R.drawable.button_choice_red);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Restart the question screen
                            if (MainActivity.isResumed) {

                                // Opens a fresh question screen after the computer's wrong answer.
                                Intent intent = new Intent(activity, MainActivity.class);
                                activity.startActivity(intent);
                            }

                        }
                    }, 700);
                }
            }, 1300);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Truncates, so 7999 ms left counts as 7 seconds.
        secondsLeft = (int)(millisUntilFinished / 1000);
        ImageView processingIcon = (ImageView)activity.findViewById(R.id.imageProcessing);

        // White is loaded on every tick, then replaced by a band colour, so above 0.75 of the time
        // the icon stays white.
        Glide.with(activity).load(R.drawable.processing_white).into(processingIcon);

        // ModifyImageView
        double remainsPercentage = (double)secondsLeft / totalSeconds;

        if (remainsPercentage <= 0.75 && remainsPercentage >= 0.5){
            ImageView processing = (ImageView)activity.findViewById(R.id.imageProcessing);
            Glide.with(activity).load(R.drawable.processing_yellow).into(processing);
        } else if (remainsPercentage <= 0.49 && remainsPercentage >= 0.25){
            ImageView processing = (ImageView)activity.findViewById(R.id.imageProcessing);
            Glide.with(activity).load(R.drawable.processin_orange).into(processing);
        } else if (remainsPercentage <= 0.24){
            ImageView processing = (ImageView)activity.findViewById(R.id.imageProcessing);
            Glide.with(activity).load(R.drawable.processing_red).into(processing);
        }
    }
}
