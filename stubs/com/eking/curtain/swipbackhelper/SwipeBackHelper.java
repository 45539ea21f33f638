/*
 * Stand-in for the curtain UI kit's swipe-back helper (com.eking.curtain.swipbackhelper.SwipeBackHelper),
 * the same thing as SwipeBackManager under another name.
 */
package com.eking.curtain.swipbackhelper;

import android.app.Activity;

public final class SwipeBackHelper {

    private SwipeBackHelper() {
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        return SwipeBackManager.getCurrentPage(activity);
    }
}
