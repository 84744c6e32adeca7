/*
 * Decides at screen transitions whether to show a full-screen interstitial ad, and sends the user
 * on to the screen that follows. A request goes showAdSafely → showInterstitial. That method gates
 * on ad presence, a random frequency roll and the stored no-ads flag. It then calls chooseNetwork
 * and either loadAdmobInterstitial or showFaceInterstitial. Each of these navigates at once when
 * no ad is ready, or later from the ad's close callback. Navigation reads static state
 * (currentActivity, challenge and reward info), so setChallengeInfo or setRewardInfo must run
 * before a show that needs them. Instances also load a rewarded video and, as its listener, grant
 * coins or resume a challenge when it pays out.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.Random;

/**
 * Interstitial handling is all static and needs no instance; an instance exists to preload ads at
 * construction and to act as the rewarded-video listener.
 */
public class AdManager implements com.google.android.gms.ads.reward.RewardedVideoAdListener {

    /**
     * Activity given to the constructor; rewarded-video loading and reward intents use it, while
     * interstitial navigation uses currentActivity instead.
     */
    Activity activity;
    /**
     * Current AdMob interstitial object; every preloadInterstitial call replaces it with a fresh
     * one.
     */
    public static com.google.android.gms.ads.InterstitialAd interstitialAd;
    public static com.facebook.ads.InterstitialAd faceInterstitialAd;
    /**
     * 1 selects AdMob and 2 the Facebook network; chooseNetwork sets it just before each show.
     */
    public static int chosenNetwork;
    /**
     * Screen from which every open* method starts its intent; each showInterstitial call
     * overwrites it, so navigation after an ad closes uses the latest requester.
     */
    public static Activity currentActivity;
    /**
     * challengeMode and coinAmount are read by openChallengeOrMenu and must be set through
     * setChallengeInfo before a CHALLENGE_SCORE show.
     */
    public static boolean challengeMode;
    public static int coinAmount;
    public static String openingFrom;
    public static int rewardLevel;

    //Extras for Reward Video Ads
    public static com.google.android.gms.ads.reward.RewardedVideoAd rewardedVideoAd;
    /**
     * Compared with equals in onRewarded, so it must be non-null before a rewarded video pays out.
     */
    public static String rewardSource;

    public AdManager(Activity act)
    {
        activity = act;

        PrefsStore prefs = new PrefsStore(activity, PrefsStore.getActiveUser(activity));
        // A stored label of "1" means ads are turned off, and then nothing is preloaded.
        String noAds = prefs.readValue(PrefsStore.noAdsKey).getLabel();

        if(!noAds.equals("1"))
        {
            preloadInterstitial(activity);
            initRewardedVideo();
            loadRewardedVideo();
        }
    }


    /**
     * Codes for where an ad is requested; each maps to a next screen: MAIN_MENU to Map,
     * CHALLENGE_SCORE to openChallengeOrMenu, PRACTICE_COMPLETED and CREATION_COMPLETED to
     * PracticeMenu, GIVE_REWARD to openRewardByLevel, PLAY_MENU to PlayMenu, REWARD_MARKET to
     * openMarketReward.
     */
    public static class AdTypes {
        public final static int MAIN_MENU = 1;
        public final static int CHALLENGE_SCORE = 2;
        public final static int PRACTICE_COMPLETED = 3;
        public final static int CREATION_COMPLETED = 4;
        public final static int GIVE_REWARD = 5;
        public final static int PLAY_MENU = 6;
        public final static int REWARD_MARKET = 7;
    }

