/*
 * Builds the back face of a word card from the word passed under the "word" argument. It looks up
 * the word's first definition and related words, shows the formatted definition followed by a
 * comma-separated related-word line, and colours the card and header by the word's CEF level. A
 * confirmed single tap on the definition area asks the hosting WordCards activity to flip the
 * card. A speak button reads the entry's label aloud through a text-to-speech engine that lives as
 * long as the view.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

public class CardBackFragment extends Fragment implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

    ViewGroup rootView;
    String word;
    TextToSpeech textToSpeech;
    /**
     * First dictionary entry for word; its label, not the raw argument, is what the header shows,
     * the synonym lookup uses and the speak button says.
     */
    LabelValue entry;
    /**
     * Fed only from touches on the definition scroll view.
     */
    private GestureDetectorCompat gestureDetector;

    /**
     * The framework recreates fragments through a no-argument constructor, so the word has to come
     * from the arguments bundle.
     */
    public CardBackFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_card_back, container, false);

        (new LayoutScaler(getActivity(), rootView.findViewById(R.id.containerCardBack))).scaleViews();

        this.gestureDetector = new GestureDetectorCompat(this.getActivity(), this);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Without arguments word stays null and the lookups below receive null.
            word = bundle.getString("word");
        }

        WordDatabaseHelper db = new WordDatabaseHelper(getActivity());
        SynonymsDatabase synonymsDb = new SynonymsDatabase(getActivity());

        // Setup failures are only printed; the lookups below still run afterwards.
        try {
            db.prepareDatabase();
            db.openDatabase();
            synonymsDb.refreshDatabase();
            synonymsDb.openDatabase();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }


        entry = db.findFirstDefinition(word);

        String[] relations = synonymsDb.getSynonyms(entry.getLabel());

        // The synonym lookup signals no results with a fixed sentence in the first slot, which is
        // swapped for the localized resource; this check needs at least one element.
        if(relations[0].equals("İlgili kelime yok."))
        {
            relations[0] = getResources().getString(R.string.no_related_words);
        }

        TextView wordHeader = (TextView) rootView.findViewById(R.id.textHeaderWord);
        wordHeader.setText(entry.getLabel());

        TextView definitionView = (TextView) rootView.findViewById(R.id.text_definition);

        DefinitionFormatter formatter = new DefinitionFormatter();
        String formattedDef = formatter.formatDefinition(entry.getValue(), entry.getLabel());

        String relationsStr = getResources().getString(R.string.related_words) + "\n";

        // Joins relations with ", " and ends with a newline; e.g. {"big", "large"} appends "big,
        // large\n" after the heading line.
        for(int i=0;i<relations.length;i++)
        {
            String str = "";

            if(i != relations.length -1) {
                str += relations[i];
                str += ", ";
            }
            else {
                str += relations[i];
                str += "\n";
            }

            relationsStr += str;
        }

        definitionView.setText(formattedDef + "\n\n" + relationsStr);

        View containerCard = rootView.findViewById(R.id.containerCardBack);
        View cardHeaderContainer = rootView.findViewById(R.id.cardBackHeaderContainer);

        CefWordsDatabase cefDb = new CefWordsDatabase(getActivity());
        String level = cefDb.findWordLevel(word, getActivity());

        // A level matching one of the six slot labels picks both the card and header backgrounds;
        // no match keeps the layout's defaults.
        if(level.equals(PrefsStore.slotLabels[0])) //A1
        {
            containerCard.setBackgroundResource(R.drawable.background_word_card_a1);
            cardHeaderContainer.setBackgroundResource(R.drawable.background_word_card_header_a1);
        }
        else if(level.equals(PrefsStore.slotLabels[1])) //A2
        {
            containerCard.setBackgroundResource(R.drawable.background_word_card_a2);
            cardHeaderContainer.setBackgroundResource(R.drawable.background_word_card_header_a2);
        }
        else if(level.equals(PrefsStore.slotLabels[2])) //B1
        {
            containerCard.setBackgroundResource(R.drawable.background_word_card_b1);
            cardHeaderContainer.setBackgroundResource(R.drawable.background_word_card_header_b1);
        }
        else if(level.equals(PrefsStore.slotLabels[3])) //B2
        {
            containerCard.setBackgroundResource(R.drawable.background_word_card_b2);
            cardHeaderContainer.setBackgroundResource(R.drawable.background_word_card_header_b2);
        }
        else if(level.equals(PrefsStore.slotLabels[4])) //C1
        {
            containerCard.setBackgroundResource(R.drawable.background_word_card_c1);
            cardHeaderContainer.setBackgroundResource(R.drawable.background_word_card_header_c1);
        }
        else if(level.equals(PrefsStore.slotLabels[5])) //C2
        {
            containerCard.setBackgroundResource(R.drawable.background_word_card_c2);
            cardHeaderContainer.setBackgroundResource(R.drawable.background_word_card_header_c2);
        }

        View scrollView = rootView.findViewById(R.id.scrollDefinition);
        // Touches go to the gesture detector, and returning false lets the scroll view still
        // handle them and scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }});

        // Engine start-up is asynchronous; on any status but ERROR it switches to US English at
        // 0.65 speed.
        textToSpeech = new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.US);
                    textToSpeech.setSpeechRate(0.65f);
                }
            }
        });

        Button speakButton = (Button)rootView.findViewById(R.id.buttonSpeak);
        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QUEUE_FLUSH drops anything still being spoken before saying the label.
                textToSpeech.speak(entry.getLabel(), TextToSpeech.QUEUE_FLUSH, null);
            }
        });



        return rootView;
    }

    /**
     * Each view makes its own speech engine, so each view's end shuts it down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        textToSpeech.shutdown();
    }

    /**
     * These callbacks all return false and consume nothing.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * A single tap confirmed as not part of a double tap flips the card; the host activity must be
     * WordCards or the cast fails.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        WordCards parent = (WordCards) this.getActivity();
        parent.flipCard();
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }
}
