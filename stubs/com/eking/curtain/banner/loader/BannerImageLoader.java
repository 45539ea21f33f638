/*
 * Stand-in for the curtain UI kit's banner image loader
 * (com.eking.curtain.banner.loader.BannerImageLoader): the app's subclass shows one image path in
 * the ImageView the banner gives it.
 */
package com.eking.curtain.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class BannerImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
