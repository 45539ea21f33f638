/*
 * Stand-in for the curtain UI kit's banner transitions (com.eking.curtain.banner.Transformer):
 * the page transformer classes a banner can be given. Only the one the app uses is here.
 */
package com.eking.curtain.banner;

import android.support.v4.view.ViewPager;

import com.eking.curtain.banner.transformer.DepthPageTransformer;

public class Transformer {

    public static Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;
}
