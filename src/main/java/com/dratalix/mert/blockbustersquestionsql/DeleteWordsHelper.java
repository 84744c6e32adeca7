/*
 * Every question goes through ask, which builds a two-button AlertDialog on the held activity.
 * Each public method only chooses the message and the yes/no listeners, and the real work happens
 * inside those listeners once the player answers. Screens are opened with startActivity on top of
 * the current one, and nothing here finishes the activity that asked.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.util.List;

/**
 * The app's yes/no questions, each a plain dialog over the given screen. Answering no, or
 * dismissing, leaves the player where they are unless a method says otherwise.
 */
public class DeleteWordsHelper {

    private Activity activity;

    public DeleteWordsHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null listener leaves that button to only close the dialog, which is how most questions
     * here handle no.
     */
    private void ask(String message, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, yes)
                .setNegativeButton(android.R.string.no, no)
                .show();
    }

    /**
     * Builds a listener that starts the given screen when pressed. The screen is chosen now, but
     * the intent is only made at the press.
     */
    private DialogInterface.OnClickListener open(final Class<?> screen) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(activity, screen));
            }
        };
    }

    /**
     * Leaving a running game (MainActivity, Challenge, or Map while the player owns a block) goes
     * back to the play menu.
     */
    public void confirmExit() {
        // Only yes is wired, to the play menu; no closes the dialog and the game goes on.
        ask(activity.getResources().getString(R.string.quit_game_question), open(PlayMenu.class), null);
    }

    /**
     * Yes starts the sign-in here; the screen passes the result on to its AchievementNotifier.
     */
    private void askToSignIn(DialogInterface.OnClickListener no) {
        ask(activity.getResources().getString(R.string.signin_question), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The notifier is made at the press, on the same activity, so it exists only when
                // the player has agreed.
                new AchievementNotifier(activity).signIn();
            }
        }, no);
    }

    // Leaderboard, achievements or the shop asked for while signed out.
    public void showFallback(String source) {
        // No only closes the dialog, so the player stays on the screen that asked.
        askToSignIn(null);
    }

    // After a challenge while signed out (ChallengeScore, then its reward screen); no goes on to
    // the play menu as later passes do.
    public void askToSignInAfterChallenge(String source) {
        // Yes starts sign-in and stays on this screen; only no moves on by itself.
        askToSignIn(open(PlayMenu.class));
    }

    /**
     * Yes sets the chosen stage and its levels and goes on to the main menu.
     */
    public void openStage(final String stageId) {
        ask(activity.getResources().getString(R.string.choose_stage_question), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The stage and its levels are saved before the main menu starts, so they are
                // already stored when that screen opens.
                new StageLevelPlanner(activity).saveStageLevels(stageId);
                activity.startActivity(new Intent(activity, MainMenu.class));
            }
        }, null);
    }

    /**
     * Market checks the coins before asking; yes pays and unlocks.
     */
    public void showUnlockDialog(final Market market, final String[] unlockKey, final int position) {
        // The price shown is read from the same position that unlockPurchase is later given. For
        // example, position 2 shows prices[2] in the question.
        ask(activity.getResources().getString(R.string.unlock_question, String.valueOf(market.marketItems.getPrice(position))),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        market.unlockPurchase(unlockKey, position);
                    }
                }, null);
    }

    public void confirmDelete(final WordCardListView listView, final List<String> words) {
        ask(activity.getResources().getString(R.string.delete_words_question), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list given here is the one handed to deleteWords. It is held by reference,
                // so any change made to it before yes is pressed is what gets deleted.
                listView.deleteWords(words);
            }
        }, null);
    }

    /**
     * Adds the word selected in the dictionary to the favourite words, in the ",word" form the
     * word cards read, as Practice's add does.
     */
    public void addSelectedWord() {
        // The static selected word is read when this method is called, not when the dictionary
        // selection was made.
        String word = WordListAdapter.selectedWord;
        PrefsStore prefsStore = new PrefsStore(activity, PrefsStore.getActiveUser(activity));
        String favoriteWords = prefsStore.readValue(PrefsStore.favoriteWordsKey).getLabel();
        // The word is appended with a leading comma. An empty store gives ",word", and a word that
        // is already stored is appended again.
        prefsStore.writeValue(PrefsStore.favoriteWordsKey, favoriteWords + "," + word);

        Toast.makeText(activity, "\"" + word + "\"" + activity.getResources().getString(R.string.added_to_favorite_words) + ".", Toast.LENGTH_SHORT).show();
    }
}
