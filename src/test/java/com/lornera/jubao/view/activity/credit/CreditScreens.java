/*
 * Helpers shared by the credit screen tests. signIn logs a fixed user into the test application,
 * and waitFor polls the main looper and then drains the app's worker threads so that answers from
 * background loads reach the views. waitForToast builds on waitFor, and pullDown drives a
 * pull-to-refresh reload with synthetic touches.
 */
package com.lornera.jubao.view.activity.credit;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.account.AccountRequest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Signs a user in with a credit account and waits for the screens' background loads. */
public final class CreditScreens {
    private CreditScreens() {
    }

    /**
     * The fixed ids set here, u100 in particular, are the ones the tests later expect to find in
     * request bodies.
     */
    static ProductInfo signIn() {
        ProductInfo user = new ProductInfo();
        user.productCode = "u100";
        user.productName = "13800000000";
        user.groupName = "token-1";
        user.owner = new AccountRequest();
        user.owner.userId = "u100";
        user.owner.accountId = "a100";
        ((EkApp) RuntimeEnvironment.getApplication()).login(user);
        return user;
    }

    public static void waitFor(BooleanSupplier done) {
        // A 5-second deadline. On timeout the loop just ends without failing, and the caller's own
        // assert reports what is missing.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs tasks posted to the main looper, where background results are delivered to the
            // screens.
            ShadowLooper.idleMainLooper();
            try {
                // Sleeping 20 ms between checks lets the worker threads progress. If interrupted,
                // the method returns at once and skips the drain below.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        // an answer on its way reaches the screen before the test looks
        com.lornera.jubao.StartPathTest.drainWorkers();
    }

    /**
     * Returns the latest toast's text, or null if none appeared within the deadline. An older
     * toast still counts, which is why some tests call ShadowToast.reset first.
     */
    static String waitForToast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Drags the list's pull-to-refresh view down from its top, as a user reloading the list. */
    static void pullDown(ListView list) {
        // The list's grandparent is taken as the pull-to-refresh view that wraps the list.
        View pull = (View) list.getParent().getParent();
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 10, moves to 200 and then 400 at 50 ms steps, and lifts at
        // 400: a 390-pixel drag down from the top.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
    }
}
