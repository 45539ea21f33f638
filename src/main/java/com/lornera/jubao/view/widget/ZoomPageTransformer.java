/*
 * Shrinks and fades ViewPager pages as they move away from the center, setting view properties
 * through the NineOldAndroids ViewHelper.
 */
package com.lornera.jubao.view.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class ZoomPageTransformer implements ViewPager.PageTransformer {

    private static float minScale   = 0.85f;
    private static float minAlpha   = 0.5f;
    private static float offscreenAlpha = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth  = view.getWidth();
        int pageHeight = view.getHeight();

        // Pages fully off either side rest at 0.85 scale and 0.5 alpha.
        if (position < -1) {
            ViewHelper.setAlpha(view, offscreenAlpha);
            ViewHelper.setScaleX(view, minScale);
            ViewHelper.setScaleY(view, minScale);
        } else if (position <= 1) {
            // Scale follows distance from center down to 0.85. Position 0.1 gives scale 0.9 and
            // alpha 0.5 + 0.05/0.15 × 0.5 ≈ 0.67, and position 0 gives 1 for both.
            float scaleFactor = Math.max(minScale, 1 - Math.abs(position));

            float vertMargin0 = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin0 = pageWidth * (1 - scaleFactor) / 2;

            // Shifts shrunk pages back toward the center. At 0.9 scale on a 1000x1600 page,
            // margins of 50 and 80 give a translation of 10 pixels.
            if (position < 0) {
                ViewHelper.setTranslationX(view, horzMargin0 - vertMargin0 / 2);
            } else {
                ViewHelper.setTranslationX(view, -horzMargin0 + vertMargin0 / 2);
            }

            ViewHelper.setScaleX(view, scaleFactor);
            ViewHelper.setScaleY(view, scaleFactor);
            ViewHelper.setAlpha(view, minAlpha + (scaleFactor - minScale) / (1 - minScale) * (1 - minAlpha));
        } else {
            ViewHelper.setAlpha(view, offscreenAlpha);
            ViewHelper.setScaleX(view, minScale);
            ViewHelper.setScaleY(view, minScale);
        }
    }
}
