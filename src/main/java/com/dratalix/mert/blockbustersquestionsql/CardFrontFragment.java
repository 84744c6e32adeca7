/*
 * Builds the front face of a word card: the word from the "word" argument, its CEF level in
 * parentheses beneath, and a background colour chosen by that level. The level comes from the CEF
 * word database, which is refreshed and opened before the lookup.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CardFrontFragment extends Fragment {

    ViewGroup rootView;
    String word;

    /**
     * The framework recreates fragments through this constructor, so the word has to come from the
     * arguments bundle.
     */
    public CardFrontFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_card_front, container, false);

        (new LayoutScaler(getActivity(), rootView.findViewById(R.id.containerCardFront))).scaleViews();

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            word = bundle.getString("word");
        }

        View containerCard = rootView.findViewById(R.id.containerCardFront);

        CefWordsDatabase cefDb = new CefWordsDatabase(getActivity());

        // Failures are only printed; findWordLevel still runs afterwards.
        try {
            cefDb.refreshDatabase();
            cefDb.openDatabase();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        String level = cefDb.findWordLevel(word, getActivity());

        // Six slot labels map to six backgrounds; an unmatched level keeps the layout default.
        if(level.equals(PrefsStore.slotLabels[0])) //A1
        {
            containerCard.setBackgroundResource(R.drawable.background_word_card_a1);
        }
        else if(level.equals(PrefsStore.slotLabels[1])) //A2
        {
            containerCard.setBackgroundResource(R.drawable.background_word_card_a2);
        }
        else if(level.equals(PrefsStore.slotLabels[2])) //B1
        {
            containerCard.setBackgroundResource(R.drawable.background_word_card_b1);
        }
        else if(level.equals(PrefsStore.slotLabels[3])) //B2
        {
            containerCard.setBackgroundResource(R.drawable.background_word_card_b2);
        }
        else if(level.equals(PrefsStore.slotLabels[4])) //C1
        {
            containerCard.setBackgroundResource(R.drawable.background_word_card_c1);
        }
        else if(level.equals(PrefsStore.slotLabels[5])) //C2
        {
            containerCard.setBackgroundResource(R.drawable.background_word_card_c2);
        }


        TextView frontTextView = (TextView) rootView.findViewById(R.id.textFrontWord);
        TextView frontStageTextView = (TextView) rootView.findViewById(R.id.textFrontStage);

        frontTextView.setText(word);
        // An empty level shows nothing; any other level is wrapped, e.g. B1 becomes (B1).
        frontStageTextView.setText((level == null || level.equals("")) ? ("") : ("(" + level + ")"));

        return rootView;
    }
}
