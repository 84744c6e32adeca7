/*
 * Lists the active user's favorite or wrong words, chosen by the word_card_type extra, and lets
 * several be checked and deleted. Words come from a comma-joined preference value split by
 * WordCards.splitWords into the words list. The adapter holds that list directly, so edits to
 * words appear after notifyDataSetChanged. Item clicks keep each row's checked state and
 * selectedPositions in step and show the delete button while anything is checked.
 * onClickDeleteWord turns positions into words for DeleteWordsHelper, and deleteWords removes
 * words from both the stored value and the list.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WordCardListView extends android.support.v7.app.AppCompatActivity {

	String cardType;
	List<String> words;
	/**
	 * Positions in the order they were checked; each appears once because it is added only when
	 * its row becomes checked.
	 */
	List<Integer> selectedPositions;
	ListView listView;
	ArrayAdapter<String> adapter;	
	SoundPlayer soundPlayer;
	
	public void deleteWords(List<String> deletedWords) {

		Log.i("MYTAG", deletedWords + " are going to be deleted!");
		
		// An unknown card type leaves this empty key.
		String[] key = new String[0];		
		if (cardType.equals("favorite_cards")) {
			key = PrefsStore.favoriteWordsKey;
		} else if (cardType.equals("wrong_cards")) {
			key = PrefsStore.wrongWordsKey;
		}
		
		PrefsStore prefsStore = new PrefsStore(this, PrefsStore.getActiveUser(this));
		
		String[] storedWords = WordCards.splitWords(prefsStore.readValue(key).getLabel());
		List<String> storedWordsList = new ArrayList<String>(Arrays.asList(storedWords));
				
		// Checks are cleared before words are removed, since checked state follows positions and
		// would land on rows that shift up. getChildAt counts only rows on screen, so other
		// indexes give null and are skipped.
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			listView.setItemChecked(i, false);
			CheckedTextView textView = (CheckedTextView) listView.getChildAt(i);
			if (textView != null && textView.isChecked()) {
				textView.toggle();
			}
		}

		// remove drops only the first match, so a word stored twice loses one copy per selection.
		for (int i = 0; i < deletedWords.size(); i++) {
			storedWordsList.remove(deletedWords.get(i));
			words.remove(deletedWords.get(i));
		}

		// Written back in the leading-comma form that splitWords reads.
		prefsStore.writeValue(key, WordCards.joinWords(storedWordsList.toArray(new String[0])));

		adapter.notifyDataSetChanged();

		// The positions refer to the old list, so they are dropped along with hiding the button.
		selectedPositions.clear();
		
		findViewById(R.id.buttonDeleteWord).setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, WordCards.class);
		intent.putExtra("word_card_type", cardType);
		startActivity(intent);
	}
	
	public void onClickAddWord(View view) {
		soundPlayer = new SoundPlayer(this);
		soundPlayer.play(R.raw.pen_click, false);
		soundPlayer.release();
	
		Intent intent = new Intent(this, Dictionary.class);
		startActivity(intent);
	}

	public void onClickDeleteWord(View view) {
		List<String> deletedWords = new ArrayList<String>();
		for (int i = 0; i < selectedPositions.size(); i++) {
			// Positions index words as currently shown, so this mapping must happen before
			// anything is removed.
			deletedWords.add(words.get(selectedPositions.get(i)));
		}

		DeleteWordsHelper dwh = new DeleteWordsHelper(this);
		// Only the words and this activity are handed over; nothing is removed in this method.
		dwh.confirmDelete(this, deletedWords);
	}

	public void onClickSwitchCardTypes(View view) {
		soundPlayer = new SoundPlayer(this);
		soundPlayer.play(R.raw.pen_click, false);
		soundPlayer.release();
		
		Intent intent;
		// Moving to wrong words needs the unlock flag to read "1", otherwise a message shows and
		// no screen opens; moving to favorites has no check.
		if (cardType.equals("favorite_cards")) {
			
			PrefsStore store = new PrefsStore(this, PrefsStore.getActiveUser(this));
			if (!store.readValue(PrefsStore.autoWrongSaveUnlockKey).getLabel().equals("1")) {
				new MessageDialog(this, getResources().getString(R.string.unlock_auto_wrong));
				return;
			}
			
			intent = new Intent(this, WordCardListView.class);
			intent.putExtra("word_card_type", "wrong_cards");
		} else if (cardType.equals("wrong_cards")) {
			intent = new Intent(this, WordCardListView.class);
			intent.putExtra("word_card_type", "favorite_cards");
		} else {
			Log.e("MYTAG", "Error defining wordCardType for switch");
			return;
		}		
		
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_card_list_view);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			cardType = extras.getString("word_card_type");
			TextView header = (TextView) findViewById(R.id.wordCardsHeader);
			if (cardType.equals("favorite_cards")) {
				header.setText(R.string.favorite_words);
			} else if (cardType.equals("wrong_cards")) {
				header.setText(R.string.wrong_words);
			} else {
				Log.e("MYTAG", "Error definig word card type at intent data");
			}
		} else {
			Log.e("MYTAG", "Word Card List View activity veri olmadan açılmaya çalışılıyor!");
		}
		
		LayoutScaler scaler = new LayoutScaler(this, findViewById(R.id.containerWordCardListView));
		scaler.scaleViews();
		
		PrefsStore prefsStore = new PrefsStore(this, PrefsStore.getActiveUser(this));
		String[] key;
		String[] storedWords = null;
		if (cardType.equals("favorite_cards")) {
			key = PrefsStore.favoriteWordsKey;
			storedWords = WordCards.splitWords(prefsStore.readValue(key).getLabel());
		} else if (cardType.equals("wrong_cards")) {
			key = PrefsStore.wrongWordsKey;
			storedWords = WordCards.splitWords(prefsStore.readValue(key).getLabel());
		} else {
			Log.e("MYTAG", "Error defining word card type to feed list content!");
		}
		
		// The adapter below holds this same list, so it must exist first and is edited in place
		// afterwards.
		words = new ArrayList<String>();
		selectedPositions = new ArrayList<Integer>();
		
		for (int i = 0; i < storedWords.length; i++) {
			words.add(storedWords[i]);
		}

		listView = (ListView) findViewById(R.id.wordCardListView);
		adapter = new ArrayAdapter<String>(this,
				R.layout.text_wordcardlist, words);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				ListView lv = (ListView) findViewById(R.id.wordCardListView);
				CheckedTextView tv = (CheckedTextView) itemView;
				// The row view is toggled by hand and the ListView set to match, keeping both in
				// step with selectedPositions.
				tv.toggle();
				
				if (tv.isChecked()) {
					lv.setItemChecked(position, true);
					selectedPositions.add(position);
				} else {
					lv.setItemChecked(position, false);
					selectedPositions.remove((Integer)position); // removes the value, not the index
				}
				
				// The button stays visible exactly while at least one position is selected.
				if (selectedPositions.size() != 0) {
					findViewById(R.id.buttonDeleteWord).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.buttonDeleteWord).setVisibility(View.INVISIBLE);
				}
			}
			
		});
		
	}

}
