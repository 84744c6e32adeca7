/*
 * End-of-practice summary screen. It reads the correct count, wrong count and practiced stage from
 * the launching intent, shows the totals, and turns them into points and a progress percentage for
 * that stage. Points are the number of words practiced times a per-stage multiplier: 1 to 6 for
 * slotLabels[0..5] and 8 for "YDS". They are added through LevelThresholds as soon as the screen
 * is created. Progress is the stored last-word value for the stage divided by a fixed per-stage
 * divisor. OK and back both pass control to the shared interstitial manager.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class PracticeResult extends AppCompatActivity {

    AdManager adManager;
    SoundPlayer soundPlayer;

    private int wrongCount;
    private int correctCount;
    private String stage;

    // -----------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_practice_result);

        LayoutScaler layoutScaler = new LayoutScaler(this,findViewById(R.id.containerPracticeResult));
        layoutScaler.scaleViews();

        // The interstitial manager is a static field on MainMenu. It is created here only if no
        // earlier screen made one, so later screens reuse the same instance.
        if (MainMenu.interstitialAd == null)
            MainMenu.interstitialAd = new AdManager(this);

        adManager = MainMenu.interstitialAd;

        // With no extras, both counts stay 0 and stage stays unset.
        Bundle b = getIntent().getExtras();
        if (b == null) {
            Log.e("MYTAG","Practice Result activity veri olmadan açılmaya çalışılıyor!");
        } else  {
            correctCount = b.getInt("total_words_correct");
            wrongCount = b.getInt("total_words_wrong");
            stage = b.getString("stage_practiced");
        }

        TextView textTotalPracticed = (TextView)findViewById(R.id.textTotalWordsPracticed);
        TextView textTotalCorrects = (TextView)findViewById(R.id.textTotalCorrects);
        TextView textTotalWrongs = (TextView)findViewById(R.id.textTotalWrongs);
        TextView textTotalProgress = (TextView)findViewById(R.id.textTotalProgress);
        TextView textPointsGained = (TextView)findViewById(R.id.textPointsGained);

        // Example: 7 correct and 3 wrong give 10 words practiced.
        int totalPracticed = correctCount + wrongCount;

        textTotalPracticed.setText(getResources().getString(R.string.total_words_practiced) + " " + totalPracticed);
        textTotalCorrects.setText(getResources().getString(R.string.total_words_correct) + " " + correctCount);
        textTotalWrongs.setText(getResources().getString(R.string.total_words_wrong) + " " + wrongCount);

        PrefsStore prefsStore = new PrefsStore(this,PrefsStore.getActiveUser(this));
        LevelThresholds levelThresholds = new LevelThresholds(this);

        // Calculate user progress and add gained points
        int progress = 0;
        // Both values stay 0 when the stage matches none of the branches below.
        int pointsGained = 0;

        if (stage.equals(PrefsStore.slotLabels[0]) ) {
            int value = prefsStore.readValue(PrefsStore.lastWordA1Key).getValue();
            // Double division gives a truncated whole percent. A stored value of 300 gives 300 /
            // 589.0 * 100 = 50.9, shown as 50. Integer division here would give 0.
            progress = (int)(value / 589.0 * 100.0);
            // Points grow with the stage. Here 10 words give 10 points; the same 10 words give 60
            // at slotLabels[5] and 80 at "YDS".
            pointsGained = totalPracticed * 1;
        }
        else if (stage.equals(PrefsStore.slotLabels[1]) ) {
            int value = prefsStore.readValue(PrefsStore.lastWordA2Key).getValue();
            progress = (int)(value / 1078.0 * 100.0);
            pointsGained = totalPracticed * 2;
        }
        else if (stage.equals(PrefsStore.slotLabels[2]) ) {
            int value = prefsStore.readValue(PrefsStore.lastWordB1Key).getValue();
            progress = (int)(value / 1915.0 * 100.0);
            pointsGained = totalPracticed * 3;
        }
        else if (stage.equals(PrefsStore.slotLabels[3]) ) {
            int value = prefsStore.readValue(PrefsStore.lastWordB2Key).getValue();
            progress = (int)(value / 2701.0 * 100.0);
            pointsGained = totalPracticed * 4;
        }
        else if (stage.equals(PrefsStore.slotLabels[4]) ) {
            int value = prefsStore.readValue(PrefsStore.lastWordC1Key).getValue();
            progress = (int)(value / 1444.0 * 100.0);
            pointsGained = totalPracticed * 5;

        }
        else if (stage.equals(PrefsStore.slotLabels[5]) ) {
            int value = prefsStore.readValue(PrefsStore.lastWordC2Key).getValue();
            progress = (int)(value / 1787.0 * 100.0);
            pointsGained = totalPracticed * 6;
        }
        else if (stage.equals("YDS") ) {
            int value = prefsStore.readValue(PrefsStore.lastWordYdsKey).getValue();
            progress = (int)(value / 5278.0 * 100.0);
            pointsGained = totalPracticed * 8;
        }


        // Points are added at screen creation, before the user presses OK.
        levelThresholds.addPoints(pointsGained);
        // points_earned is a format string that takes the point count as its single argument.
        textPointsGained.setText(getResources().getString(R.string.points_earned,String.valueOf(pointsGained)));
        // Example: a progress of 50 is shown as "%50" after the label.
        textTotalProgress.setText(getResources().getString(R.string.progress_at_this_stage) + " %" + progress);



    }
    // -----------------------------------------------------------------------------------------------
    public void onClickOk(View v) {

        soundPlayer = new SoundPlayer(this);
        soundPlayer.load(R.raw.pen_click,false);
        soundPlayer.play();


        // This screen starts no activity itself. Both OK and back call showAdSafely with 3 and
        // this activity.
        adManager.showAdSafely(3,this);

    }
    // ------------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {

        // Same as OK but without the click sound.
        adManager.showAdSafely(3,this);

    }
}
