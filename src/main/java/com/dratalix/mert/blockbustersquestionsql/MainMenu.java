/*
 * Runs the home screen. On creation it scales the layout, reads an optional "message" extra, syncs
 * game services when signed in, shows the stored sound setting, fills a three-page stats pager and
 * builds two expandable icon menus whose clicks open other screens or the game-services boards.
 * Background music starts through one Handler that is cleared before each post, so at most one
 * delayed start waits at a time; the lifecycle callbacks cancel, fade and restart it as the screen
 * hides and returns. Each click handler makes a fresh SoundPlayer for its click sound, stored in
 * clickSound, before it acts. The static instance field points at this activity only between
 * onResume and onPause, and the static interstitialAd is built once and then reused, also by the
 * campaign map.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupMenu;

import com.fangxu.allangleexpandablebutton.AllAngleExpandableButton;
import com.fangxu.allangleexpandablebutton.ButtonData;
import com.fangxu.allangleexpandablebutton.ButtonEventListener;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.relex.circleindicator.CircleIndicator;

public class MainMenu extends android.support.v4.app.FragmentActivity {

    /**
     * Built in onCreate before handlePendingMessage runs; the click handlers and onActivityResult
     * rely on it existing.
     */
    AchievementNotifier gameServices;
    /**
     * Static, so it outlives this activity: onCreate builds it only while it is still null, and
     * Map reads it from here.
     */
    public static AdManager interstitialAd;
    /**
     * Non-null only while this activity is resumed: onResume sets it and onPause clears it.
     */
    public static MainMenu instance;

    /**
     * Text of the launching intent's "message" extra, or null when there is none; read once by
     * handlePendingMessage during onCreate.
     */
    private String pendingMessage;
    SoundPlayer backgroundMusic;
    /**
     * Every delayed music start goes through this handler, so startBackgroundMusic and onStop can
     * cancel a start that is still waiting.
     */
    private Handler backgroundMusicHandler = new Handler();
    SoundPlayer clickSound;

    /**
     * Created in onCreate; the pager returns it for page 0 and for any position past 2.
     */
    StatsLevelFragment homeFragment;

    private ViewPager statsViewPager;
    private android.support.v4.view.PagerAdapter pagerAdapter;
    private CircleIndicator pageIndicator;

    /**
     * Each call picks one of the two looping tracks with equal odds, since nextInt(2) returns only
     * 0 or 1, and starts it one second later; a start still waiting is dropped, and onStop drops
     * it too. The new player replaces whatever backgroundMusic held before.
     */
    private void startBackgroundMusic() {

        backgroundMusicHandler.removeCallbacksAndMessages(null);
        backgroundMusicHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Random random = new Random();
                int n = random.nextInt(2);
                if (n==0) {
                    backgroundMusic = new SoundPlayer(MainMenu.this);
                    backgroundMusic.load(R.raw.cherry_monday,true);
                } else {
                    backgroundMusic = new SoundPlayer(MainMenu.this);
                    backgroundMusic.load(R.raw.rainbows,true);
                }


                backgroundMusic.setVolume(90);
                backgroundMusic.play();

            }
        },1000);
    }

    /**
     * Acts on pendingMessage. Text starting with '#' is a command, and only the two exact strings
     * below do anything, so any other '#' text is ignored. Any other non-empty text goes to a new
     * MessageDialog. The empty check keeps charAt(0) from failing on "", and gameServices must
     * already exist, which onCreate ensures by calling this after building it.
     */
    private void handlePendingMessage() {

        if (pendingMessage != null && !pendingMessage.equals("")) {
            if (pendingMessage.charAt(0) == '#') {
                String command = pendingMessage;
                if (command.equals("#open_challenge_board")) {
                    gameServices.showChallengeLeaderboard();
                } else if (command.equals("#open_signin_inent")) {
                    gameServices.signIn();
                }
            } else {
                MessageDialog messageDialog = new MessageDialog(MainMenu.this, pendingMessage);
            }
        }

    }

    /**
     * Makes the game icon open the About screen, like the About menu item but without a click
     * sound.
     */
    public void setupGameIconClick() {
        View gameIcon = findViewById(R.id.imageGameIcon);
        gameIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainMenu.this, About.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Passes every result to gameServices with its request code, whatever the result code, so a
     * sign-in it started can finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameServices.onSignInResult(requestCode, data);
    }

    @Override
    public void onBackPressed() {

        // fadeOut(0) asks for a zero-length fade, unlike the 500 ms fade in onStop.
        if(backgroundMusic != null) { backgroundMusic.fadeOut(0); }

        // Sends the whole task to the background instead of finishing this activity, so the menu
        // stays alive for the next return.
        moveTaskToBack(true);
    }

    public void onClickAbout(MenuItem menu) {

        // A new SoundPlayer replaces the one left in clickSound by the previous click; the next
        // screen opens right after play starts.
        clickSound = new SoundPlayer(this);
        clickSound.load(R.raw.pen_click,false);
        clickSound.play();

        Intent intent = new Intent(this,About.class);
        startActivity(intent);
    }

    public void onClickAchievements(MenuItem menu) {

        clickSound = new SoundPlayer(this);
        clickSound.load(R.raw.pen_click,false);
        clickSound.play();

        gameServices.showAchievements();

    }

    public void onClickBtnAchievements(View v) {

        clickSound = new SoundPlayer(this);
        clickSound.load(R.raw.button_click,false);
        clickSound.play();

        gameServices.showAchievements();

    }

    public void onClickBtnLeaderboard(View v) {

        clickSound = new SoundPlayer(this);
        clickSound.load(R.raw.button_click,false);
        clickSound.play();

        gameServices.showLeaderboard();

    }

    public void onClickMarket(View v) {

        clickSound = new SoundPlayer(this);
        clickSound.load(R.raw.button_click,false);
        clickSound.play();

        Intent intent = new Intent(this,Market.class);
        startActivity(intent);

    }

    /**
     * The options icon turns counter-clockwise as the popup opens and clockwise when the popup is
     * dismissed; anchor is final so the dismiss listener can reach the view.
     */
    public void onClickOptions(View v) {

        final View anchor = v;

        clickSound = new SoundPlayer(this);
        clickSound.load(R.raw.pen_click,false);
        clickSound.play();

        PopupMenu popup = new PopupMenu(this,anchor);
        popup.getMenuInflater().inflate(R.menu.overflow_menu, popup.getMenu());

        popup.show();
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popupMenu) {
                Animation rotation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clockwise_options_icon);
                anchor.startAnimation(rotation2);

            }
        });

        Animation rotation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.counter_clockwise_options_icon);
        anchor.startAnimation(rotation1);

    }

    public void onClickPlay(View v) {

        clickSound = new SoundPlayer(this);
        clickSound.load(R.raw.button_click,false);
        clickSound.play();

        Intent intent = new Intent(this,PlayMenu.class);
        startActivity(intent);

    }

    public void onClickPractice(View v) {

        clickSound = new SoundPlayer(this);
        clickSound.load(R.raw.button_click,false);
        clickSound.play();

        Intent intent = new Intent(this,PracticeMenu.class);
        startActivity(intent);

    }

    public void onClickScoreBoard(MenuItem menu) {

        clickSound = new SoundPlayer(this);
        clickSound.load(R.raw.pen_click,false);
        clickSound.play();

        gameServices.showLeaderboard();

    }

    public void onClickSignIn(MenuItem menu) {

        clickSound = new SoundPlayer(this);
        clickSound.load(R.raw.pen_click,false);
        clickSound.play();

        gameServices.signIn();

    }

    /**
     * Toggles the stored sound setting between "1" and "0", updates the button background and the
     * static SoundPlayer.soundEnabled flag, then fades out or restarts the music. A stored value
     * that is neither "1" nor "0" matches no branch, so the click changes nothing.
     */
    public void onClickSound(View v) {

        Button soundButton = (Button) findViewById(R.id.buttonSound);

        PrefsStore p = new PrefsStore(this,PrefsStore.getActiveUser(this));
        String soundOn = p.readValue(p.soundOnKey).getLabel();

        if (soundOn.equals("1")) {

            p.writeValue(p.soundOnKey, "0");
            soundButton.setBackgroundResource(R.drawable.sound_off);

            SoundPlayer.soundEnabled = false;

            // backgroundMusic stays null until the first delayed start has run, for example within
            // one second of onCreate.
            if (backgroundMusic != null) { backgroundMusic.fadeOut(500); }


        } else if (soundOn.equals("0")){

            p.writeValue(p.soundOnKey, "1");
            soundButton.setBackgroundResource(R.drawable.sound_on);

            SoundPlayer.soundEnabled = true;

            // Goes through the handler, so sound turned back on is heard about one second later.
            startBackgroundMusic();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main_menu);

        // getExtras() is null when the intent carries no extras; pendingMessage then stays null
        // and handlePendingMessage does nothing.
        Bundle passedMessageExtra = getIntent().getExtras();
        if (passedMessageExtra != null) {
            pendingMessage = passedMessageExtra.getString("message");
        }

        LayoutScaler l = new LayoutScaler(this, findViewById(R.id.containerMainMenu));
        l.scaleViews();

        homeFragment = new StatsLevelFragment();

        gameServices = new AchievementNotifier(this);
        Log.i("MYTAG", "Game service initialized");
        // Synchronizes only when signed in and no other sync is running. busy is static,
        // so a sync started from another screen also blocks this one.
        if (AchievementNotifier.isSignedIn(this)) {
            if (!AchievementNotifier.busy) {
                Log.i("MYTAG", "Going to syncronize at MainMenu...");
                gameServices.silentSignIn();
            } else {
                Log.i("MYTAG", "Sync already in progress. Wont sync at main manu");
            }

        }

        // Must come after gameServices is created, because the '#' commands call it.
        handlePendingMessage(); 

        startBackgroundMusic();

        TokenRegistrar t = new TokenRegistrar();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MYTAG", "Refreshed token: " + (refreshedToken != null ? "<redacted>" : "null"));

        PrefsStore.resetAccount(this, PrefsStore.getActiveUser(this));

        VersionChecker v = new VersionChecker(this);
        v.checkVersion();

        // Unlike onClickSound, any stored value other than "0" counts as on here, and the button
        // keeps the background set in the layout.
        PrefsStore p = new PrefsStore(this,PrefsStore.getActiveUser(this));
        String soundOn = p.readValue(p.soundOnKey).getLabel();

        Button soundButton = (Button) findViewById(R.id.buttonSound);
        if (soundOn.equals("0")) {
            soundButton.setBackgroundResource(R.drawable.sound_off);
            SoundPlayer.soundEnabled = false;
        } else {
            SoundPlayer.soundEnabled = true;
        }

        statsViewPager = (ViewPager) findViewById(R.id.statsViewPager);
        pagerAdapter = new StatsPagerAdapter(getSupportFragmentManager());
        statsViewPager.setAdapter(pagerAdapter);

        // The indicator takes its pages from the pager, so it is attached after the adapter is
        // set.
        pageIndicator = (CircleIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(statsViewPager);

        MobileAds.initialize(this, getResources().getString(R.string.general_ad));

        // Only the first MainMenu created in the process builds the ad manager; later ones reuse
        // it.
        if (interstitialAd == null) {
            interstitialAd = new AdManager(this);
        }

        AllAngleExpandableButton buttonPlay = (AllAngleExpandableButton) findViewById(R.id.button_expandable);

        // Each icon becomes one ButtonData with background color 0, which Android reads as fully
        // transparent.
        final List<ButtonData> playButtonDataList = new ArrayList<ButtonData>();

        int[] drawableArray = {
                R.drawable.menu_play,
                R.drawable.menu_practice,
                R.drawable.menu_campaign
        };
        ButtonData expandablePlayButton = null;

        for (int i = 0; i < drawableArray.length; i++) {
            expandablePlayButton = ButtonData.buildIconButton(this, drawableArray[i], 0);
            if (i == 0 || i == 1 || i == 2) expandablePlayButton.setBackgroundColor(0);
            playButtonDataList.add(expandablePlayButton);
        }
        buttonPlay.setButtonDatas(playButtonDataList);

        // Index 0 does nothing. Index 1 (the practice icon) opens PracticeMenu and index 2 (the
        // campaign icon) opens PlayMenu, each after a click sound.
        buttonPlay.setButtonEventListener(new ButtonEventListener() {
            @Override
            public void onExpand() {
                return;
            }

            @Override
            public void onButtonClicked(int i) {

                if (i == 0) {
                    return;
                } else if (i == 1) {
                    clickSound = new SoundPlayer(MainMenu.this);
                    clickSound.load(R.raw.button_click,false);
                    clickSound.play();

                    Intent intent = new Intent(MainMenu.this,PracticeMenu.class);
                    startActivity(intent);
                } else if (i == 2) {
                    clickSound = new SoundPlayer(MainMenu.this);
                    clickSound.load(R.raw.button_click,false);
                    clickSound.play();

                    Intent intent = new Intent(MainMenu.this,PlayMenu.class);
                    startActivity(intent);
                }

            }

            @Override
            public void onCollapse() {
                return;
            }
        });

        AllAngleExpandableButton buttonCorner = (AllAngleExpandableButton) findViewById(R.id.button_expandable_corner);

        // Built the same way as the play list. Index 1 shows the leaderboard, index 2 the
        // achievements, and index 0 does nothing.
        final List<ButtonData> cornerButtonDataList = new ArrayList<ButtonData>();

        int[] drawableArrayCorner = {
                R.drawable.icon_corner,
                R.drawable.leaderboard_icon,
                R.drawable.achievements_icon
        };

        ButtonData expandableCornerButton = null;

        for (int i = 0; i < drawableArrayCorner.length; i++) {
            expandableCornerButton = ButtonData.buildIconButton(this, drawableArrayCorner[i], 0);
            if (i == 0 || i == 1 || i == 2) expandableCornerButton.setBackgroundColor(0);
            cornerButtonDataList.add(expandableCornerButton);
        }
        buttonCorner.setButtonDatas(cornerButtonDataList);

        buttonCorner.setButtonEventListener(new ButtonEventListener() {
            @Override
            public void onExpand() {
                return;
            }

            @Override
            public void onButtonClicked(int i) {

                if (i == 1) {
                    clickSound = new SoundPlayer(MainMenu.this);
                    clickSound.load(R.raw.button_click,false);
                    clickSound.play();

                    gameServices.showLeaderboard();
                } else if (i == 2) {
                    clickSound = new SoundPlayer(MainMenu.this);
                    clickSound.load(R.raw.button_click,false);
                    clickSound.play();

                    gameServices.showAchievements();
                }

            }

            @Override
            public void onCollapse() {
                return;
            }
        });

        // On API level 18 and lower, both expandable menus are hidden and the plain Play and
        // Practice buttons take their place.
        if (Build.VERSION.SDK_INT <= 18) {

            Button classicPlayButton = (Button) findViewById(R.id.buttonPlay);
            Button classicPracticeButton = (Button) findViewById(R.id.buttonPractice);
            classicPlayButton.setVisibility(View.VISIBLE);
            classicPracticeButton.setVisibility(View.VISIBLE);

            buttonPlay.setVisibility(View.GONE);
            buttonCorner.setVisibility(View.GONE);

        }

        // Estimates the screen diagonal in inches from pixel size and dpi; widthPixels divided by
        // the float xdpi is a float division. For 1080 x 1920 pixels at 420 dpi on both axes: 2.57
        // and 4.57 inches, squares 6.61 and 20.9, diagonal about 5.2, below 6.5, so the expandable
        // play menu stays.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenDiagonal = Math.sqrt(x+y);

        // On screens of 6.5 inches or more, only the play menu is swapped for the plain buttons;
        // the corner menu stays visible.
        if (screenDiagonal >= 6.5) {

            Button classicPlayButton = (Button) findViewById(R.id.buttonPlay);
            Button classicPracticeButton = (Button) findViewById(R.id.buttonPractice);
            classicPlayButton.setVisibility(View.VISIBLE);
            classicPracticeButton.setVisibility(View.VISIBLE);

            buttonPlay.setVisibility(View.GONE);

        }

        setupGameIconClick();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        instance = null;

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // The music onStop faded starts again on return.
        startBackgroundMusic();

    }

    @Override
    protected void onResume() {
        super.onResume();

        instance = this;

        // System.gc() only asks the VM to collect; it neither waits for nor guarantees a
        // collection.
        System.gc();

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancels a start still waiting in the handler, so music queued by onCreate, onRestart or
        // a sound toggle never begins while the screen is hidden. Any playing track then fades
        // over 500 ms.
        backgroundMusicHandler.removeCallbacksAndMessages(null);
        if(backgroundMusic != null) { backgroundMusic.fadeOut(500); }

    }

    /**
     * Supplies the three stats pages. Page 0 is the shared homeFragment, pages 1 and 2 get a fresh
     * fragment on each getItem call, and any other position falls back to homeFragment.
     */
    private class StatsPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

        public StatsPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {

            if (position == 0) {
                return homeFragment;
            } else if (position == 1) {
                return new StatsRankFragment();
            } else if (position == 2) {
                return new StatsJokerFragment();
            } else {
                return homeFragment;
            }

        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * POSITION_NONE tells the pager that no existing page keeps its place, so each
         * notifyDataSetChanged drops the pages and asks getItem again.
         */
        @Override
        public int getItemPosition(Object object){
            return POSITION_NONE;
        }

    }

}