    /**
     * Either shows an interstitial whose close callback navigates, or navigates at once when a
     * gate fails; each early return below first opens the type's screen.
     */
    public static void showInterstitial(int type, Activity act)
    {
        currentActivity = act;
        boolean isLoaded = false;

        // isLoaded only records that an ad object exists, not that it finished loading; real
        // readiness is checked later in the network show methods, which fall back to navigation.
        if(interstitialAd == null && faceInterstitialAd == null)
            isLoaded = false;
        else {
            isLoaded = true;
            Log.i("MYTAG", "Interstitial Ads Loaded");
        }

        PrefsStore prefs = new PrefsStore(currentActivity, PrefsStore.getActiveUser(currentActivity));
        String noAds = prefs.readValue(PrefsStore.noAdsKey).getLabel();

        //Recover Auto Loading Case---------------------------------------------------------------------------------------------
        if(interstitialAd != null && !interstitialAd.isLoaded())
        {
            Log.i("MYTAG", "Interstitial Ads Not Loaded. Loading New One");
            AdManager.preloadInterstitial(currentActivity);
        }
        //-----------------------------------------------------------------------------------------------------------------------

        if(type == AdTypes.MAIN_MENU)
        {
            // Each gate passes only if an ad object exists, the roll succeeds and ads are not
            // turned off. rollFrequency(1) always succeeds because nextDouble stays below 1, so
            // the main menu shows an ad whenever one exists; 0.4 passes about two calls in five,
            // 0.10 about one in ten.
            if(isLoaded == false || rollFrequency(1) == false  || noAds.equals("1"))
            {
                Log.i("MYTAG", "Cant show ad. Because ad is not loaded or negative freq or unlock ads" );
                openMap();
                return;
            }
        }
        else if(type == AdTypes.CHALLENGE_SCORE)
        {
            if(isLoaded == false || rollFrequency(0.4) == false || noAds.equals("1"))
            {
                Log.i("MYTAG", "Cant show ad. Because ad is not loaded or negative freq or unlock ads" );
                openChallengeOrMenu();
                return;
            }
        }
        else if(type == AdTypes.PRACTICE_COMPLETED)
        {
            if(isLoaded == false || rollFrequency(0.4) == false || noAds.equals("1"))
            {
                Log.i("MYTAG", "Cant show ad. Because ad is not loaded or negative freq or unlock ads" );
                openPracticeMenu();
                return;
            }
        }
        else if(type == AdTypes.CREATION_COMPLETED)
        {
            if(isLoaded == false || rollFrequency(0.10) == false || noAds.equals("1"))
            {
                Log.i("MYTAG", "Cant show ad. Because ad is not loaded or negative freq or unlock ads" );
                openPracticeMenuFallback();
                return;
            }
        }
        else if(type == AdTypes.GIVE_REWARD)
        {
            if(isLoaded == false || rollFrequency(0.10) == false || noAds.equals("1"))
            {
                Log.i("MYTAG", "Cant show ad. Because ad is not loaded or negative freq or unlock ads" );
                openRewardByLevel();
                return;
            }
        }
        else if(type == AdTypes.PLAY_MENU)
        {
            if(isLoaded == false || rollFrequency(0.10) == false || noAds.equals("1"))
            {
                Log.i("MYTAG", "Cant show ad. Because ad is not loaded or negative freq or unlock ads" );
                openPlayMenu();
                return;
            }
        }


        // Types with no branch above, REWARD_MARKET among them, reach this point without a roll or
        // the no-ads check.
        chooseNetwork();


        // From here the chosen network method owns navigation: immediately when its ad is not
        // ready, otherwise through its listener.
        if(chosenNetwork == 1) //Admob
        {
            loadAdmobInterstitial(type);
        }
        else if(chosenNetwork == 2) //Face
        {
            showFaceInterstitial(type);
        }

        //Let the next interstitial load for future shows
        preloadInterstitial(currentActivity);
        // The preload just above replaces the static interstitialAd; an ad already on screen keeps
        // the listener set on its own object, so its close still navigates.
        Log.i("MYTAG", "Loading Ad again for future show");
    }

    /**
     * Stores the level and origin that openRewardByLevel puts into the Reward intent; call it
     * before a GIVE_REWARD show.
     */
    public static void setRewardInfo(int level, String from)
    {
        rewardLevel = level;
        openingFrom = from;
    }

