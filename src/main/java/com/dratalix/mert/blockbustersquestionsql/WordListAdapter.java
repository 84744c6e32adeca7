/*
 * Lists dictionary words in a RecyclerView where tapping a row expands its definition after
 * collapsing the other rows. Each bind fills a row's word and definition, resets the row to
 * collapsed and records its holder in boundHolders. The click listener attached at creation uses
 * that list through clearSelection to hide rows. The static selectedWord holds the word whose row
 * is open and is shared by every adapter instance.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * WordListAdapter class is an adapter class for RecyclerView which lists dictionary words and
 * their definitions with an animated expandable definition.
 */

public class WordListAdapter extends RecyclerView.Adapter<WordListAdapter.WordViewHolder> {

    private ArrayList<DictionaryItem> items;

    /**
     * Reset to an empty string by the constructor and to null by clearSelection; null means no row
     * is open.
     */
    public static String selectedWord;
    /**
     * Only grows: a recycled holder is appended again at each bind, so it may appear many times;
     * clearSelection hides each entry, so repeats change nothing.
     */
    private ArrayList<WordViewHolder> boundHolders;

    Activity activity;

    public WordListAdapter(ArrayList<DictionaryItem> items, Activity activity){
        this.items = items;

        this.boundHolders = new ArrayList<WordViewHolder>();
        selectedWord = "";

        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createWordHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(WordViewHolder wordViewHolder, int i) {
        bindWordHolder(wordViewHolder, i);
    }

    public void bindWordHolder(WordViewHolder holder, int i){
        TextView wordView = holder.wordText;
        TextView meaningView = holder.meaningText;
        wordView.setText(items.get(i).getWord());
        meaningView.setText(items.get(i).getDefinition());

        boundHolders.add(holder);

        // Rebinding always shows the row collapsed with the default background, because a recycled
        // view may still carry the open state of the word it showed before.
        holder.expandableLayout.animate().alpha(0.0f).setDuration(1000);
        holder.card.setBackgroundColor(activity.getResources().getColor(R.color.dictionary_word_row));
        holder.expandableLayout.setVisibility(View.GONE);
    }

    public WordViewHolder createWordHolder(ViewGroup v, int position){
        View viewRow = LayoutInflater.from(v.getContext()).inflate(R.layout.dictionary_card_view_row, v, false);

        final WordViewHolder viewHolder = new WordViewHolder(viewRow);

        viewRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The word is read from the row's first text child rather than from items, so the
                // comparison uses exactly what the row displays.
                TextView tv = (TextView) viewHolder.wordLayout.getChildAt(0);
                String checkedWord = tv.getText().toString();

                sameWordSelected = false;
                // selectedWord may be null after clearSelection, hence the check; the row must
                // also still be visible, so a matching word whose row was collapsed by rebinding
                // is expanded again.
                if(selectedWord != null && selectedWord.equals(checkedWord) &&
                        viewHolder.expandableLayout.getVisibility() == View.VISIBLE){
                    sameWordSelected = true; // It means user clicked on the same word
                }

                // Clicking the selected word while its row shows expanded collapses it. Any other
                // click first collapses all rows, then expands only this one.
                if(sameWordSelected){
                    clearSelection();
                    return;
                }
                else {
                    clearSelection();
                    selectedWord = checkedWord;
                    Log.i("MYTAG", "checkedWord: " + checkedWord);
                    viewHolder.expandableLayout.setVisibility(View.VISIBLE);
                    viewHolder.expandableLayout.animate().alpha(1.0f).setDuration(1000);
                }
            }
        });
        return viewHolder;
    }

    /**
     * Written on every click before it is read, so its initial null is never unboxed.
     */
    Boolean sameWordSelected;

    // Clear all selections
    public void clearSelection(){
        // Same duration as the fades used when a row is bound or expanded.
        int animationDuration = 1000;
        Log.i("MYTAG", "Clearing selection");
        for(int i = 0; i < boundHolders.size(); ++i){

            boundHolders.get(i).expandableLayout.animate().
                    alpha(0.0f).setDuration(animationDuration);
            boundHolders.get(i).expandableLayout.setVisibility(View.GONE);
            boundHolders.get(i).card.
                    setBackgroundColor(activity.getResources().getColor(R.color.dictionary_word_row));
        }

        selectedWord = null;
    }

    public static class WordViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout expandableLayout;
        LinearLayout wordLayout;
        View card;
        TextView wordText;
        TextView meaningText;
        TextView wordIdText;

        public WordViewHolder(View v) {
            super(v);
            expandableLayout = (RelativeLayout) v.findViewById(R.id.expandableLayout);
            wordLayout = (LinearLayout) v.findViewById(R.id.l_layout);
            card = v.findViewById(R.id.cv);
            wordText = (TextView) v.findViewById(R.id.wordtext);
            meaningText = (TextView) v.findViewById(R.id.meaningtext);
            wordIdText = (TextView) v.findViewById(R.id.wordIDText);
            }
    }
}
