/*
 * Fragment showing the active user's rank title and icon, total points and stage label.
 * onCreateView inflates the layout, scales the container's descendants with LayoutScaler, then
 * calls refreshHeaderViews. That method needs the rootView field set there and reads PrefsStore
 * for whichever user is active.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class StatsRankFragment extends Fragment {

    ViewGroup rootView;

    public void refreshHeaderViews () {

        PrefsStore ps = new PrefsStore(getActivity(), PrefsStore.getActiveUser(getActivity()));

        ImageView userExp = (ImageView) rootView.findViewById(R.id.imageUserExp);
        TextView HeaderText = (TextView) rootView.findViewById(R.id.textHeader);
        String expLabel = "";

        // The points pick both the rank string and its icon from the same LevelThresholds ranges
        // StatsLevelFragment uses for its icon. Below thresholds[0] gives the new-player title,
        // and each later range moves one rank up, ending at thresholds[5] or above. expLabel
        // starts empty, so if no branch matches the header shows nothing.
        int exp = ps.readValue(PrefsStore.pointsKey).getValue();

        if (exp < LevelThresholds.thresholds[0]) {
            expLabel = getResources().getString(R.string.new_palyer);
            userExp.setBackgroundResource(R.drawable.menu_hexagons);

        } else if ((exp >= LevelThresholds.thresholds[0] ) && (exp < LevelThresholds.thresholds[1])) {
            expLabel = getResources().getString(R.string.acemi);
            userExp.setBackgroundResource(R.drawable.ach_acemi);

        } else if ((exp >= LevelThresholds.thresholds[1] ) && (exp < LevelThresholds.thresholds[2])) {
            expLabel = getResources().getString(R.string.caylak);
            userExp.setBackgroundResource(R.drawable.ach_caylak);

        } else if ((exp >= LevelThresholds.thresholds[2] ) && (exp < LevelThresholds.thresholds[3])) {
            expLabel = getResources().getString(R.string.amator);
            userExp.setBackgroundResource(R.drawable.ach_amator);

        } else if ((exp >= LevelThresholds.thresholds[3] ) && (exp < LevelThresholds.thresholds[4])) {
            expLabel = getResources().getString(R.string.tecrubeli);
            userExp.setBackgroundResource(R.drawable.ach_tecrubeli);

        } else if ((exp >= LevelThresholds.thresholds[4] ) && (exp < LevelThresholds.thresholds[5])) {
            expLabel = getResources().getString(R.string.profesyonel);
            userExp.setBackgroundResource(R.drawable.ach_profesyonel);

        } else if (exp >= LevelThresholds.thresholds[5] ) {
            expLabel = getResources().getString(R.string.usta);
            userExp.setBackgroundResource(R.drawable.ach_usta);

        }

        HeaderText.setText(expLabel);

        /************************************************User Stats****************************************************/

        /*** Points ***/
        TextView statsText = (TextView) rootView.findViewById(R.id.textScore);
        // Appending "" turns the int into its decimal text. setText with a bare int would be taken
        // as a string resource id.
        statsText.setText(exp + "");

        /*** Stage ***/
        String stage = ps.readValue(PrefsStore.stageKey).getLabel();
        // Shows the label stored under stageKey, as written by saveStageLevels.
        TextView stageText = (TextView) rootView.findViewById(R.id.textStage);
        stageText.setText(stage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_stats5, container, false);
        LayoutScaler layoutScaler = new LayoutScaler(getActivity(), rootView.findViewById(R.id.containerStatsFragment5));
        layoutScaler.scaleViews();

        refreshHeaderViews();
        return rootView;
    }

}
