/*
 * Coin reward screen. It adds the coin_amount extra to the active user's stored coins and shows
 * the new total with a gold animation and sound. After 2.5 seconds it opens a screen chosen by the
 * opening_from extra. The delayed task runs on the handler field, which back and onDestroy clear
 * so the jump does not fire after the user leaves. Activity results are passed to the
 * AchievementNotifier created in onCreate.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class Reward extends AppCompatActivity {
	

	// Shows the gold animation
	ImageView goldAnim;
	SoundPlayer soundPlayer;
	/**
	 * Created in onCreate and used by onActivityResult.
	 */
	AchievementNotifier achievementNotifier;

	
	/**
	 * Stays 0 when the intent has no extras, so the stored coins are written back unchanged.
	 */
	private int coinAmount;
	/**
	 * The default "" matches none of the targets, so with no origin or an unknown one the delay
	 * ends without starting a screen.
	 */
	private String openingFrom = "";
	// Runs the delayed start of the next screen; back and destroy remove it.
	private Handler handler = new Handler();
	// ------------------------------------------------------------------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {

		super.onActivityResult(requestCode, resultCode, result);

		// Every activity result is passed on with its request code and data; resultCode is not
		// forwarded.
		achievementNotifier.onSignInResult(requestCode, result);

	}
	// ------------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_reward);

        LayoutScaler layoutScaler = new LayoutScaler(this,findViewById(R.id.containerReward));
        layoutScaler.scaleViews();

		achievementNotifier = new AchievementNotifier(this);

		Bundle b = getIntent().getExtras();
		if (b == null) {
			Log.e("MYTAG","Reward Activity veri olmadan açılmaya çalışılıyor!");
		} else  {
			coinAmount = b.getInt("coin_amount");
			openingFrom = b.getString("opening_from", "");
		}

		Log.i("MYTAG","Reward opened with " + coinAmount + " coins, opening from: "+openingFrom);


		// Decorate with animations
		goldAnim = (ImageView) findViewById(R.id.gold_anim);
		// The animation drawable is loaded into the view through Glide by its resource id.
		com.bumptech.glide.Glide.with(this)
		.load(Integer.valueOf(R.drawable.gold_animation))
		.into(goldAnim);


		// Sound
		soundPlayer = new SoundPlayer(this);
		soundPlayer.load(R.raw.gold_dropping,false);
		soundPlayer.play();

        PrefsStore prefsStore = new PrefsStore(Reward.this,PrefsStore.getActiveUser(this));
        int coins = prefsStore.readValue(PrefsStore.coinsKey).getValue();

        TextView textReward = (TextView)findViewById(R.id.textCoinIncrement);

        // The int sum is computed first and then turned into text by appending "", so 40 stored
        // plus 10 shows "50".
        textReward.setText(coins + coinAmount +"");

        // Written right away, before the delay, so the coins are kept even if back is pressed
        // during the animation.
        prefsStore.writeIntValue(PrefsStore.coinsKey, coins + coinAmount);

        ((TextView)findViewById(R.id.textReward)).setText("+"+coinAmount + " " + getResources().getString(R.string.coins));


		
	  // Runs once after 2500 ms on the looper of the thread that created this activity.
	  handler.postDelayed(new Runnable() {

	      @Override
	      public void run() {
	          // This method will be executed once the timer is over

	    	  	 if (openingFrom.equals("Map")) {
		    			Intent intent = new Intent(Reward.this, Map.class);
		    			// Tells Map the answer was right, under the key "who_is_true".
		    			intent.putExtra("who_is_true", "user_is_true");
		    			startActivity(intent);
		    		}

				if (openingFrom.equals("BubbleBuster")) {
					Intent intent = new Intent(Reward.this, BubbleBuster.class);
					startActivity(intent);
				}

		    	 if (openingFrom.equals("Market")) {
		    			Intent intent = new Intent(Reward.this, Market.class);
		    			startActivity(intent);
		    		}

			  	 if (openingFrom.equals("ChallengeScore")) {

					 // Signed-in players go to MainMenu with a message asking it to open the
					 // challenge board. Others are asked to sign in once, tracked by the static
					 // ChallengeScore.scoreSaved flag, and on later visits go to PlayMenu.
					 if (AchievementNotifier.isSignedIn(Reward.this)) {
						 Intent intent = new Intent(Reward.this, MainMenu.class);
						 intent.putExtra("message", "#open_challenge_board");
						 startActivity(intent);
					 }
					 else {

						 if (!ChallengeScore.scoreSaved) {
							 ChallengeScore.scoreSaved = true;
							 DeleteWordsHelper deleteWordsHelper = new DeleteWordsHelper(Reward.this);
							 deleteWordsHelper.askToSignInAfterChallenge("Reward");
						 }
						 else {
							 Intent intent = new Intent(Reward.this, PlayMenu.class);
							 startActivity(intent);
						 }

					 }

		    		}

	    	  
	          // Drops the view reference once the task has run.
	          goldAnim = null;
	          
	      }
	  }, 2500); 

		
	}
	// ------------------------------------------------------------------------------------------------
	@Override
	protected void onStop() {
		super.onStop();

	}
	// ------------------------------------------------------------------------------------------------
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the pending task so it cannot start a screen after this one is destroyed.
		handler.removeCallbacksAndMessages(null);
	}
	// ------------------------------------------------------------------------------------------------
	@Override
	public void onBackPressed() {

		// Back starts MainMenu instead of running the default back handling, and the delayed
		// start of the next screen is dropped.
		handler.removeCallbacksAndMessages(null);
		Intent intent = new Intent(this,MainMenu.class);
		startActivity(intent);

	}


}
