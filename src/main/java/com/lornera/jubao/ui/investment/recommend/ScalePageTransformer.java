package com.lornera.jubao.ui.investment.recommend;

import android.annotation.TargetApi;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages beside the current one shrink toward minScale, with the pivot on the edge facing the
 * centre page.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
    private float minScale = 0.85f;

    /**
     * Build a ScalePageTransformer.
     * Default scale factor is 0.85
     */
    public ScalePageTransformer() {
        this(0.85f);
    }

    /**
     * Build a new ScalePageTransformer
     *
     * @param minScale
     *            scale factor
     */
    public ScalePageTransformer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    @TargetApi(11)
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        // Integer division, so odd sizes truncate the pivot.
        view.setPivotY(view.getHeight() / 2);
        view.setPivotX(pageWidth / 2);
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setScaleX(minScale);
            view.setScaleY(minScale);
            view.setPivotX(pageWidth);
        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            if (position < 0) {
                // Example with minScale 0.85 at position -0.5: 0.5 * 0.15 + 0.85 = 0.925. The
                // pivot moves from the centre at 0 to the right edge at -1.
                float scaleFactor = (1 + position) * (1 - minScale) + minScale;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setPivotX(pageWidth * (-0.5f * position + 0.5f));
            } else {
                float scaleFactor = (1 - position) * (1 - minScale) + minScale;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                // The pivot moves from the centre at 0 to the left edge at 1; at 0.5 it sits at a
                // quarter of the width.
                view.setPivotX(pageWidth * (0.5f * (1 - position)));
            }

        } else {
            // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setPivotX(0);
            view.setScaleX(minScale);
            view.setScaleY(minScale);
        }
    }

}
