/*
 * Tests where the last greeting page leads: home by default, or the lock-pattern check once a
 * stored user has a saved pattern. Both tests use nextAfterLastPage, which sets up a fresh
 * activity, moves the pager to its last page and clicks that page's view.
 */
package com.lornera.jubao.ui.root;

import android.content.Intent;

import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.util.LockPatternHelper;
import com.lornera.jubao.view.activity.AppLockPatternValidActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class AppGreetingActivityTest extends StartPathTest {

    /**
     * Returns the class name of the activity the click started; if nothing started,
     * getNextStartedActivity gives null and this throws.
     */
    private static String nextAfterLastPage() {
        AppGreetingActivity greeting = Robolectric.setupActivity(AppGreetingActivity.class);
        greeting.pager.setCurrentItem(greeting.pageViews.size() - 1);
        greeting.pageViews.get(greeting.pageViews.size() - 1).performClick();
        Intent next = shadowOf(greeting).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void lastPageLeadsHome() {
        assertEquals(AppHomeActivity.class.getName(), nextAfterLastPage());
    }

    @Test
    public void lockCheckShownWhenPatternSet() {
        storeIdentity("u2", "tok2");
        // Saving a pattern for the stored id u2 is what switches the destination to the lock
        // check.
        LockPatternHelper.savePattern("u2", "0124");
        assertEquals(AppLockPatternValidActivity.class.getName(), nextAfterLastPage());
    }
}
