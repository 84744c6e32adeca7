/*
 * Fragment that inflates a stats page, rescales its container with LayoutScaler and shows the
 * active user's four joker counts from PrefsStore. Tapping the container opens the Market
 * activity. refreshJokerViews reads the rootView field that onCreateView assigns, so it can only
 * run after the view exists; it can be called again to show updated counts.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class StatsJokerFragment extends Fragment {

    ViewGroup rootView;

    /**
     * Builds a PrefsStore for whichever user is active at call time.
     */
    public void refreshJokerViews () {

        PrefsStore ps = new PrefsStore(getActivity(), PrefsStore.getActiveUser(getActivity()));

        /************************************************Joker Counters****************************************************/

        String jokerFifty = ps.readValue(PrefsStore.jokerFiftyKey).getLabel();
        TextView JokerFiftyCounter = (TextView) rootView.findViewById(R.id.textStatsJokerFifty);
        // An empty stored label is shown as "0". The same rule applies to each of the four
        // counters.
        JokerFiftyCounter.setText(jokerFifty.equals("") ? "0" : jokerFifty);

        String jokerPause = ps.readValue(PrefsStore.jokerPauseKey).getLabel();
        TextView JokerPauseCounter = (TextView) rootView.findViewById(R.id.textStatsJokerPause);
        JokerPauseCounter.setText(jokerPause.equals("") ? "0" : jokerPause);

        String jokerSynonym = ps.readValue(PrefsStore.jokerSynonymKey).getLabel();
        TextView JokerSynonymCounter = (TextView) rootView.findViewById(R.id.textStatsJokerSynonym);
        JokerSynonymCounter.setText(jokerSynonym.equals("") ? "0" : jokerSynonym);

        String jokerCorrect = ps.readValue(PrefsStore.jokerCorrectKey).getLabel();
        TextView JokerCorrectCounter = (TextView) rootView.findViewById(R.id.textStatsJokerCorrect);
        JokerCorrectCounter.setText(jokerCorrect.equals("") ? "0" : jokerCorrect);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_stats2, container, false);

        // Only the container's descendants are resized. The container itself is index 0 of the
        // walk and keeps its size.
        LayoutScaler layoutScaler = new LayoutScaler(getActivity(), rootView.findViewById(R.id.containerStatsFragment2));
        layoutScaler.scaleViews();

        refreshJokerViews();

        rootView.findViewById(R.id.containerStatsFragment2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),Market.class);
                startActivity(intent);
            }
        });

        return rootView;
    }


}
