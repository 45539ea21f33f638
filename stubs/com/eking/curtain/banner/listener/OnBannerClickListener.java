/*
 * Stand-in for the curtain UI kit's banner click listener
 * (com.eking.curtain.banner.listener.OnBannerClickListener): told the 0-based position of the
 * clicked image.
 */
package com.eking.curtain.banner.listener;

public interface OnBannerClickListener {

    void onBannerClick(int position);
}
