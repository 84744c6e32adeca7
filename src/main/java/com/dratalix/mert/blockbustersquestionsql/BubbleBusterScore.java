/*
 * Shows the result of a synonym round. It reads the word lists, wrong count, origin and word from
 * the intent, joins each list into a comma-separated line, and sets the rating text and star
 * images from the wrong count. Back and the OK click both pass the wrong count and origin to a
 * shared AdManager and ask it to show an ad. MainMenu's static field holds that AdManager, so one
 * instance serves later screens.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class BubbleBusterScore extends AppCompatActivity {

    AdManager scoreManager;
    int numOfWrongs;
    String[] correctBubbles;
    String[] wrongBubbles;
    String openingFrom;
    String word;
    SoundPlayer soundPlayer;

    /**
     * Hands the wrong count and origin to AdManager before calling showAdSafely(5, this); what
     * follows is left to AdManager.
     */
    private void finishLevel(){
        scoreManager.setRewardInfo(numOfWrongs,openingFrom);
        scoreManager.showAdSafely(5,this);
    }

    /**
     * Does not call super, so back only runs finishLevel.
     */
    @Override
    public void onBackPressed() {
        finishLevel();


    }

    /**
     * Click handler taking the clicked View: plays a click sound, then finishes the level the same
     * way back does.
     */
    public void onClickOk(View v){
        soundPlayer = new SoundPlayer(BubbleBusterScore.this);
        soundPlayer.load(R.raw.pen_click,false);
        soundPlayer.play();
        finishLevel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bubble_buster_score);

        View rootView = findViewById(R.id.containerBubbleBusterScore);
        LayoutScaler layoutScaler = new LayoutScaler(this, rootView);
        layoutScaler.scaleViews();

        final AdManager interstitialAd;

        // Reuses MainMenu's static AdManager, or creates one and stores it there, so screens share
        // a single instance.
        if (MainMenu.interstitialAd == null) {
            interstitialAd = new AdManager(this);
            MainMenu.interstitialAd = interstitialAd;
        } else {
            interstitialAd = MainMenu.interstitialAd;
        }
        scoreManager = interstitialAd;

        Bundle extras = getIntent().getExtras();
        // Without extras the arrays stay null, yet the joining loops below need both of them.
        if (extras == null) {
            Log.e("MYTAG", "Bubble Buster Score activity veri olmadan açılmaya çalışılıyor!");
        }
        else {
            correctBubbles = extras.getStringArray("correct_bubbles");
            wrongBubbles = extras.getStringArray("wrong_bubbles");
            numOfWrongs = extras.getInt("num_of_wrongs");
            openingFrom = extras.getString("opening_from");
            word = extras.getString("word");
        }


        ImageView imageOneStar = (ImageView) findViewById(R.id.imageOneStar);
        ImageView imageThreeStars = (ImageView) findViewById(R.id.imageThreeStars);
        TextView textCongrats = (TextView) findViewById(R.id.textTebrikler);
        TextView textCorrectBubbles = (TextView) findViewById(R.id.textCorrectBubbles);
        TextView textWrongBubbles = (TextView) findViewById(R.id.textWrongBubbles);
        TextView textWord = (TextView) findViewById(R.id.textWord);

        String strCorrect = getResources().getString(R.string.correct_bubbles);
        String strWrong = getResources().getString(R.string.wrong_bubbles);

        String strCorrectBubbles = "";
        // Puts ", " between items and nothing after the last, so {"glad", "joyful"} becomes "glad,
        // joyful".
        for(int i=0;i<correctBubbles.length;i++) {
            strCorrectBubbles = strCorrectBubbles + correctBubbles[i];
            if (i!=correctBubbles.length-1) {
                strCorrectBubbles = strCorrectBubbles + ", ";
            }
        }

        String strWrongBubbles = "";
        for(int i=0;i<wrongBubbles.length;i++) {
            strWrongBubbles = strWrongBubbles + wrongBubbles[i];
            if (i!=wrongBubbles.length-1) {
                strWrongBubbles = strWrongBubbles + ", ";
            }
        }

        textWord.setText(word);
        textCorrectBubbles.setText(strCorrect + " " + strCorrectBubbles);
        textWrongBubbles.setText(strWrong + " " + strWrongBubbles);

        Log.i("MYTAG", "Correct Bubbles: "+strCorrectBubbles);
        Log.i("MYTAG", "Wrong Bubbles: "+strWrongBubbles);

        // 0, 1 and 2 wrongs give 5, 3 and 1 points, once: a recreated screen adds none. The sender
        // clamps the count to 2, so every value is covered. With 0 wrongs the star images keep
        // their layout visibility.
        if (numOfWrongs == 0){
            textCongrats.setText(getResources().getString(R.string.bubble_score_super));

            LevelThresholds levelThresholds = new LevelThresholds(this);
            if (savedInstanceState == null) levelThresholds.addPoints(5);
        }
        else if (numOfWrongs == 1) {
            // For both 1 and 2 wrongs, the one-star image is shown and the three-star image is
            // hidden.
            imageOneStar.setVisibility(View.VISIBLE);
            imageThreeStars.setVisibility(View.INVISIBLE);
            textCongrats.setText(getResources().getString(R.string.bubble_score_good));

            LevelThresholds levelThresholds = new LevelThresholds(this);
            if (savedInstanceState == null) levelThresholds.addPoints(3);
        }
        else if (numOfWrongs == 2) {
            imageOneStar.setVisibility(View.VISIBLE);
            imageThreeStars.setVisibility(View.INVISIBLE);
            textCongrats.setText(getResources().getString(R.string.bubble_score_not_bad));

            LevelThresholds levelThresholds = new LevelThresholds(this);
            if (savedInstanceState == null) levelThresholds.addPoints(1);

        }


    }
}
