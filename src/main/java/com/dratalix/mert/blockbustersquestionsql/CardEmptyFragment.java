/*
 * Inflates the empty-card layout for a fragment and scales its container view with LayoutScaler
 * before returning it.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CardEmptyFragment extends Fragment {

    ViewGroup rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_card_empty, container, false);
        LayoutScaler layoutScaler = new LayoutScaler(getActivity(), rootView.findViewById(R.id.containerCardEmpty));
        layoutScaler.scaleViews();

        return rootView;
    }



}
