/*
 * The pager calls transformPage for every visible page with its offset from the current page, and
 * only the card coming up next (between 0 and 1) is changed. Every other position is reset to
 * plain, so a page reused after a swipe keeps no leftover scale or fade.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Word cards swipe like a deck: the card going left slides away, and the next card waits under it,
 * growing and fading in as it is uncovered. The pager draws in reverse order, so the next card is
 * underneath.
 */
public class CardPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position > 0 && position < 1) {
            // Hold the next card in place instead of letting it slide in from the right.
            page.setTranslationX(-page.getWidth() * position);
            // Example: at position 0.5 the card is shifted back by half its width and drawn at
            // scale 0.9 and alpha 0.5. As the position nears 0 it reaches full size and full
            // opacity.
            float scale = 1 - 0.2f * position;
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1 - position);
        } else {
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
            page.setAlpha(1);
        }
    }
}
