/*
 * An activity that shows a credits list, the installed app version and three buttons for rating,
 * emailing feedback and sharing the app. onCreate goes fullscreen, inflates the layout, scales it
 * with LayoutScaler, fills the ListView from aboutItems, and writes the version text only when
 * getVersionName returns a non-empty string. The three onClick handlers each build an Intent from
 * string resources and this app's package name. Back does not finish the activity; it starts
 * MainMenu on top of it.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class About extends AppCompatActivity {


    /**
     * Reads versionName for this app's own package from the package manager and logs it under
     * MYTAG. On NameNotFoundException it prints the trace and returns an empty string, which
     * onCreate treats as "nothing to show".
     */
    public String getVersionName() {

        try {
            String me = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Log.i("MYTAG", "Version: " + me);
            return me;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }


    }


    /**
     * A flat list in which entries ending in a colon act as section headings and the entries after
     * them are that section's items. The hex comments give each entry's array index. Every entry
     * uses the same row layout, so only the text sets a heading apart from an item.
     */
    private String[] aboutItems = {"Sesler:",  //0x00
            "www.freesound.org",  //0x01
            "www.incompetech.com",  //0x02
            "www.noiseforfun.com", //0x03
            "www.bensound.com",  //0x04
            "Simgeler:", //0x05
            "www.flaticon.com",  //0x06
            "www.iconarchive.com", //0x07
            "Animasyonlar:", //0x08
            "lottie", //0x09
            "Kütüphaneler:", //0x0A
            "com.github.bumptech.glide:glide:4.2.0", //0x0B
            "com.github.torberia:Bubble-Picker:v0.1.3", //0x0C
            "tyrantgit:explosionfield:1.0.1", //0x0D
            "me.relex:circleindicator:1.2.2@aar", //0x0E
            "com.github.uin3566:AllAngleExpandableButton:v1.2.0", //0x0F
            "me.itangqi.waveloadingview:library:0.3.5", //0x10
            "com.github.apl-devs:appintro:v4.2.2", //0x11
            "com.nightonke:jellytogglebutton:1.0.2", //0x12
            "com.airbnb.android:lottie:2.0.0", //0x13
            "Grafik Düzenleme:",//0x14
            "www.pixlr.com",//0x15
            "www.lunapic.com"};//0x16


    /**
     * Starts MainMenu instead of calling super, so this activity stays on the back stack below it.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, MainMenu.class);
        startActivity(i);
    }


    /**
     * The View parameter fits the signature of a layout onClick handler. It opens the store page
     * for this package through the market scheme. If no installed app handles that scheme, the
     * exception is only printed and the user sees nothing.
     */
    public void onClickRateUs(View v) {

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://details?id=" + getPackageName()));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void onClickSendFeedback(View v) {

        // A send Intent with type text/html that carries the recipient, subject and opening text,
        // all taken from string resources.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        String to[] = {getResources().getString(R.string.contact_mail_adress)};
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.contact_mail_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.contact_mail_text_start));

        // Wrapping the Intent in a chooser lets the user pick the mail app, with the chooser's
        // title taken from resources.
        startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.choose_mail_app)));
    }

    public void onClickShare(View v) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        // The shared text is a message resource, a blank line, then the store URL built from this
        // app's package name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.have_fun_learn_english) + "\n\n" + Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_app)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar for this activity only.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_about);

        // This must come after setContentView, because findViewById needs the inflated layout to
        // find containerAbout.
        new LayoutScaler(this, findViewById(R.id.containerAbout)).scaleViews();


        ListView testList = findViewById(R.id.listViewAbout);
        // Each aboutItems entry is placed into textAboutItem inside custom_row_about.
        testList.setAdapter(new ArrayAdapter<>(this, R.layout.custom_row_about, R.id.textAboutItem, aboutItems));


        // getVersionName runs twice here, once to test and once to build the text. When it returns
        // an empty string, textVersion keeps whatever text the layout gives it.
        if (!getVersionName().equals("")) {
            String version = getResources().getString(R.string.version) + ": " + getVersionName();
            TextView textVersion = findViewById(R.id.textVersion);
            textVersion.setText(version);
        }


    }

}
