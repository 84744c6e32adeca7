/*
 * Decides which screen the app opens, about one second after the intro layout appears. When no
 * active user exists, routeOnLaunch creates a default account and notification channels; it then
 * subscribes to the broadcast topic and shows the first intro once. After that, users at stage 1
 * to 3 may be sent elsewhere by a launch message from the intent extras, or otherwise go to
 * MainMenu, while any other stage goes to ChooseStage. openFromMessage turns a message that starts
 * with '#' into a direct screen and records in messageHandled whether it opened one.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.google.firebase.messaging.FirebaseMessaging;

public class Intro extends AppCompatActivity {

    /**
     * Set by openFromMessage; true means a screen has already been started, so routeOnLaunch
     * returns without opening the menu.
     */
    boolean messageHandled;
    String message;
    AchievementNotifier activityResultHandler;

    /**
     * Only messages starting with '#' are handled; messageHandled is set true up front and reset
     * to false for an unknown command or when no store app can open the link. A null or empty
     * message leaves messageHandled unchanged, which is false by default.
     */
    private void openFromMessage()
    {
        Log.i("MYTAG","Message Received at Intro: " + message);

        if(message != null && !message.equals(""))
        {
            if(message.charAt(0) == '#')
            {

                messageHandled = true;
                if(message.equals("#open_practice"))
                {

                    //open practice
                    Intent intent = new Intent(Intro.this,PracticeIntro.class);
                    startActivity(intent);
                }
                else if(message.equals("#open_map"))
                {
                    //open this map
                    Intent intent = new Intent(Intro.this,Map.class);
                    startActivity(intent);
                }
                else if(message.equals("#open_bubble_buster"))
                {
                    PrefsStore ps = new PrefsStore(Intro.this, PrefsStore.getActiveUser(Intro.this));
                    String isBubbleIntroSeen = ps.readValue(PrefsStore.bubbleIntroKey).getLabel();
                    // The bubble intro is shown at most once: its flag is written before the intro
                    // opens, so the next request goes straight to BubbleBuster.
                    if(isBubbleIntroSeen.equals("1"))
                    {
                        Intent intent = new Intent(Intro.this,BubbleBuster.class);
                        startActivity(intent);
                    }
                    else
                    {

                        Log.i("MYTAG","Gonna start bubble intro");

                        //No bubble intro is seen yet.
                        ps.writeValue(PrefsStore.bubbleIntroKey,"1");

                        //Direct to bubble buster intro slide
                        Intent intent = new Intent(Intro.this,AppIntro.class);
                        intent.putExtra("which_intro","bubble_intro");
                        startActivity(intent);


                    }
                }
                else if(message.equals("#open_challenge"))
                {
                    Intent intent = new Intent(Intro.this,Challenge.class);
                    startActivity(intent);
                }
                else if(message.equals("#open_word_cards"))
                {
                    Intent intent = new Intent(Intro.this,WordCards.class);
                    intent.putExtra("word_card_type","favorite_cards");
                    startActivity(intent);
                }
                else if(message.contains("#direct_to_app*"))
                {
                    //open the store page of the app named after the last '*'
                    final String pkg = substringAfterLast(message,"*");
                    // For example, "#direct_to_app*a.b" opens the store page for a.b; the check
                    // uses contains, so the command may sit anywhere after the leading '#'.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(
                                "market://details?id=" + pkg)));
                    } catch (ActivityNotFoundException e) {
                        messageHandled = false; // no store app: go on to the menu
                    }
                }
                else messageHandled = false;

            }
        }

    }
    /**
     * Returns the text after the last occurrence of target, or "" when target is absent or ends
     * the input; "x*a.b" with "*" gives "a.b", and "x*" gives "".
     */
    static String substringAfterLast(String input, String target)
    {
        int location = input.lastIndexOf(target);
        if (location == -1)
            return "";
        else
        if(location + target.length() >= input.length()) //nothing after target String
            return "";
        else
            return input.substring(location + target.length());
    }
    public void routeOnLaunch()
    {
        //Check launch related things for first launch such as creating channels, setting accounts etc.

        //Check if this is first launch, if this is first launch, create the new user
        String activeUser = PrefsStore.getActiveUser(this);
        // An active user read as "no_value" or "" marks the first launch on this device, and
        // notification channels are created only in this branch.
        if(activeUser.equals("no_value") || activeUser.equals("")) {

            //Create new account
            Log.i("MYTAG","First launch on this device. User setting to NEW_USER");

            final String newAccountName = "dg&U+UsdfherY+";
            activeUser = newAccountName;

            //Create this account
            PrefsStore.createAccount(this, newAccountName);

            //Set this account as active account
            PrefsStore.setActiveUser(this,newAccountName);

            //Create Channels if Device Is Oreo or higher SDK
            String loudId = getResources().getString(R.string.notification_loud_id);
            String loudName = getResources().getString(R.string.notification_loud_name);
            String silentId = getResources().getString(R.string.notification_silent_id);
            String silentName = getResources().getString(R.string.notification_silent_name);

            String empty = "";

            // The empty description means createChannel leaves the channel without one.
            createChannel(loudId,loudName,empty,NotificationManager.IMPORTANCE_DEFAULT);
            createChannel(silentId,silentName,empty,NotificationManager.IMPORTANCE_LOW);


        }

        // The topic subscription runs on every launch, not only the first.
        FirebaseMessaging.getInstance().subscribeToTopic(getResources().getString(R.string.topic_all));

        PrefsStore ps = new PrefsStore(Intro.this, activeUser);
        String firstIntroSeen = ps.readValue(PrefsStore.firstIntroKey).getLabel();

        // The flag is written before the intro starts, so the first intro shows at most once per
        // account.
        if(!firstIntroSeen.equals("1")) // this is first launch
        {
            ps.writeValue(PrefsStore.firstIntroKey, "1");
            //Direct to first intro
            Intent intent = new Intent(Intro.this,AppIntro.class);
            intent.putExtra("which_intro","first_intro");
            startActivity(intent);
        }
        else {

            // Reads the stage stored for whichever account is currently active.
            ps = new PrefsStore(Intro.this, PrefsStore.getActiveUser(Intro.this)); // get current active account
            String stage = ps.readValue(PrefsStore.stagePreferenceKey).getLabel();

            Intent main = new Intent(Intro.this, ChooseStage.class);

            // A null stage still opens ChooseStage through the default intent built above.
            if (stage != null) {
                //Means this is not the very first launch, the game has loaded at some point
                //First check if a launch message exists, if it does, it'll override the default action
                //IF MESSAGE DOESN'T EXIST, WE'LL DIRECT TO MAIN MENU

                if (stage.equals("1") || stage.equals("2") || stage.equals("3")) {


                    // Only stages 1, 2 and 3 honour launch messages. An unhandled or absent
                    // message goes to MainMenu with the message passed along, while a handled one
                    // returns because its screen is already open.
                    openFromMessage();

                    if(!messageHandled)
                    main = new Intent(Intro.this, MainMenu.class).putExtra("message", message);
                    else
                        return;

                } else {

                    main = new Intent(Intro.this, ChooseStage.class);
                }

                startActivity(main);

            } else {
                startActivity(main);
            }
        }
    }

    public void createChannel(String id,String name,String description,int importance)
    {
        // Notification channels exist only from API 26 (Android 8.0), so on older versions this
        // method does nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            NotificationChannel notificationChannel = new NotificationChannel(id,name,importance);
            if(!description.equals(""))
            notificationChannel.setDescription(description);

            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the request code and result data of every activity result to
        // activityResultHandler.onSignInResult.
        activityResultHandler.onSignInResult(requestCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_intro);

        LayoutScaler scaler = new LayoutScaler(Intro.this, this.findViewById(R.id.containerIntro));
        scaler.scaleViews();

        Bundle extras = getIntent().getExtras();
        if(extras != null){

            message = extras.getString("message");
        }

        // Routing waits 1000 ms so the intro layout stays visible; this Handler is created on the
        // main thread in onCreate, so routeOnLaunch runs there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                routeOnLaunch();
            }
        },1000);

    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

}
