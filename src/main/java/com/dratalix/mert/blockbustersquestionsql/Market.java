/*
 * Runs the in-game shop screen: it shows the active user's coin balance and lists five items with
 * their prices and owned counts. A tap deducts coins, raises the matching counter in PrefsStore
 * and rewrites the item's list text in place. A background thread asks the main-thread handler
 * about once a second whether the rewarded video ad is loaded, and the handler then enables the
 * watch-video button. Polling stops once the ad is ready or once onStop has cleared the resumed
 * flag.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Market extends AppCompatActivity
{
    private String activeUser;
    Handler handler;
    /**
     * Created in onCreate; every activity result is forwarded to it through onSignInResult.
     */
    AchievementNotifier purchaseManager;
    /**
     * Holds names, descriptions, prices and icons by list position. The adapter and the click
     * handler both index into it, so positions must keep the order built in onCreate.
     */
    MarketItems marketItems;
    ListView marketListView;
    Runnable videoCheckTask;
    // Set on the UI thread and read by the poll thread.
    private volatile boolean videoReady;
    /**
     * True from onResume until onStop; the poll thread exits at its next wake-up once this is
     * false.
     */
    private volatile boolean resumed;

    /**
     * Replaced with a new player on every click, so only the latest sound stays referenced.
     */
    SoundPlayer soundPlayer;

    public Market()
    {
        // The no-argument Handler binds to the looper of the thread running the constructor, which
        // for an activity is the main thread. handleMessage may therefore touch views even though
        // the poll thread sends the messages.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (AdManager.rewardedVideoAd != null && AdManager.rewardedVideoAd.isLoaded()) {
                    enableVideoButton();
                    // Setting this makes the poll thread stop at its next check.
                    videoReady = true;
                } else {
                    Log.i("MYTAG", "Unity ad not yet ready (by Market Handler)");
                }
            }
        };
    }

    /**
     * Called on the main thread from handleMessage; it reverses the disabled button and the
     * visible spinner set up in onCreate.
     */
    public void enableVideoButton() {
        Log.i("MYTAG", "Enabling ad buttton");
        final Button adButton = (Button) this.findViewById(R.id.buttonWatchVideo);
        adButton.setEnabled(true);
        final ProgressBar adLoadingProgressBar = findViewById(R.id.progressBarVideo);
        adLoadingProgressBar.setVisibility(View.INVISIBLE);
    }


    /**
     * Completes the locked-feature purchase: it plays the coin sound, subtracts the item's cost
     * from the stored balance, shows the new balance, stores "1" under the keys in unlockKeys and
     * marks the item unlocked. price is used as the list position for both the cost lookup and the
     * description update, so for the auto-save entry it is 0, which costs 1500.
     */
    public void unlockPurchase(final String [] unlockKeys, final int price)
    {
        this.soundPlayer = new SoundPlayer(this);
        this.soundPlayer.load(R.raw.coin1, false);
        this.soundPlayer.play();

        PrefsStore prefsStore = new PrefsStore(this, PrefsStore.getActiveUser(this));
        int userCoins = ((Integer)prefsStore.readValue(PrefsStore.coinsKey).getValue()).intValue();
        TextView coinTextView = (TextView) this.findViewById(R.id.textCoinAmount);
        // No funds check happens here. With 1600 coins and position 0, the stored and shown
        // balance becomes 100.
        int newUserCoins = userCoins - this.marketItems.getPrice(price);
        prefsStore.writeIntValue(PrefsStore.coinsKey, userCoins - this.marketItems.getPrice(price));
        String newUserCoinsString = "" + newUserCoins;
        coinTextView.setText(newUserCoinsString);

        // Writes the flag that onCreate and the click handler read back; a label of exactly "1"
        // means unlocked.
        prefsStore.writeValue(unlockKeys, "1");


        // The description text is fixed to the auto-save wording whatever position is passed.
        this.marketItems.setDescription(price, this.getResources().getString(R.string.save_wrong_wrongs_automatically) + "\n(" + this.getResources().getString(R.string.is_unlocked) + ")");
        ((BaseAdapter) this.marketListView.getAdapter()).notifyDataSetChanged();

    }

    /**
     * Starts a worker thread that asks the handler to check the ad at once, then again after each
     * one-second wait. It stops once the ad is reported ready or the activity has stopped. The
     * thread only posts messages; the ad check and the view changes run on the main thread.
     */
    public void startVideoCheck()
    {
        this.videoCheckTask = new Runnable() {
            public void run()
            {
                handler.sendEmptyMessage(0);

                long startCheck = 0;
                while(true) {
                    // Sets a deadline one second ahead; the inner loop keeps waiting until that
                    // deadline passes.
                    startCheck = System.currentTimeMillis() + 1L*1000L;
                    while (System.currentTimeMillis() < startCheck) {
                        // wait needs the monitor of the object it is called on, here the Runnable
                        // itself, so the lock is taken before each wait.
                        synchronized (this) {
                            try {
                                wait(startCheck - System.currentTimeMillis());
                                // startVideoCheck is called only from onCreate, so after this exit
                                // polling does not resume when the screen returns unless the
                                // activity is created again.
                                if (!resumed)
                                    return;

                                if (videoReady) {
                                    Log.i("MYTAG", "Video ready (by Check Video Market)");
                                    return;
                                }

                                handler.sendEmptyMessage(0);
                            } catch (Exception e) {
                                // An exception during a wait is logged, and the loop goes on
                                // against the same deadline.
                                Log.e("MYTAG", "Exception: " + e.getMessage());
                            }
                        }
                    }
                }
            }
        };

        new Thread(videoCheckTask).start();
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.purchaseManager.onSignInResult(requestCode, data);
    }

    @Override
    public void onBackPressed() {
        // Opens a new MainMenu instead of the default back behaviour, so this activity is not
        // finished here.
        startActivity(new Intent(this, MainMenu.class));
    }


    public void onClickInAppPurchase(View view) {

        this.soundPlayer = new SoundPlayer(this);
        this.soundPlayer.load(R.raw.pen_click, false);
        this.soundPlayer.play();

        // Signed-out users get the fallback dialog, tagged with this screen's name, instead of the
        // purchase screen.
        if(!AchievementNotifier.isSignedIn(Market.this))
        {
            DeleteWordsHelper deleteWordsHelper = new DeleteWordsHelper(Market.this);
            deleteWordsHelper.showFallback("Market");
        }
        else
        {
            Intent intent = new Intent(Market.this, InAppPurchase.class);
            startActivity(intent);
        }
    }

    public void onClickWatchVideo1(View view) {
        this.soundPlayer = new SoundPlayer(this);
        this.soundPlayer.load(R.raw.button_click, false);
        this.soundPlayer.play();

        // A tap does nothing while the ad is not loaded.
        if(AdManager.rewardedVideoAd.isLoaded())
        {
            AdManager.rewardedVideoAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_market);

        //Unity Ad
        Button adButton = (Button) this.findViewById(R.id.buttonWatchVideo);
        adButton.setEnabled(false);
        // The label takes the reward amount 50 as its format argument.
        adButton.setText(this.getResources().getString(R.string.watch_one_video, String.valueOf(50)));
        ProgressBar adLoadingProgressBar = findViewById(R.id.progressBarVideo);
        adLoadingProgressBar.setVisibility(View.VISIBLE);
        adLoadingProgressBar.animate();
        // Polling starts after the button is disabled, so the handler's enableVideoButton call is
        // what turns it on.
        this.startVideoCheck();



        this.purchaseManager = new AchievementNotifier(Market.this);


        final String jokerFiftyName1 = this.getResources().getString(R.string.joker_fifty);
        final String jokerKillTimeName1 = this.getResources().getString(R.string.joker_pause);
        final String jokerSynonymName1 = this.getResources().getString(R.string.joker_synonym);
        final String jokerCorrectName1 = this.getResources().getString(R.string.joker_correct);
        final String saveUnkownWordsName1 = this.getResources().getString(R.string.unknown_words);

        this.activeUser = PrefsStore.getActiveUser(this);
        PrefsStore prefsStore1 = new PrefsStore(Market.this, activeUser);
        int jokerFiftyOwnedAmount1 = prefsStore1.readValue(PrefsStore.jokerFiftyKey).getValue();
        int jokerKillTimeOwnedAmount1 = prefsStore1.readValue(PrefsStore.jokerPauseKey).getValue();
        int jokerSynonymOwnerdAmount1 = prefsStore1.readValue(PrefsStore.jokerSynonymKey).getValue();
        int jokerCorrectOwnedAmount1 = prefsStore1.readValue(PrefsStore.jokerCorrectKey).getValue();
        String saveUnkownWordsName2;
        // Only the exact label "1" counts as unlocked.
        if(prefsStore1.readValue(PrefsStore.autoWrongSaveUnlockKey).getLabel().equals("1"))
            saveUnkownWordsName2 = getResources().getString(R.string.is_unlocked);
        else
            saveUnkownWordsName2 = getResources().getString(R.string.is_locked);

        int coinAmount = prefsStore1.readValue(PrefsStore.coinsKey).getValue();
        TextView textView = (TextView) this.findViewById(R.id.textCoinAmount);
        String coinAmountString = "" + coinAmount;
        textView.setText(coinAmountString);

        // The name, description, icon and price arrays are parallel. Index 0 is the auto-save
        // unlock, followed by the correct, fifty, pause and synonym jokers, so position 2 is the
        // fifty joker at 60 coins.
        String [] dataModelNames1 = {saveUnkownWordsName1, jokerCorrectName1, jokerFiftyName1, jokerKillTimeName1, jokerSynonymName1};
        String [] dataModelDescriptions1 = {this.getResources().getString(R.string.save_wrong_wrongs_automatically) + "\n(" + saveUnkownWordsName2 + ")",
                this.getResources().getString(R.string.select_correct_answer) + "\n(" + this.getResources().getString(R.string.current_amount) + " " + jokerCorrectOwnedAmount1 + ")",
                this.getResources().getString(R.string.remove_two_answers) + "\n(" + this.getResources().getString(R.string.current_amount) + " "+ jokerFiftyOwnedAmount1 + ")",
                this.getResources().getString(R.string.no_countdown) + "\n(" + this.getResources().getString(R.string.current_amount) + " " + jokerKillTimeOwnedAmount1 + ")",
                this.getResources().getString(R.string.see_related_words) + "\n(" + this.getResources().getString(R.string.current_amount) + " "+  jokerSynonymOwnerdAmount1+ ")" };
        int[] dataModelIds = {R.drawable.menu_cards, R.drawable.joker_correct, R.drawable.joker_fifty_percent, R.drawable.joker_pause, R.drawable.synonym_icon_green};
        int [] prices =  {1500, 80, 60, 50, 20};

        this.marketItems = new MarketItems(dataModelNames1, dataModelDescriptions1, prices, dataModelIds);

        MarketAdapter marketAdapter1 = new MarketAdapter(Market.this, marketItems, this);
        ListView listView1 = (ListView) this.findViewById(R.id.marketListView);
        listView1.setAdapter(marketAdapter1);
        marketListView = listView1;

        View containerMarket1 = this.findViewById(R.id.containerMarket);
        new LayoutScaler(Market.this, containerMarket1).scaleViews();
        // Reads fresh counts and a fresh balance on every tap, so values written by earlier taps
        // or by unlockPurchase are seen. Items are matched by display name, not by position.
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PrefsStore prefsStore = new PrefsStore(Market.this, activeUser);
                int jokerFiftyOwnedAmount = prefsStore.readValue(PrefsStore.jokerFiftyKey).getValue();
                int jokerKillTimeOwnedAmount = prefsStore.readValue(PrefsStore.jokerPauseKey).getValue();
                int jokerSynonymOwnerdAmount = prefsStore.readValue(PrefsStore.jokerSynonymKey).getValue();
                int jokerCorrectOwnedAmount = prefsStore.readValue(PrefsStore.jokerCorrectKey).getValue();

                int userCoins = ((Integer)prefsStore.readValue(PrefsStore.coinsKey).getValue()).intValue();
                String autoSaveUnlockStatus = (String) prefsStore.readValue(PrefsStore.autoWrongSaveUnlockKey).getLabel();


                TextView coinTextView = (TextView) Market.this.findViewById(R.id.textCoinAmount);
                int amount = ((Integer) marketItems.getPrice(position)).intValue();

                // Example: with 100 coins, tapping the fifty joker (price 60) stores and shows a
                // balance of 40, then raises the stored count by one before rebuilding its
                // description.
                if (marketItems.getName(position).equals(jokerFiftyName1) && userCoins >= amount) {
                    soundPlayer = new SoundPlayer(Market.this);
                    soundPlayer.load(R.raw.coin1, false);
                    soundPlayer.play();
                    int newUserCoins = userCoins - marketItems.getPrice(position);
                    prefsStore.writeIntValue(PrefsStore.coinsKey, userCoins - marketItems.getPrice(position));
                    String newUserCoinsString = "" + newUserCoins;
                    coinTextView.setText(newUserCoinsString);

                    // Pre-increment, so the stored value and the new description both use the
                    // raised count.
                    prefsStore.writeIntValue(PrefsStore.jokerFiftyKey, ++jokerFiftyOwnedAmount);


                    marketItems.setDescription(position, Market.this.getResources().getString(R.string.remove_two_answers) + "\n(" + Market.this.getResources().getString(R.string.current_amount) + " " + jokerFiftyOwnedAmount + ")");
                    ((BaseAdapter) listView1.getAdapter()).notifyDataSetChanged();
                } else if (marketItems.getName(position).equals(jokerKillTimeName1) && userCoins >= amount) {
                    soundPlayer = new SoundPlayer(Market.this);
                    soundPlayer.load(R.raw.coin1, false);
                    soundPlayer.play();
                    int newUserCoins = userCoins - marketItems.getPrice(position);
                    prefsStore.writeIntValue(PrefsStore.coinsKey, userCoins - marketItems.getPrice(position));
                    String newUserCoinsString = "" + newUserCoins;
                    coinTextView.setText(newUserCoinsString);

                    prefsStore.writeIntValue(PrefsStore.jokerPauseKey, ++jokerKillTimeOwnedAmount);


                    marketItems.setDescription(position, Market.this.getResources().getString(R.string.no_countdown) + "\n(" + Market.this.getResources().getString(R.string.current_amount) + " " + jokerKillTimeOwnedAmount + ")");
                    ((BaseAdapter) listView1.getAdapter()).notifyDataSetChanged();
                } else if (marketItems.getName(position).equals(jokerSynonymName1) && userCoins >= amount) {
                    soundPlayer = new SoundPlayer(Market.this);
                    soundPlayer.load(R.raw.coin1, false);
                    soundPlayer.play();
                    int newUserCoins = userCoins - marketItems.getPrice(position);
                    prefsStore.writeIntValue(PrefsStore.coinsKey, userCoins - marketItems.getPrice(position));
                    String newUserCoinsString = "" + newUserCoins;
                    coinTextView.setText(newUserCoinsString);

                    prefsStore.writeIntValue(PrefsStore.jokerSynonymKey, ++jokerSynonymOwnerdAmount);


                    marketItems.setDescription(position, Market.this.getResources().getString(R.string.see_related_words) + "\n(" + Market.this.getResources().getString(R.string.current_amount) + " " + jokerSynonymOwnerdAmount + ")");
                    ((BaseAdapter) listView1.getAdapter()).notifyDataSetChanged();
                }
                else if (marketItems.getName(position).equals(jokerCorrectName1) && userCoins >= amount) {
                    soundPlayer = new SoundPlayer(Market.this);
                    soundPlayer.load(R.raw.coin1, false);
                    soundPlayer.play();
                    int newUserCoins = userCoins - marketItems.getPrice(position);
                    prefsStore.writeIntValue(PrefsStore.coinsKey, userCoins - marketItems.getPrice(position));
                    String newUserCoinsString = "" + newUserCoins;
                    coinTextView.setText(newUserCoinsString);

                    prefsStore.writeIntValue(PrefsStore.jokerCorrectKey, ++jokerCorrectOwnedAmount);


                    marketItems.setDescription(position, Market.this.getResources().getString(R.string.select_correct_answer) + "\n(" + Market.this.getResources().getString(R.string.current_amount) + " " + jokerCorrectOwnedAmount + ")");
                    ((BaseAdapter) listView1.getAdapter()).notifyDataSetChanged();
                }
                else if (marketItems.getName(position).equals(saveUnkownWordsName1) && userCoins >= amount && !autoSaveUnlockStatus.equals("1"))
                {
                    // The purchase is completed by unlockPurchase once the dialog is confirmed
                    DeleteWordsHelper deleteWordsHelper = new DeleteWordsHelper(Market.this);
                    // Offered only while the item is not yet unlocked; tapping the unlocked item
                    // with enough coins does nothing.
                    deleteWordsHelper.showUnlockDialog(Market.this, PrefsStore.autoWrongSaveUnlockKey, position);
                }



                // Runs after the branches for every item, so tapping any item the user cannot
                // afford shows the insufficient-funds message. A balance equal to the price counts
                // as affordable.
                if (amount > userCoins)
                {
                    MessageDialog dialog = new MessageDialog(Market.this, Market.this.getResources().getString(R.string.insufficient_funds));
                }
            }

        });
    }

    protected void onResume()
    {
        super.onResume();
        // Keeps the poll thread running; its first read of this flag comes only after a one-second
        // wait.
        this.resumed = true;
        // Sets the reward source each time this screen returns to the foreground.
        AdManager.rewardSource = "UnityMarket";
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.resumed = false;
    }

}
