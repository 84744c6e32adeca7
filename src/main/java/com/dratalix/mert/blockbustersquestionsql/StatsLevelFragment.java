/*
 * Fragment showing the active user's welcome line, level progress out of 100 with the stage label,
 * the coin count and a rank icon chosen from stored points. onCreateView inflates the layout,
 * scales the container's descendants with LayoutScaler and then calls refreshLevelViews. That
 * method reads the rootView field and PrefsStore for the active user, and can be called again to
 * redraw from current values.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class StatsLevelFragment extends Fragment {

    ViewGroup rootView;

    public void refreshLevelViews () {

        PrefsStore ps = new PrefsStore(getActivity(), PrefsStore.getActiveUser(getActivity()));

        /******************************************Welcome text*************************************************/

        String userName = PrefsStore.getActiveUser(getActivity());
        // When the active user name equals this fixed string, the name is blanked. The welcome
        // line is then the welcome resource followed by a space.
        if (userName.equals("dg&U+UsdfherY+")) {
            userName = "";
        }

        TextView welcome = (TextView) rootView.findViewById(R.id.textWelcome);
        welcome.setText(userName != null ? getResources().getString(R.string.welcome) + " " + userName : getResources().getString(R.string.welcome));

        /******************************************Level and Stage*********************************************/

        int level = ps.readValue(PrefsStore.levelKey).getValue();
        String stage = ps.readValue(PrefsStore.stageKey).getLabel();

        TextView levelLabel = (TextView) rootView.findViewById(R.id.textLevel);

        ProgressBar levelProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBarLevel);
        // A nonzero level animates the bar from 0 up to the level over 1000 ms, slowing toward the
        // end. Level 0 sets the bar directly with no animation.
        if (level != 0) {
            ObjectAnimator animation = ObjectAnimator.ofInt(levelProgressBar, "progress", 0, level);
            animation.setDuration(1000);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();
            levelLabel.setText("Level: " + level + " / 100  -  " + stage);

        } else {
            levelLabel.setText("Level: 0 / 100 - " + stage);
            levelProgressBar.setProgress(0);
        }

        // The coin label is shown exactly as stored, without the empty-to-"0" rule used for the
        // joker counters.
        String coins = ps.readValue(PrefsStore.coinsKey).getLabel();
        TextView statCoins = (TextView) rootView.findViewById(R.id.textStatCoins);
        statCoins.setText(coins);


        ImageView userIcon = (ImageView) rootView.findViewById(R.id.imageUserIcon);

        int exp = ps.readValue(PrefsStore.pointsKey).getValue();

        // The icon depends on where the points fall among the six LevelThresholds values. Below
        // thresholds[0] gives the hexagon image. Each range from thresholds[n] up to but not
        // including thresholds[n+1] gives the next rank image, and thresholds[5] or more gives the
        // last one.
        if (exp < LevelThresholds.thresholds[0]) {
            userIcon.setBackgroundResource(R.drawable.menu_hexagons);
        } else if ((exp >= LevelThresholds.thresholds[0] ) && (exp < LevelThresholds.thresholds[1])) {
            userIcon.setBackgroundResource(R.drawable.ach_acemi);
        } else if ((exp >= LevelThresholds.thresholds[1] ) && (exp < LevelThresholds.thresholds[2])) {
            userIcon.setBackgroundResource(R.drawable.ach_caylak);
        } else if ((exp >= LevelThresholds.thresholds[2] ) && (exp < LevelThresholds.thresholds[3])) {
            userIcon.setBackgroundResource(R.drawable.ach_amator);
        } else if ((exp >= LevelThresholds.thresholds[3] ) && (exp < LevelThresholds.thresholds[4])) {
            userIcon.setBackgroundResource(R.drawable.ach_tecrubeli);
        } else if ((exp >= LevelThresholds.thresholds[4] ) && (exp < LevelThresholds.thresholds[5])) {
            userIcon.setBackgroundResource(R.drawable.ach_profesyonel);
        } else if (exp >= LevelThresholds.thresholds[5] ) {
            userIcon.setBackgroundResource(R.drawable.ach_usta);
        }

        Log.e("MYTAG", "DSIPLAY COMPLETE!");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_stats1, container, false);

        LayoutScaler layoutScaler = new LayoutScaler(getActivity(), rootView.findViewById(R.id.containerStatsFragment1));
        layoutScaler.scaleViews();

        refreshLevelViews();

        return rootView;
    }


}