    /**
     * Builds a new AdMob interstitial with the general unit id and starts its request; isLoaded
     * stays false until the request completes, so a show right after creation takes the fallback
     * path.
     */
    public static void createInterstitial(Activity act)
    {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(act);
        interstitialAd.setAdUnitId(getAdUnitId(AdTypes.MAIN_MENU, act));
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public static void setChallengeInfo(boolean cMode, int cAmount)
    {
        challengeMode = cMode;
        coinAmount = cAmount;
    }

    /**
     * A fresh uniform draw in [0, 1) passes when at most valueToBeat, so about that share of calls
     * succeed; e.g. a draw of 0.37 passes against 0.4 and 0.55 fails. Any value of 1 or more
     * always passes.
     */
    public static boolean rollFrequency(double valueToBeat)
    {
        Random rand = new Random();
        double value = rand.nextDouble();

        if(value <= valueToBeat)
        {
            Log.i("MYTAG", "Ad Freq Positive");
            return true;
        }
        else
        {
            Log.i("MYTAG", "Ad Freq Negative");
            return false;
        }
    }

    /**
     * Shows the ad already held in interstitialAd rather than starting a request.
     */
    public static void loadAdmobInterstitial(final int adType)
    {
        // The listener is attached before showing, so onAdClosed opens this adType's screen. When an
        // ad is shown, navigation waits for that callback instead of happening here.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("MYTAG", "Admob Interstitial Ad Loaded.");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Only logs the code; a later showInterstitial sees the object not loaded and
                // requests a new one.
                Log.e("MYTAG", "Admob Interstitial Ad Error: " + i);
            }

            @Override
            public void onAdOpened() {
                //Not Needed
            }

            @Override
            public void onAdClosed() {

                // Same type-to-screen mapping as the fallback below and as showAdSafely; a new ad
                // type must be added to all three.
                if(adType == AdTypes.MAIN_MENU)
                    openMap();
                else if(adType == AdTypes.CHALLENGE_SCORE)
                    openChallengeOrMenu();
                else if(adType == AdTypes.PRACTICE_COMPLETED)
                    openPracticeMenu();
                else if(adType == AdTypes.CREATION_COMPLETED)
                    openPracticeMenuFallback();
                else if(adType == AdTypes.GIVE_REWARD)
                    openRewardByLevel();
                else if(adType == AdTypes.PLAY_MENU)
                    openPlayMenu();
                else if (adType == AdTypes.REWARD_MARKET)
                    openMarketReward();
            }

            @Override
            public void onAdLeftApplication() {
                //Not Needed
            }
        });


        if(interstitialAd != null && interstitialAd.isLoaded()) {
            Log.i("MYTAG", "Admob after video ad showing...");
            interstitialAd.show();
        }
        else
        {
            // No close callback will come for an unshown ad, so navigation happens here right
            // away.
            if(adType == AdTypes.MAIN_MENU)
                openMap();
            else if(adType == AdTypes.CHALLENGE_SCORE)
                openChallengeOrMenu();
            else if(adType == AdTypes.PRACTICE_COMPLETED)
                openPracticeMenu();
            else if(adType == AdTypes.CREATION_COMPLETED)
                openPracticeMenuFallback();
            else if(adType == AdTypes.GIVE_REWARD)
                openRewardByLevel();
            else if(adType == AdTypes.PLAY_MENU)
                openPlayMenu();
            else if (adType == AdTypes.REWARD_MARKET)
                openMarketReward();

        }
    }


    public static void preloadInterstitial(Activity act)
    {
        createInterstitial(act);
    }

    public static String getAdUnitId(int adType, Activity act)
    {
        // Only MAIN_MENU resolves to a real unit id; createInterstitial always asks for it, so
        // every AdMob interstitial uses the general unit.
        if(adType == AdTypes.MAIN_MENU)
        {
            return act.getResources().getString(R.string.interstitial_general);
        }
        else
        {
            // Any other type logs an error and returns this marker text as the id.
            Log.e("MYTAG", "Couldnt get Ad ID");
            return "AD ID ERROR";
        }
    }


    /**
     * Shows the Facebook interstitial when loaded; otherwise navigates, but only for MAIN_MENU,
     * CHALLENGE_SCORE and PRACTICE_COMPLETED, so other types stay on the current screen.
     */
    public static void showFaceInterstitial(final int adType)
    {
        // This listener only logs errors.
        faceInterstitialAd.setAdListener(new com.facebook.ads.AbstractAdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Interstitial reported an error
                Log.e("MYTAG", "Face Interstitial Ad Error: " + adError.toString());
            }
        });


        if(faceInterstitialAd != null && faceInterstitialAd.isAdLoaded()) {
            Log.i("MYTAG", "Face after ad showing...");
            faceInterstitialAd.show();
        }
        else
        {
            if(adType == AdTypes.MAIN_MENU)
                openMap();
            else if(adType == AdTypes.CHALLENGE_SCORE)
                openChallengeOrMenu();
            else if(adType == AdTypes.PRACTICE_COMPLETED)
                openPracticeMenu();
        }
    }

    //Chooses which network shows the interstitial
    public static void chooseNetwork()
    {
        // A null ad object counts as not loaded.
        boolean admobLoaded = false;
        boolean faceLoaded = false;

        if(interstitialAd != null)
        {
            admobLoaded = interstitialAd.isLoaded();
        }


        if(faceInterstitialAd != null)
        {
            faceLoaded = faceInterstitialAd.isAdLoaded();
        }


        String log = "";

        // With both ready, a draw below 0.90 picks AdMob and the rest picks Facebook, about nine
        // shows in ten to AdMob; e.g. 0.93 selects Facebook. The upper bound of 1 is never reached
        // by nextDouble, so one branch always runs.
        if(admobLoaded == true && faceLoaded == true) //Both are loaded
        {
            Random rand = new Random();
            double value = rand.nextDouble();
            log = "Generated Double: " + value;
            Log.i("MYTAG", log);

            if(value >= 0 && value < 0.90)
            {
                log = "AdMobInterstitial chosen...";
                Log.i("MYTAG", log);
                chosenNetwork = 1;
            }
            else if(value >= 0.90 && value <= 1)
            {
                log = "FaceInterstitial chosen...";
                Log.i("MYTAG", log);
                chosenNetwork = 2;
            }

        }
        else if(admobLoaded == true && faceLoaded == false) //admob is loaded. face isn't
        {
            log = "Face not loaded, Admob loaded. Gonna choose Admob";
            Log.i("MYTAG", log);
            chosenNetwork = 1;
        }
        else if(admobLoaded == false && faceLoaded == true) //face is loaded. admob isn't
        {
            log = "Admob not loaded, Face loaded. Gonna choose Face";
            Log.i("MYTAG", log);
            chosenNetwork = 2;
        }
        else if(admobLoaded == false && faceLoaded == false)
        {
            // With neither ready it still picks AdMob, whose show method then navigates at once
            // instead of showing anything.
            log = "Admob not loaded, Face not loaded. Gonna choose Admob as dummy ad";
            Log.i("MYTAG", log);
            chosenNetwork = 1;
        }

    }

    /**
     * Every open* method starts its screen from currentActivity, so it needs an earlier
     * showInterstitial call to have set that field.
     */
    public static void openMap()
    {
        Intent i = new Intent(currentActivity, Map.class);
        currentActivity.startActivity(i);
    }

    /**
     * Challenge mode goes to Reward with coinAmount. Otherwise a signed-in user gets MainMenu with
     * the board message. A user who is not signed in is asked to sign in while
     * ChallengeScore.scoreSaved is false, and is sent to PlayMenu on later calls.
     */
    public static void openChallengeOrMenu()
    {
        Intent i;

        if(challengeMode == true)
        {
            i = new Intent(currentActivity, Reward.class);
            i.putExtra("coin_amount",coinAmount);
            i.putExtra("opening_from", "ChallengeScore");
        }
        else
        {
            boolean unlockedBoard = AchievementNotifier.isSignedIn(currentActivity);

            if(unlockedBoard == true)
            {
                i = new Intent(currentActivity, MainMenu.class);
                String message = "#open_challenge_board";
                i.putExtra("message",message);
            }
            else
            {
                // Setting scoreSaved first makes the next call take the PlayMenu branch; this path
                // returns without starting any activity here.
                if(ChallengeScore.scoreSaved == false)
                {
                    ChallengeScore.scoreSaved = true;
                    DeleteWordsHelper handler = new DeleteWordsHelper(currentActivity);
                    handler.askToSignInAfterChallenge("ChallengeScore");
                    return;
                }
                else
                    i = new Intent(currentActivity, PlayMenu.class);
            }
        }

        currentActivity.startActivity(i);
    }

    /**
     * Fixed 50-coin reward tagged as coming from Market, the same payout as the UnityMarket
     * rewarded video.
     */
    public static void openMarketReward()
    {
        Intent i;
        i = new Intent(currentActivity, Reward.class);
        i.putExtra("coin_amount",50);
        i.putExtra("opening_from", "Market");
        currentActivity.startActivity(i);
    }

    public static void openPracticeMenu()
    {
        Intent i = new Intent(currentActivity, PracticeMenu.class);
        currentActivity.startActivity(i);
    }

    /**
     * Destination for CREATION_COMPLETED; it opens the same PracticeMenu screen as
     * openPracticeMenu.
     */
    public static void openPracticeMenuFallback()
    {
        Intent i = new Intent(currentActivity, PracticeMenu.class);
        currentActivity.startActivity(i);
    }

    /**
     * Coins by level: 0 gives 5, 1 gives 3, 2 gives 2; any other level sends the intent with no
     * coin_amount extra. openingFrom passes through unchanged.
     */
    public static void openRewardByLevel()
    {
        Intent i;
        i = new Intent(currentActivity, Reward.class);
        i.putExtra("opening_from", openingFrom);

        if(rewardLevel == 0)
        {
            i.putExtra("coin_amount",5);
        }
        else if(rewardLevel == 1)
        {
            i.putExtra("coin_amount",3);
        }
        else if(rewardLevel == 2)
        {
            i.putExtra("coin_amount",2);
        }

        currentActivity.startActivity(i);
    }

    public static void openPlayMenu()
    {
        Intent i = new Intent(currentActivity, PlayMenu.class);
        currentActivity.startActivity(i);
    }



    //Rewarded Video Ads Methods --------------------------------

    private void initRewardedVideo()
    {
        // Registers this instance as listener, so reward callbacks start intents from its activity
        // field.
        rewardedVideoAd = com.google.android.gms.ads.MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.setRewardedVideoAdListener(this);
    }

    /**
     * Requests the next rewarded video; it runs at construction and again after each reward and
     * each close, so one is ready for the next request.
     */
    private void loadRewardedVideo()
    {
        rewardedVideoAd.loadAd(
                activity.getResources().getString(R.string.rewarded_video),
                new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /**
     * Rewarded Video Listener Methods-----------------------
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        Log.i("MYTAG", "onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Log.i("MYTAG", "onRewardedVideoAdFailedToLoad. Reason: " + i);
    }

    @Override
    public void onRewarded(com.google.android.gms.ads.reward.RewardItem reward) {
        Log.i("MYTAG", "onRewarded");
        Intent i;

        // UnityMarket grants 50 coins through Reward; UnityChallenge restarts Challenge with the
        // current word, time threshold and score as overrides; any other source grants nothing but
        // still reloads.
        if(rewardSource.equals("UnityMarket"))
        {
            Log.i("MYTAG", "Rewarding for Market");
            i = new Intent(activity, Reward.class);
            i.putExtra("coin_amount", 50);
            i.putExtra("opening_from", "Market");
            activity.startActivity(i);
        }
        else if(rewardSource.equals("UnityChallenge"))
        {
            Log.i("MYTAG", "Rewarding for challenge!");
            i = new Intent(activity, Challenge.class);
            i.putExtra("override_word", Challenge.getCurrentWord());
            i.putExtra("override_time", Challenge.timeThreshold);
            i.putExtra("override_score", Challenge.getScore());
            activity.startActivity(i);
        }


        loadRewardedVideo();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.i("MYTAG", "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.i("MYTAG", "onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.i("MYTAG", "onRewardedVideoAdClosed");
        loadRewardedVideo();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.i("MYTAG", "onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.i("MYTAG", "onRewardedVideoCompleted");
    }

    /**
     * Wraps showInterstitial so that any exception still moves the user on, using the same
     * type-to-screen mapping, which here also covers REWARD_MARKET.
     */
    public void showAdSafely(final int adType, Activity act)
    {
        try
        {
            showInterstitial(adType, act);
        } catch(Exception ex)
        {
            Log.e("MYTAG", "Show Ad Exception Detected.  Going to continue...");

            if(adType == AdTypes.MAIN_MENU)
            {
                Log.i("MYTAG", "Cant show ad. Because ad is not loaded or negative freq or unlock ads" );
                openMap();
            }
            else if(adType == AdTypes.CHALLENGE_SCORE)
            {
                Log.i("MYTAG", "Cant show ad. Because ad is not loaded or negative freq or unlock ads" );
                openChallengeOrMenu();
            }
            else if(adType == AdTypes.PRACTICE_COMPLETED)
            {
                Log.i("MYTAG", "Cant show ad. Because ad is not loaded or negative freq or unlock ads" );
                openPracticeMenu();
            }
            else if(adType == AdTypes.CREATION_COMPLETED)
            {
                Log.i("MYTAG", "Cant show ad. Because ad is not loaded or negative freq or unlock ads" );
                openPracticeMenuFallback();
            }
            else if(adType == AdTypes.GIVE_REWARD)
            {
                Log.i("MYTAG", "Cant show ad. Because ad is not loaded or negative freq or unlock ads" );
                openRewardByLevel();
            }
            else if(adType == AdTypes.PLAY_MENU)
            {
                Log.i("MYTAG", "Cant show ad. Because ad is not loaded or negative freq or unlock ads" );
                openPlayMenu();
            }
            else if(adType == AdTypes.REWARD_MARKET)
            {
                Log.i("MYTAG", "Cant show ad. Because ad is not loaded or negative freq or unlock ads" );
                openMarketReward();
            }

            return;
        }

    }

    //--------------------------------------------------------------------------------
}
