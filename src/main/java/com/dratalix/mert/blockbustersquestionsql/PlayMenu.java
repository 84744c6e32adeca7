/*
 * Shows the play menu, which starts the bubble, campaign and challenge modes, each after a click
 * sound. The first time the active user picks the bubble mode it goes through an intro screen,
 * tracked by a stored flag. A banner ad is requested unless the user's no-ads flag is set. Tapping
 * the logo opens a developer page for two fixed user names.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PlayMenu extends AppCompatActivity
{

  SoundPlayer soundPlayer;

  AdView adView;

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainMenu.class));
    }


    public void onClickBubbleBuster(View view) {
        this.soundPlayer = new SoundPlayer(this);
        this.soundPlayer.load(R.raw.button_click, false);
        this.soundPlayer.play();

        Intent intent;
        PrefsStore prefs = new PrefsStore(this, PrefsStore.getActiveUser(this));
        String shownBubbleIntro = prefs.readValue(prefs.bubbleIntroKey).getLabel();
        // The flag is written before the intro starts, so the intro shows once even if the user
        // leaves it early; later taps go straight to the game.
        if(!shownBubbleIntro.equals("1"))
        {
            Log.i("MYTAG", "Gonna start bubble intro");
            prefs.writeValue(prefs.bubbleIntroKey, "1");
            intent = new Intent(this, AppIntro.class);
            intent.putExtra("which_intro", "bubble_intro");
        }
        else
        {
            intent = new Intent(this, BubbleBuster.class);
        }

        startActivity(intent);
    }

    public void onClickCampaign(View view) {
        this.soundPlayer = new SoundPlayer(this);
        this.soundPlayer.load(R.raw.button_click, false);
        this.soundPlayer.play();

        startActivity(new Intent(this, Map.class));
    }

    public void onClickChallenge(View view) {
        this.soundPlayer = new SoundPlayer(this);
        this.soundPlayer.load(R.raw.button_click, false);
        this.soundPlayer.play();

        Intent intent = new Intent(this, Challenge.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_menu);
        View containerPlaymenu = this.findViewById(R.id.containerPlayMenu);
        new LayoutScaler(this, containerPlaymenu).scaleViews();

        PrefsStore prefs = new PrefsStore(PlayMenu.this, PrefsStore.getActiveUser(PlayMenu.this));

        String noAds = prefs.readValue(prefs.noAdsKey).getLabel();
        // Only the label "1" suppresses the banner; any other value loads it.
        if(!noAds.equals("1"))
        {
            this.adView = this.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest

                    .Builder()
                    .build();
            this.adView.loadAd(adRequest);
        }

        //Dev page
        ImageView devLogo = this.findViewById(R.id.imageView17);
        // The active user is read at tap time, so a user switch after creation takes effect. Other
        // users get no response.
        devLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String activeUser = PrefsStore.getActiveUser(PlayMenu.this);
                Log.i("MYTAG", "Active User at Playmenu: " +activeUser);
                if(activeUser.equals("tester_alpha") || activeUser.equals("tester_beta"))
                {
                    Intent intent = new Intent(PlayMenu.this, DevPage.class);
                    startActivity(intent);
                }
            }
        });

    }
}
