/*
 * A fragment whose layout id travels in its arguments: newInstance stores the id and onCreateView
 * inflates it.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * An intro slide that shows the layout it was made with.
 */
public class SlideFactory extends Fragment {

    public static SlideFactory newInstance(int layoutId) {
        SlideFactory slide = new SlideFactory();
        // Kept in the arguments so a slide rebuilt by the fragment manager shows the same layout.
        Bundle args = new Bundle();
        args.putInt("layoutId", layoutId);
        slide.setArguments(args);
        return slide;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A slide made with the plain constructor has no arguments, so getArguments() is null
        // here. Slides must come from newInstance. The view is not attached to the container
        // because the fragment manager adds it.
        return inflater.inflate(getArguments().getInt("layoutId"), container, false);
    }
}
