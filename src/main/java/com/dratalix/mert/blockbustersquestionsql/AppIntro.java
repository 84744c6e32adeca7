/*
 * A slide-based intro screen built on the library's AppIntro activity, with four variants chosen
 * by the "which_intro" extra. onCreate reads that extra and "will_open", makes sure the shared
 * AdManager in MainMenu.interstitialAd exists, then adds the matching slide set through one of the
 * setup methods. Back, Done and Skip all route on introType the same way. The first intro returns
 * to Intro, the bubble intro opens BubbleBuster and passes openingFrom along, the campaign intro
 * opens Map, and the ads intro asks the AdManager to show the main-menu ad. Each setup method adds
 * its slides and then applies the same colours and button settings.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

public class AppIntro extends com.github.paolorotolo.appintro.AppIntro {

    /**
     * Holds one of "first_intro", "bubble_intro", "campaign_intro" or "ads_intro". It stays null
     * when the activity starts without extras, and then no slides are added.
     */
    private String introType;
    /**
     * Read from "will_open" and used only by the bubble intro, which forwards it to BubbleBuster
     * under the key "opening_from".
     */
    private String openingFrom;
    /**
     * Points to the shared instance in MainMenu.interstitialAd rather than one owned by this
     * activity.
     */
    AdManager adHelper;

    /**
     * Adds five slides. A colour int of 0 makes the bar and separator transparent. The arrow, done
     * text, skip button and active indicator use the selected colour, and inactive dots use the
     * unselected one. Skip and progress buttons are shown and vibration is off.
     */
    public void setupFirstIntro(){


        addSlide(SlideFactory.newInstance(R.layout.intro_first_1));
        addSlide(SlideFactory.newInstance(R.layout.intro_first_2));
        addSlide(SlideFactory.newInstance(R.layout.intro_first_3));
        addSlide(SlideFactory.newInstance(R.layout.intro_first_4));
        addSlide(SlideFactory.newInstance(R.layout.intro_first_5));

        setBarColor(0);
        setSeparatorColor(0);
        setNextArrowColor(getResources().getColor(R.color.colorIntroBarSelected));
        setColorDoneText(getResources().getColor(R.color.colorIntroBarSelected));
        setColorSkipButton(getResources().getColor(R.color.colorIntroBarSelected));
        setIndicatorColor(getResources().getColor(R.color.colorIntroBarSelected), getResources().getColor(R.color.colorIntroBarUnselected));

        showSkipButton(true);
        setProgressButtonEnabled(true);

        setVibrate(false);


    }
    /**
     * Adds six bubble slides with the same styling as the first intro.
     */
    public void setupBubbleIntro(){


        addSlide(SlideFactory.newInstance(R.layout.intro_bubble_1));
        addSlide(SlideFactory.newInstance(R.layout.intro_bubble_2));
        addSlide(SlideFactory.newInstance(R.layout.intro_bubble_3));
        addSlide(SlideFactory.newInstance(R.layout.intro_bubble_4));
        addSlide(SlideFactory.newInstance(R.layout.intro_bubble_5));
        addSlide(SlideFactory.newInstance(R.layout.intro_bubble_6));

        setBarColor(0);
        setSeparatorColor(0);

        setNextArrowColor(getResources().getColor(R.color.colorIntroBarSelected));
        setColorDoneText(getResources().getColor(R.color.colorIntroBarSelected));
        setColorSkipButton(getResources().getColor(R.color.colorIntroBarSelected));

        setIndicatorColor(getResources().getColor(R.color.colorIntroBarSelected), getResources().getColor(R.color.colorIntroBarUnselected));

        showSkipButton(true);
        setProgressButtonEnabled(true);

        setVibrate(false);


    }

    /**
     * Adds seven slides. Slides appear in addSlide order, so layout campaign_3 is shown sixth,
     * between campaign_6 and campaign_7.
     */
    public void setupCampaignIntro(){


        addSlide(SlideFactory.newInstance(R.layout.intro_campaign_1));
        addSlide(SlideFactory.newInstance(R.layout.intro_campaign_2));
        addSlide(SlideFactory.newInstance(R.layout.intro_campaign_4));
        addSlide(SlideFactory.newInstance(R.layout.intro_campaign_5));
        addSlide(SlideFactory.newInstance(R.layout.intro_campaign_6));
        addSlide(SlideFactory.newInstance(R.layout.intro_campaign_3));
        addSlide(SlideFactory.newInstance(R.layout.intro_campaign_7));

        setBarColor(0);
        setSeparatorColor(0);

        setNextArrowColor(getResources().getColor(R.color.colorIntroBarSelected));
        setColorDoneText(getResources().getColor(R.color.colorIntroBarSelected));
        setColorSkipButton(getResources().getColor(R.color.colorIntroBarSelected));

        setIndicatorColor(getResources().getColor(R.color.colorIntroBarSelected), getResources().getColor(R.color.colorIntroBarUnselected));

        showSkipButton(true);
        setProgressButtonEnabled(true);

        setVibrate(false);


    }

    /**
     * Adds six ad-explanation slides with the same styling as the other variants.
     */
    public void setupAdsIntro(){


        addSlide(SlideFactory.newInstance(R.layout.intro_ads_1));
        addSlide(SlideFactory.newInstance(R.layout.intro_ads_2));
        addSlide(SlideFactory.newInstance(R.layout.intro_ads_3));
        addSlide(SlideFactory.newInstance(R.layout.intro_ads_4));
        addSlide(SlideFactory.newInstance(R.layout.intro_ads_5));
        addSlide(SlideFactory.newInstance(R.layout.intro_ads_6));

        setBarColor(0);
        setSeparatorColor(0);

        setNextArrowColor(getResources().getColor(R.color.colorIntroBarSelected));
        setColorDoneText(getResources().getColor(R.color.colorIntroBarSelected));
        setColorSkipButton(getResources().getColor(R.color.colorIntroBarSelected));

        setIndicatorColor(getResources().getColor(R.color.colorIntroBarSelected), getResources().getColor(R.color.colorIntroBarUnselected));

        showSkipButton(true);
        setProgressButtonEnabled(true);

        setVibrate(false);


    }

    /**
     * Does not call super, so pressing back leaves the intro for the variant's destination at
     * once. The four checks are separate ifs, but the keys differ, so at most one branch runs.
     */
    @Override
    public void onBackPressed() {

        if(introType.equals("first_intro")){

            Intent i = new Intent(this,Intro.class);
            startActivity(i);

        }
        if(introType.equals("bubble_intro")){

            Intent i = new Intent(this,BubbleBuster.class);
            i.putExtra("opening_from", openingFrom);
            startActivity(i);

        }

        if(introType.equals("campaign_intro")){

            Intent i = new Intent(this,Map.class);
            startActivity(i);

        }

        if(introType.equals("ads_intro")){

            // No activity is started here; the ad is shown through showAdSafely with this activity
            // and the MAIN_MENU type.
            adHelper.showAdSafely(AdManager.AdTypes.MAIN_MENU,this);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        // Without extras, introType and openingFrom stay null after this error is logged.
        if(extras==null){
            Log.e("MYTAG","App Intro activity veri olmadan açılmaya çalışılıyor!");
        }


        else {
            introType  = extras.getString("which_intro");
            openingFrom  = extras.getString("will_open");
        }

        // Creates the shared AdManager if MainMenu has not already done so, so adHelper is
        // non-null before any ads-intro route uses it.
        if (MainMenu.interstitialAd == null) MainMenu.interstitialAd = new AdManager(this);
        adHelper = MainMenu.interstitialAd;

        // The slides depend on which intro was requested
        if(introType != null) if(introType.equals("first_intro")) setupFirstIntro();
        // Every line repeats the null guard, so a missing extra leaves the intro empty instead of
        // throwing here.
        if(introType != null) if(introType.equals("bubble_intro")) setupBubbleIntro();
        if(introType != null) if(introType.equals("campaign_intro")) setupCampaignIntro();
        if(introType != null) if(introType.equals("ads_intro")) setupAdsIntro();
    }

    /**
     * Calls the library handler first and then routes exactly as back does.
     */
    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);

        if(introType.equals("first_intro")){

            Intent i = new Intent(this,Intro.class);
            startActivity(i);

        }
        if(introType.equals("bubble_intro")){

            Intent i = new Intent(this,BubbleBuster.class);
            i.putExtra("opening_from", openingFrom);
            startActivity(i);

        }

        if(introType.equals("campaign_intro")){

            Intent i = new Intent(this,Map.class);
            startActivity(i);

        }

        if(introType.equals("ads_intro")){

            adHelper.showAdSafely(AdManager.AdTypes.MAIN_MENU,this);

        }
    }

    /**
     * Skipping uses the same routing as Done, so the user lands in the same place whether they
     * skip or finish.
     */
    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);



        if(introType.equals("first_intro")){

            Intent i = new Intent(this,Intro.class);
            startActivity(i);

        }
        if(introType.equals("bubble_intro")){

            Intent i = new Intent(this,BubbleBuster.class);
            i.putExtra("opening_from", openingFrom);
            startActivity(i);

        }

        if(introType.equals("campaign_intro")){

            Intent i = new Intent(this,Map.class);
            startActivity(i);

        }

        if(introType.equals("ads_intro")){

            adHelper.showAdSafely(AdManager.AdTypes.MAIN_MENU,this);

        }
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }

}
