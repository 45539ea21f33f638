/*
 * One test opens AppHomeActivity with stubbed backend replies (backend, waitFor and idle come from
 * StartPathTest). It then adds a new MoreMainFrag into the home screen's pager wrapper and waits
 * until the menu grid holds the two 9009 entries and the banner child fragment is attached.
 * Afterwards it checks the first menu title and that the banner pager has at least two pages.
 * Last, it clicks the first menu item and reads the URL from the started web page's intent.
 */
package com.lornera.jubao.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older "more" page (nothing starts it; AppMoreActivity uses MoreMainFragOld): menu grid and banner from 9009. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class MoreMainFragTest extends StartPathTest {

    @Test
    public void showsTheMenuAndTheBannerAndOpensAMenuPage() throws Exception {
        // The preference is stored before the home screen is created, so it is already in place
        // whenever setup reads it.
        PreferenceStore.putBoolean("IS_SHOW_PRIVATE", true);
        // The 9009 reply holds one entry of type 14 whose datalist has two items with jump_type 2,
        // and the menu titles and the clicked URL below come from these items.
        backend.ok("1003", "{\"update_status\":3}", true).ok("9002", "[]", false)
                .ok("/platform/domainName", "{}", true)
                .ok("9009", "[{\"type\":14,\"datalist\":[{\"title\":\"常见问题\",\"jump_type\":2,\"useIdentity\":0,"
                        + "\"url\":\"http://127.0.0.1/faq\"},{\"title\":\"公益\",\"jump_type\":2,\"useIdentity\":0,"
                        + "\"url\":\"http://127.0.0.1/gy\"}]}]", false);
        AppHomeActivity home = Robolectric.setupActivity(AppHomeActivity.class);
        MoreMainFrag frag = new MoreMainFrag();
        // commitNow attaches the fragment synchronously, so getView on the next line is not null.
        home.getSupportFragmentManager().beginTransaction().add(R.id.flayout_app_main_pagerwrapper, frag).commitNow();

        final GridView menu = frag.getView().findViewById(R.id.gv_app_moremain_menu);
        // The menu and the banner fill in asynchronously, so the test polls until both the grid
        // has two items and the banner fragment can be found by its tag.
        waitFor(() -> menu.getAdapter().getCount() == 2
                && frag.getFragmentManager().findFragmentByTag("fragTag_moreBanner") != null);
        // The row is built straight from the adapter with no convertView, which lets the test read
        // its title without any layout pass.
        android.view.View first = menu.getAdapter().getView(0, null, menu);
        assertEquals("常见问题", ((TextView) first.findViewById(R.id.tv_app_menu_title)).getText().toString());
        AppHomeBannerFrag banner = (AppHomeBannerFrag) frag.getFragmentManager().findFragmentByTag("fragTag_moreBanner");
        // Idling runs pending main-thread work, so the banner fragment's view and pager adapter
        // exist before they are read.
        idle();
        ViewPager pager = banner.getView().findViewById(R.id.viewpager_app_home_banner);
        assertNotNull(pager.getAdapter());
        assertTrue(pager.getAdapter().getCount() >= 2);

        // Clicking position 0 picks the "常见问题" item, so the started intent must carry that item's
        // faq URL.
        menu.performItemClick(first, 0, 0);
        // getNextStartedActivity takes the recorded start from the home activity's shadow, and the
        // URL is read from the WebViewSettingModel stored under "INTENT_KEY_PARAM_COMMEN".
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals("http://127.0.0.1/faq",
                ((WebViewSettingModel) web.getSerializableExtra("INTENT_KEY_PARAM_COMMEN")).url);
    }
}
