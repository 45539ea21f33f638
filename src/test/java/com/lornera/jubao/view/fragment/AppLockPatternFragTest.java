/*
 * Tests the set-gesture screen by feeding touch events to its pattern pad. Too few points are
 * refused, and so is a second drawing that differs; a matching second drawing saves the pattern
 * under the signed-in user, shows a toast and moves to the home screen. The draw helper turns cell
 * numbers into touch points on a 3 by 3 grid centred in the pad. It then runs the main looper so
 * the screen's reactions are in place before the asserts.
 */
package com.lornera.jubao.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eking.curtain.lockpattern.PatternView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.util.LockPatternHelper;
import com.lornera.jubao.view.activity.AppLockPatternActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The gesture pad in the set-gesture screen: too short, mismatch, then a pattern drawn twice is saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class AppLockPatternFragTest {

    /** Draws through the given cells (1..9, row by row) as a finger would. */
    public static void draw(PatternView view, int... cells) {
        // A pad that was never laid out has width 0, which makes every cell size 0 and puts every
        // touch at the origin; a 300 by 300 layout gives 100-pixel cells.
        if (view.getWidth() == 0) {
            view.layout(0, 0, 300, 300);
        }
        // The grid is a square on the shorter side, centred by the offsets ox and oy.
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        float ox = (view.getWidth() - size * 3) / 2f;
        float oy = (view.getHeight() - size * 3) / 2f;
        long t = SystemClock.uptimeMillis();
        // Sends cells.length + 1 events: DOWN on the first cell, MOVE through the rest and UP on
        // the last cell, which the Math.min clamp reuses; callers must pass at least one cell.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)] - 1;
            // Cell numbers are 1-based, so cell 6 is index 5: column 5 % 3 = 2 and row 5 / 3 = 1,
            // giving x = 250 and y = 150 in a 300-pixel pad.
            float x = ox + (cell % 3 + 0.5f) * size;
            float y = oy + (cell / 3 + 0.5f) * size;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares one down time and the event times step 10 ms apart, so the pad
            // sees a single gesture.
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPatternDrawnTwiceIsSavedForTheUser() {
        ProductInfo user = new ProductInfo();
        user.productCode = "77";
        user.productName = "13800000000";
        user.groupName = "token-77";
        EkApp.getInstance().login(user);
        // Clears any pattern already stored under "77", so the value asserted below comes from
        // this run.
        LockPatternHelper.removePattern("77");

        AppLockPatternActivity activity = Robolectric.buildActivity(AppLockPatternActivity.class).setup().get();
        PatternView pad = (PatternView) activity.findViewById(R.id.patternview_app_lockpatternview);
        TextView info = (TextView) activity.findViewById(R.id.tv_app_setpattern_info);

        draw(pad, 1, 2, 3);
        assertEquals("输入错误，最少连接4个点", info.getText().toString());

        draw(pad, 1, 2, 3, 6);
        assertEquals("再次绘制新手势密码", info.getText().toString());
        draw(pad, 1, 2, 3, 5);
        assertEquals("两次密码输入不一致，请重新输入", info.getText().toString());

        draw(pad, 1, 2, 3, 6);
        assertEquals("手势密码设置成功！", ShadowToast.getTextOfLatestToast());
        // The stored pattern joins the drawn cells with '&'.
        assertEquals("1&2&3&6", LockPatternHelper.getPattern("77"));
        assertTrue(activity.isFinishing());
        assertEquals(AppHomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
