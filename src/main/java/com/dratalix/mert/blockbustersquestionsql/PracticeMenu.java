/*
 * Practice hub screen. It goes full screen, scales its layout and shows a banner ad unless the
 * active user's stored no-ads label is "1". Each button plays a click sound and then opens the
 * dictionary, the favorite word cards or a practice intro. Back opens MainMenu as a new screen
 * without calling the default back handling.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PracticeMenu extends AppCompatActivity {


    /**
     * Only looked up and loaded when ads are shown; for no-ads users it stays null.
     */
    AdView adView;
    /**
     * Replaced by a new player on every button press, so only the latest one is held.
     */
    SoundPlayer soundPlayer;
    // --------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_menu);
        // Hides the status bar so the scaled layout can use the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_practice_menu);

        // Runs after the layout is set, so findViewById can find the container whose child views
        // are scaled.
        LayoutScaler layoutScaler = new LayoutScaler(this,findViewById(R.id.containerPracticeMenu));
        layoutScaler.scaleViews();

        // Settings are read for whichever user is stored as active, so each profile keeps its own
        // no-ads flag.
        PrefsStore prefsStore = new PrefsStore(PracticeMenu.this,PrefsStore.getActiveUser(this));
        // The flag lives in the label, not the numeric value; any label other than "1", including
        // an empty one, means ads are shown.
        String noAds = prefsStore.readValue(PrefsStore.noAdsKey).getLabel();

        // Banner is only loaded when the user has not bought the no-ads option
        if (!noAds.equals("1")) {
            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

	}
	//---------------------------------------------------------------------------------------------
	@Override
	public void onBackPressed() {
	    // super is not called, so this screen stays on the back stack under the new MainMenu.
	    Intent intent = new Intent(this,MainMenu.class);
	    startActivity(intent);
	}
	//---------------------------------------------------------------------------------------------
	public void onClickDictionary(View v) {
        // The click sound is started before the next screen is launched; a new player is built for
        // each click.
        soundPlayer = new SoundPlayer(this);
        soundPlayer.load(R.raw.button_click,false);
        soundPlayer.play();

        Intent intent = new Intent(this,Dictionary.class);
        startActivity(intent);

		
	}
	
	public void onClickWordCards(View v) {
        soundPlayer = new SoundPlayer(this);
        soundPlayer.load(R.raw.button_click,false);
        soundPlayer.play();

		Intent intent = new Intent(PracticeMenu.this,WordCards.class);
		// The card set to open is passed as a plain string extra under "word_card_type".
		intent.putExtra("word_card_type","favorite_cards");
		startActivity(intent);

	}
	
	public void onClickPractice(View v) {
        soundPlayer = new SoundPlayer(this);
        soundPlayer.load(R.raw.button_click,false);
        soundPlayer.play();

		Intent intent = new Intent(this,PracticeIntro.class);
		startActivity(intent);

	}
	// --------------------------------------------------------------------------------------------
	@Override
	protected void onStart() {
		// These lifecycle overrides only delegate to the superclass.
		super.onStart();
	}
	// --------------------------------------------------------------------------------------------
	@Override
	protected void onStop() {
		super.onStop();
	}
	// --------------------------------------------------------------------------------------------
	@Override
	protected void onPause() {
		super.onPause();
	}
	// --------------------------------------------------------------------------------------------
	@Override
	protected void onResume() {
		super.onResume();
	}
	// --------------------------------------------------------------------------------------------


}
