/*
 * Lets the player choose a practice stage before starting a quiz. A seek bar from 1 to 6 selects
 * A1 through C2 and updates the stage label, the stageKey sent on start, and a wave gauge with
 * that stage's stored progress percentage. A toggle switches to YDS mode when it is unlocked or
 * the stored stage is the last slot label. onClickBasla passes stageKey and ydsMode to Practice as
 * the stage and is_yds extras.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nightonke.jellytogglebutton.JellyToggleButton;

import me.itangqi.waveloadingview.WaveLoadingView;

public class PracticeIntro extends android.support.v7.app.AppCompatActivity {

    SoundPlayer soundPlayer;
    /**
     * Set once the locked-YDS dialog has been shown, so later toggles in the same activity
     * instance show no dialog.
     */
    private boolean warningShown;
    /**
     * Seek bar position saved when YDS mode turns on and restored when it turns off.
     */
    private int savedProgress;
    /**
     * Stage label sent to Practice, set by the seek bar listener and by the YDS switch.
     */
    private String stageKey;
    private boolean ydsMode;

    /**
     * Returns to PracticeMenu without calling the superclass.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(PracticeIntro.this, PracticeMenu.class);
        startActivity(intent);
    }

    /**
     * Plays the click sound and opens Practice with the chosen stage and mode.
     */
    public void onClickBasla (View v)
    {
// Play BUTTON SOUND
        soundPlayer = new SoundPlayer(this);
        soundPlayer.load(R.raw.pen_click,false);
        soundPlayer.play();

        Intent intent = new Intent(PracticeIntro.this, Practice.class);
        intent.putExtra("stage", stageKey);
        intent.putExtra("is_yds", ydsMode);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_practice_intro);

        LayoutScaler layoutScaler = new LayoutScaler(this, this.findViewById(R.id.containerPracticeIntro));
        layoutScaler.scaleViews();

        // Get last progress ad pass to the progress waves
        PrefsStore prefsStore = new PrefsStore(this, PrefsStore.getActiveUser(this));
        // Each percentage divides the stored counter by a fixed per-stage constant and truncates.
        // A stored A1 count of 300 gives 300 / 589 = 0.509, times 100 is 50.9, cast to 50.
        int lastWordProgressA1 = (int) (((double) prefsStore.readValue(PrefsStore.lastWordA1Key).getValue() / 589.0) * 100);
        int lastWordProgressA2 = (int) (((double) prefsStore.readValue(PrefsStore.lastWordA2Key).getValue() / 1078.0) * 100);
        int lastWordProgressB1 = (int) (((double) prefsStore.readValue(PrefsStore.lastWordB1Key).getValue() / 1915.0) * 100);
        int lastWordProgressB2 = (int) (((double) prefsStore.readValue(PrefsStore.lastWordB2Key).getValue() / 2701.0) * 100);
        int lastWordProgressC1 = (int) (((double) prefsStore.readValue(PrefsStore.lastWordC1Key).getValue() / 1444.0) * 100);
        int lastWordProgressC2 = (int) (((double) prefsStore.readValue(PrefsStore.lastWordC2Key).getValue() / 1787.0) * 100);
        int lastWordProgressYDS = (int) (((double) prefsStore.readValue(PrefsStore.lastWordYdsKey).getValue() / 5278.0) * 100);

        // A completed flag of "1" shows the stage as 100 whatever the counter holds.
        if(prefsStore.readValue(PrefsStore.lastWordCompletedA1Key).getLabel().equals("1"))
            lastWordProgressA1= 100;
        if(prefsStore.readValue(PrefsStore.lastWordCompletedA2Key).getLabel().equals("1"))
            lastWordProgressA2= 100;
        if(prefsStore.readValue(PrefsStore.lastWordCompletedB1Key).getLabel().equals("1"))
            lastWordProgressB1= 100;

        if(prefsStore.readValue(PrefsStore.lastWordCompletedB2Key).getLabel().equals("1"))
            lastWordProgressB2= 100;

        if(prefsStore.readValue(PrefsStore.lastWordCompletedC1Key).getLabel().equals("1"))
            lastWordProgressC1= 100;

        if(prefsStore.readValue(PrefsStore.lastWordCompletedC2Key).getLabel().equals("1"))
            lastWordProgressC2= 100;

        if(prefsStore.readValue(PrefsStore.lastWordCompletedYdsKey).getLabel().equals("1"))
            lastWordProgressYDS= 100;

        Log.i("MYTAG", "::"+prefsStore.readValue(PrefsStore.lastWordYdsKey).getValue());
        Log.i("MYTAG", "YDS Ratio: " + lastWordProgressYDS);

        WaveLoadingView waveLoadingView = (WaveLoadingView)findViewById(R.id.waveLoadingView);
        final SeekBar seekbar = (SeekBar)findViewById(R.id.seekBarPractice);

        // Seek positions 1 to 6 match slotLabels indexes 0 to 5; a stored stage matching none
        // leaves position 1.
        int progressValue = 1;
        PrefsStore preferenceStore = new PrefsStore(this, PrefsStore.getActiveUser(this));
        String stage = preferenceStore.readValue(PrefsStore.stageKey).getLabel();
        if (stage.equals(PrefsStore.slotLabels[0]) == true)
        {
            progressValue = 1;
        }
        if (stage.equals(PrefsStore.slotLabels[1]))
        {
            progressValue = 2;
        }
        if (stage.equals(PrefsStore.slotLabels[2]))
        {
            progressValue = 3;
        }
        if (stage.equals(PrefsStore.slotLabels[3]))
        {
            progressValue = 4;
        }
        if (stage.equals(PrefsStore.slotLabels[4]))
        {
            progressValue = 5;
        }
        if (stage.equals(PrefsStore.slotLabels[5]))
        {
            progressValue = 6;
        }

        final int a1Value = lastWordProgressA1;
        final int a2Value = lastWordProgressA2;
        final int b1Value = lastWordProgressB1;
        final int b2Value = lastWordProgressB2;
        final int c1Value = lastWordProgressC1;
        final int c2Value = lastWordProgressC2;
        final int ydsValue = lastWordProgressYDS;

        // Set the Seekbar callback function
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b)
            {
                TextView textStage = (TextView) findViewById(R.id.textStagePractice);
                // Position 0 has no stage, so it is pushed back to 1, which runs this listener
                // again with progress 1.
                if(progress == 0)
                {
                    seekbar.setProgress(1);
                }
                else if(progress == 1) {
                    textStage.setText(getResources().getString(R.string.level) + "A1");
                    stageKey = PrefsStore.slotLabels[0];
                    waveLoadingView.setProgressValue(a1Value);
                    waveLoadingView.setCenterTitle("%"+ a1Value);
                }
                else if(progress == 2) {
                    textStage.setText(getResources().getString(R.string.level) + "A2");
                    stageKey = PrefsStore.slotLabels[1];
                    waveLoadingView.setProgressValue(a2Value);
                    waveLoadingView.setCenterTitle("%"+ a2Value);
                }
                else if(progress == 3) {
                    textStage.setText(getResources().getString(R.string.level) + "B1");
                    stageKey = PrefsStore.slotLabels[2];
                    waveLoadingView.setProgressValue(b1Value);
                    waveLoadingView.setCenterTitle("%"+ b1Value);
                }
                else if(progress == 4) {
                    textStage.setText(getResources().getString(R.string.level) + "B2");
                    stageKey = PrefsStore.slotLabels[3];
                    waveLoadingView.setProgressValue(b2Value);
                    waveLoadingView.setCenterTitle("%"+ b2Value);
                }
                else if(progress == 5) {
                    textStage.setText(getResources().getString(R.string.level) + "C1");
                    stageKey = PrefsStore.slotLabels[4];
                    waveLoadingView.setProgressValue(c1Value);
                    waveLoadingView.setCenterTitle("%"+ c1Value);
                }
                else if(progress == 6) {
                    textStage.setText(getResources().getString(R.string.level) + "C2");
                    stageKey = PrefsStore.slotLabels[5];
                    waveLoadingView.setProgressValue(c2Value);
                    waveLoadingView.setCenterTitle("%"+ c2Value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        // SeekBar reports only actual changes. Passing through 1 before progressValue makes the
        // listener run, and so sets stageKey and the gauge, even when progressValue is 1.
        seekbar.setProgress(1);
        seekbar.setProgress(progressValue);

        JellyToggleButton ydsSwitch = (JellyToggleButton) findViewById(R.id.switchYDS);
        ydsSwitch.setLeftBackgroundColor(getResources().getColor(R.color.switchTrackNormal));
        ydsSwitch.setRightBackgroundColor(getResources().getColor(R.color.switchTrackActive));


        ydsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                TextView textStage = (TextView) findViewById(R.id.textStagePractice);
                TextView warningView = (TextView) findViewById(R.id.textYDSWarnig);

                // The unlock flag and stored stage are read again on every toggle, so values
                // written elsewhere apply without recreating the activity.
                PrefsStore preferenceStore = new PrefsStore(PracticeIntro.this, PrefsStore.getActiveUser(PracticeIntro.this));
                String isYDSUnlocked = preferenceStore.readValue(PrefsStore.ydsUnlockKey).getLabel();
                String stageName = preferenceStore.readValue(PrefsStore.stageKey).getLabel();


                // Defaultta C2 ise ve b ise
                if(isYDSUnlocked.equals("1") == true ||  stageName.equals(PrefsStore.slotLabels[5]) == true)
                {
                    if(b==true) {
                        ydsMode = true;
                        savedProgress = seekbar.getProgress();
                        // Moving to 6 first runs the seek bar listener, which writes the C2 text
                        // and gauge. The lines after it replace these with the YDS label and
                        // percentage, while stageKey stays the last slot label.
                        seekbar.setProgress(6);
                        textStage.setText("YDS Kelimeleri");
                        seekbar.setEnabled(false);
                        stageKey = PrefsStore.slotLabels[5];
                        warningView.setVisibility(View.VISIBLE);

                        waveLoadingView.setProgressValue(ydsValue);
                        waveLoadingView.setCenterTitle("%"+ydsValue);
                    }
                    else
                    {
                        ydsMode = false;
                        seekbar.setEnabled(true);
                        // Passing through 0 forces a change even when savedProgress equals the
                        // current position 6. The listener turns 0 into 1, then savedProgress
                        // reapplies the saved stage's text, stageKey and gauge.
                        seekbar.setProgress(0);
                        seekbar.setProgress(savedProgress);
                        warningView.setVisibility(View.INVISIBLE);

                    }
                }
                else
                {
                    // A locked switch is turned back off at once.
                    if(b==true)
                        ydsSwitch.setCheckedImmediately(false);

                    if(warningShown==false) {
                        String message = getResources().getString(R.string.unlock_YDS);
                        new MessageDialog(PracticeIntro.this, message);
                        warningShown = true;
                    }
                }

            }
        });
    }

    /**
     * These lifecycle overrides only log each transition under the MYTAG tag.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.i("MYTAG", "PracticeIntro Starting");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("MYTAG", "PracticeIntro Resuming");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("MYTAG", "PracticeIntro Pausing");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("MYTAG", "PracticeIntro Stopping");
    }
}
