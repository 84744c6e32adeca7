/*
 * Shows the active user's favorite or wrong words as flip cards. onCreate splits the comma-joined
 * word list from preferences and looks up a LabelValue per word in the word database to fill
 * cards. A ViewPager shows a front fragment per card, and a separate fragmentCard container above
 * it is what flips. A single tap, caught by a gesture detector fed from the pager's touches, swaps
 * that container between front and back fragments and hides the pager while the back shows. words,
 * cards and wordCount must stay the same length; deleting a word rebuilds cards and refreshes
 * every page.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WordCards extends android.support.v7.app.AppCompatActivity
		implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

	/**
	 * words, cards and wordCount describe one deck and must agree, since the adapter pages by
	 * wordCount and indexes cards.
	 */
	String[] words;
	LabelValue[] cards;
	String activeUser, cardType;
	SoundPlayer soundPlayer;
	AdManager ads;
	int wordCount;
	
	/**
	 * True while the back of the card is showing.
	 */
	private boolean cardFlipped;
	private ViewPager pager;
	private PagerAdapter pagerAdapter;
	private GestureDetectorCompat gestureDetector;
	
	/**
	 * Every word gets a leading comma: {"cat","dog"} becomes ",cat,dog" and an empty array becomes
	 * an empty string.
	 */
	public static String joinWords(String[] words) {

		String returnValue = "";

		for (int i = 0; i < words.length; i++) {
			returnValue += "," + words[i];
		}

		return returnValue;

	}

	public static String[] splitWords(String longString) {

		// count the number of commas to determine how many items we have
		int commaCount = 0;

		for (int i = 0; i < longString.length(); i++) {
			if (longString.charAt(i) == ',') {
				commaCount++;
			}
		}

		// One slot per comma; text before the first comma is never collected, so input must be in
		// joinWords' form.
		String[] returnArray = new String[commaCount];

		int index = 0;
		String item = "";

		// Trace for ",cat,dog": the comma at 0 gathers "cat" up to the comma at 4, stores it and
		// sets i so the loop lands on that comma; its scan hits the last character and stores
		// "dog".
		for (int i = 0; i < longString.length(); i++) {
			if (longString.charAt(i) == ',') {
				for (int j = i + 1; j < longString.length(); j++) {
					if (j == longString.length() - 1) {
						item += longString.charAt(j);
						// this is the last word in longString
						returnArray[index] = item;
						break;
					}

					if (longString.charAt(j) == ',') {
						returnArray[index] = item;
						index++;
						item = "";
						i = j - 1; // start i again at the end of the last found
									// word
						break;
					}

					item += longString.charAt(j);

				}
			}
		}

		return returnArray;
	}

	public void showCard() {
		
		// An empty deck has no current card to show.
		if (cards.length == 0) {
			return;
		}
		
		Fragment fragment = new CardFrontFragment();
		Bundle bundle = new Bundle();
		bundle.putString("word", cards[pager.getCurrentItem()].getLabel());
		fragment.setArguments(bundle);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		// No custom animation, so the front appears at once; each swap is added to the back stack.
		ft.replace(R.id.fragmentCard, fragment).addToBackStack(null).commit();
	}
	
	public void flipCard() {
		if (cards.length == 0) return; // an empty deck has no card to flip
		
		if (cardFlipped) {
			// back to front
			cardFlipped = false;
			Fragment fragment = new CardFrontFragment();
			Bundle bundle = new Bundle();
			bundle.putString("word", cards[pager.getCurrentItem()].getLabel());
			fragment.setArguments(bundle);

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			
			// Set up the replacement fragment
			ft.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, 
					              R.animator.card_flip_left_in, R.animator.card_flip_left_out);
			ft.replace(R.id.fragmentCard, fragment).addToBackStack(null).commit();
			
			// re-enable swiping
			Handler handler = new Handler();
		    // Swiping comes back only after the full flip time, once the front has finished
		    // animating in.
		    handler.postDelayed(new Runnable() {
		        @Override
		        public void run() {
		        	pager.setVisibility(View.VISIBLE);
					pager.bringToFront();
		        }
		    }, getResources().getInteger(R.integer.card_flip_time_full));		
		} else {
			// front to back
			cardFlipped = true;

			View container = findViewById(R.id.fragmentCard);
			
			// first replace the fragment at the back with card front, so when back is removed
			// the new fragment appears
			showCard();
			// Raised above the pager so the card fragment is drawn on top.
			container.bringToFront();
			
			// disable swiping
			pager.setVisibility(View.INVISIBLE);
			
			// prepare the new card back fragment
			Fragment fragment = new CardBackFragment();
			Bundle bundle = new Bundle();
			// The hidden pager keeps its current item, so this still names the card being flipped.
			bundle.putString("word", cards[pager.getCurrentItem()].getLabel());
			fragment.setArguments(bundle);

			final Fragment newCardFragment = fragment;
			
			// This code sets up the full animation to swap fragment
			Handler handler = new Handler();
		    handler.postDelayed(new Runnable() {
		        @Override
		        public void run() {
					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					
					// Set up the replacement fragment
					ft.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, 
							               R.animator.card_flip_left_in, R.animator.card_flip_left_out);
					ft.replace(R.id.fragmentCard, newCardFragment).addToBackStack(null).commit();
		        }
		    }, 100);

		}
	}
	
	@Override
	public void onBackPressed() {
		// super is not called, so the default back handling does not run; only the ad call
		// happens.
		ads.showAdSafely(AdManager.AdTypes.CREATION_COMPLETED, this);
	}
	
	public void onClickAddWord(View view) {
		soundPlayer = new SoundPlayer(this);
		soundPlayer.play(R.raw.pen_click, false);
		soundPlayer.release();
		
		Intent intent = new Intent(this, Dictionary.class);
		intent.putExtra("opening_from", "WordCards");
		startActivity(intent);
	}

	public void onClickDeleteWord(View view) {
		soundPlayer = new SoundPlayer(this);
		soundPlayer.play(R.raw.pen_click, false);
		soundPlayer.release();
		
		// check if we have any word at all
		if (wordCount == 0) {
			return;
		}
		
		String deletedWord = cards[pager.getCurrentItem()].getLabel();
		Log.i("MYTAG", deletedWord + " is going to be deleted!");

		// An unknown card type leaves this empty key.
		String[] key = new String[0];
		if (cardType.equals("favorite_cards")) {
			key = PrefsStore.favoriteWordsKey;
		} else if (cardType.equals("wrong_cards")) {
			key = PrefsStore.wrongWordsKey;
		}
		
		PrefsStore prefsStore = new PrefsStore(this, activeUser);
		
		String[] storedWords = splitWords(prefsStore.readValue(key).getLabel());
		List<String> storedWordsList = new ArrayList<String>(Arrays.asList(storedWords));
		// Only the first match is removed, here and from words below.
		storedWordsList.remove(deletedWord);
	
		prefsStore.writeValue(key, joinWords(storedWordsList.toArray(new String[0])));

		List<String> wordsList = new ArrayList<String>(Arrays.asList(words));
		wordsList.remove(deletedWord);
		
		words = wordsList.toArray(new String[0]);	

		// get word definitions and labels
		WordDatabaseHelper wdh = new WordDatabaseHelper(this);
		try {
			wdh.prepareDatabase();
			wdh.openDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// create cards array
		cards = new LabelValue[wordsList.size()];
		for (int i = 0; i < cards.length; i++) {
			cards[i] = wdh.findFirstDefinition(wordsList.get(i));
		}
		wdh.close();
		
		// update word count and adapter
		wordCount--;
		// getItemPosition returns POSITION_NONE, so every page is rebuilt and the deleted card's
		// page goes away.
		pagerAdapter.notifyDataSetChanged();
		
		Toast.makeText(this, getResources().getString(R.string.word_deleted, deletedWord), Toast.LENGTH_SHORT).show();
	}

	public void onClickGoToListView(MenuItem menuItem) {
		soundPlayer = new SoundPlayer(this);
		soundPlayer.play(R.raw.pen_click, false);
		soundPlayer.release();
		
		Intent intent = new Intent(this, WordCardListView.class);
		// An unknown card type opens the list view with no type extra.
		if (cardType.equals("favorite_cards")) {
			intent.putExtra("word_card_type", "favorite_cards");
		} else if (cardType.equals("wrong_cards")) {
			intent.putExtra("word_card_type", "wrong_cards");
		} else {
			Log.e("MYTAG", "Error defining card type for list view");
		}		
		
		startActivity(intent);
	}
	
	public void onClickSwitchCardTypes(View view) {
		soundPlayer = new SoundPlayer(this);
		soundPlayer.play(R.raw.pen_click, false);
		soundPlayer.release();
		
		Intent intent;
		if (cardType.equals("favorite_cards")) {
			
			PrefsStore store = new PrefsStore(this, activeUser);
			// Switching to wrong words needs the unlock flag to read "1", as in the list view.
			if (!store.readValue(PrefsStore.autoWrongSaveUnlockKey).getLabel().equals("1")) {
				new MessageDialog(this, getResources().getString(R.string.unlock_auto_wrong));
				return;
			}
			
			intent = new Intent(this, WordCards.class);
			intent.putExtra("word_card_type", "wrong_cards");
		} else if (cardType.equals("wrong_cards")) {
			intent = new Intent(this, WordCards.class);
			intent.putExtra("word_card_type", "favorite_cards");
		} else {
			Log.e("MYTAG", "Error defining wordCardType for switch");
			return;
		}		
		
		startActivity(intent);
	}

	public void onClickSwitchCards(View view) {
		// show the word cards popup menu
		soundPlayer = new SoundPlayer(this);
		soundPlayer.play(R.raw.pen_click, false);
		soundPlayer.release();
		
	    PopupMenu popup = new PopupMenu(this, view);
	    MenuInflater inflater = popup.getMenuInflater();
	    inflater.inflate(R.menu.word_cards_menu, popup.getMenu());
	    popup.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_cards);

		LayoutScaler scaler = new LayoutScaler(this, findViewById(R.id.containerWordCards));
		scaler.scaleViews();
		
		// One AdManager is shared through MainMenu's static field and is created here only if none
		// exists yet.
		if (MainMenu.interstitialAd == null) {
			MainMenu.interstitialAd = new AdManager(this);
		}
		ads = MainMenu.interstitialAd;
		
		// get active user
		activeUser = PrefsStore.getActiveUser(this);
				
		Bundle extras = getIntent().getExtras();
		// A missing extra leaves cardType unset.
		if (extras == null) {
			Log.e("MYTAG", "Word Card activity veri olmadan açılmaya çalışılıyor!");
		} else {
			cardType = extras.getString("word_card_type");
		}
		
		PrefsStore prefsStore;
		String[] key;
		if (cardType.equals("favorite_cards")) {
			((TextView)findViewById(R.id.wordCardsHeader)).setText(getResources().getString(R.string.favorite_words));
			prefsStore = new PrefsStore(this, activeUser);
			key = PrefsStore.favoriteWordsKey;
			words = splitWords(prefsStore.readValue(key).getLabel());
		} else if (cardType.equals("wrong_cards")) {
			((TextView)findViewById(R.id.wordCardsHeader)).setText(getResources().getString(R.string.wrong_words));
			prefsStore = new PrefsStore(this, activeUser);
			key = PrefsStore.wrongWordsKey;
			words = splitWords(prefsStore.readValue(key).getLabel());
		} else {
			Log.e("MYTAG", "ERROR in card type!");
		}

		// if there is no saved word
		wordCount = words.length;
		if (wordCount == 0) {
			TextView textView = (TextView) findViewById(R.id.textNoWordCards);
			textView.setVisibility(View.VISIBLE);
			textView.bringToFront();
			findViewById(R.id.textSlideCards).setVisibility(View.INVISIBLE);
		}
		
		// The banner loads unless the user's no-ads flag reads "1".
		String noAds = new PrefsStore(this, PrefsStore.getActiveUser(this)).readValue(PrefsStore.noAdsKey).getLabel();
		if (!noAds.equals("1")) {
			AdView ad = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			ad.loadAd(adRequest);
		}

		// initialize the pager
		pager = (ViewPager) findViewById(R.id.pagerCards);
		pagerAdapter = new CardPagerAdapter(getSupportFragmentManager());
		pager.setPageTransformer(true, new CardPageTransformer());
		pager.setAdapter(pagerAdapter);

		findViewById(R.id.pagerCards).bringToFront();
		
		// detect taps and flings with this activity as the gesture listener
		gestureDetector = new GestureDetectorCompat(this, this);
		
		// get word definitions and labels
		WordDatabaseHelper wdh = new WordDatabaseHelper(this);
		try {
			wdh.prepareDatabase();
			wdh.openDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// create cards array
		cards = new LabelValue[words.length];
		for (int i = 0; i < cards.length; i++) {
			cards[i] = wdh.findFirstDefinition(words[i]);
		}
		wdh.close();

		// create the fragment for initial card
		showCard();
		
		// pass pager touches to the gesture detector for flipping
		findViewById(R.id.pagerCards).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The detector's result is ignored and false is returned, so the pager still
				// receives every touch for swiping and the gesture callbacks' return values change
				// nothing.
				gestureDetector.onTouchEvent(event);
				return false;
			}
		});
		
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only a sound; the pager changes the page on its own.
		soundPlayer = new SoundPlayer(this);
		soundPlayer.play(R.raw.card_flip, false);
		soundPlayer.release();

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Any single tap flips the current card.
		flipCard();
		return false;
	}

	/**
	 * Builds a fresh front fragment for each page from cards.
	 */
	private class CardPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

		public CardPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			Bundle bundle = new Bundle();
			bundle.putString("word", cards[position].getLabel());
			Fragment cardFragment = new CardFrontFragment();
			cardFragment.setArguments(bundle);

			return cardFragment;
		}

		@Override
		public int getCount() {
			// The page count comes from wordCount, so it must not exceed cards.length.
			return wordCount;
		}
		
		@Override
	    public int getItemPosition(Object object){
	        // Marks every page as changed so that notifyDataSetChanged after a delete rebuilds
	        // them all.
	        return POSITION_NONE;
	    }
	}

}
