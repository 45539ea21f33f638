/*
 * Shows a full-screen pager of greeting images, then hands off to the lock-pattern check or the
 * home screen. initViews inflates the layout, hides the page indicator and asks for coarse
 * location on API 23 and up. afterInitViews builds the image pages and wires the adapter, and
 * initListeners attaches the swipe and tap exits. Both exits go through openNextScreen, which
 * closes this activity once the next one is started.
 */
package com.lornera.jubao.ui.root;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.LockPatternHelper;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.view.activity.AppLockPatternValidActivity;
import com.lornera.jubao.view.activity.NoActionBarActivity;
import com.lornera.jubao.view.adapter.ViewListPagerAdapter;
import com.lornera.jubao.view.widget.ViewPagerIndicator;

import java.util.ArrayList;

/**
 * Five-page welcome pager shown before the main screen. pageViews must be filled in
 * afterInitViews before initListeners runs, because the tap listener goes on its last element.
 */
public class AppGreetingActivity extends NoActionBarActivity {

    public ViewPager pager;
    private ViewPagerIndicator indicator;
    public ArrayList<View> pageViews;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_app_greeting);
        // pageViews starts empty here. It is filled later in afterInitViews.
        pager = (ViewPager) findViewById(R.id.viewpager_app_greeting_page);
        pageViews = new ArrayList<>();
        indicator = (ViewPagerIndicator) findViewById(R.id.viewpagerindicator_app_greeting);
        indicator.setVisibility(View.GONE);
        // requestPermissions on Activity exists only from API 23, so the SDK check keeps older
        // devices from reaching it; 255 is the request code handed back to the permission result
        // callback.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, 255);
        }
    }

    /**
     * Keeps the indicator dot in step with the selected page and turns a drag on the last page
     * into leaving the greeting.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int page) {
            indicator.setCurrentPoint(page);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // State 1 is ViewPager.SCROLL_STATE_DRAGGING; with five pages the exit fires when a
            // drag starts while the current item is index 4, whatever the drag direction.
            switch (arg0) {
                case 1:// 手势滑动中：在最后一页继续滑动则进入下一界面
                    if (pager.getCurrentItem() == pageViews.size() - 1) {
                        openNextScreen();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void afterInitViews() {
        // One shared MATCH_PARENT params object is set on the first four images, and each image
        // shows its picture as a background drawable.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView iv1 = new ImageView(this);
        iv1.setLayoutParams(params);
        iv1.setBackgroundResource(R.drawable.pic_app_greeting1);
        ImageView iv2 = new ImageView(this);
        iv2.setLayoutParams(params);
        iv2.setBackgroundResource(R.drawable.pic_app_greeting2);
        ImageView iv3 = new ImageView(this);
        iv3.setLayoutParams(params);
        iv3.setBackgroundResource(R.drawable.pic_app_greeting3);
        ImageView iv4 = new ImageView(this);
        iv4.setLayoutParams(params);
        iv4.setBackgroundResource(R.drawable.pic_app_greeting4);
        ImageView iv5 = new ImageView(this);
        iv5.setBackgroundResource(R.drawable.pic_app_greeting5);

        pageViews.add(iv1);
        pageViews.add(iv2);
        pageViews.add(iv3);
        pageViews.add(iv4);
        pageViews.add(iv5);

        ViewListPagerAdapter adapter = new ViewListPagerAdapter(pageViews);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        // The indicator gets one point per page (five here) and starts on the first, although
        // initViews left it hidden.
        indicator.setPointCount(pageViews.size());
        indicator.setCurrentPoint(0);
    }

    @Override
    public void initListeners() {
        pager.addOnPageChangeListener(pageChangeListener);
        // Only the last image is tappable; if pageViews were still empty here, get(-1) would throw
        // IndexOutOfBoundsException.
        pageViews.get(pageViews.size() - 1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNextScreen();
            }
        });
    }

    /**
     * Opens pattern validation when hasPatternForCurrentUser reports true, otherwise goes straight
     * to home; finish() removes this activity so Back does not return to the greeting.
     */
    private void openNextScreen() {
        if (LockPatternHelper.hasPatternForCurrentUser()) {
            startActivity(new EkIntent(this, AppLockPatternValidActivity.class));
        } else {
            startActivity(new EkIntent(this, AppHomeActivity.class));
        }
        finish();
    }
}
