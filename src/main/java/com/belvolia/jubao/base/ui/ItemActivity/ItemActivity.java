/*
 * An abstract activity that shows a tab bar above a swipeable pager of fragments, with the pages
 * and their titles supplied by a subclass. onCreate finds both views, asks the subclass for an
 * ordered fragment-to-title map through setItems, copies it into ITEMS and rebuilds FRAGS from its
 * keys, then calls initViewPager. The pager adapter takes each page from FRAGS by position and
 * looks up its tab title in ITEMS. setIndexFrag picks the first page shown, and reflex then
 * resizes the tabs once they have been laid out.
 */
package com.belvolia.jubao.base.ui.ItemActivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvolia.fincloud.mobile.lib.app.DeviceTool;
import com.belvolia.jubao.base.R;
import com.belvolia.jubao.base.ui.BaseActivity;
import com.belvolia.jubao.base.ui.BasePresenter;
import com.belvolia.jubao.base.ui.BaseViewContract;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ItemActivity<T extends BasePresenter> extends BaseActivity<T> implements BaseViewContract{

    /**
     * Pages in display order, built from ITEMS' keys in onCreate. The adapter and getFrag index
     * into this list by position.
     */
    private List<Fragment> FRAGS = new ArrayList<>();
    /**
     * Tab title for each fragment. The LinkedHashMap keeps the subclass's insertion order, so
     * position i in FRAGS matches the i-th entry here.
     */
    private final LinkedHashMap<Fragment,String> ITEMS = new LinkedHashMap<>();
    private TabLayout mTabs;
    private ViewPager mPager;

    //初始化PagerFragment
    private void initViewPager(){
        // The adapter reads FRAGS and ITEMS on every call, so both must be filled before
        // setAdapter runs.
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return FRAGS.size();
            }

            @Override
            public Fragment getItem(int position) {
                return FRAGS.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // A title is found by fragment instance, and every FRAGS entry is a key of ITEMS,
                // so each page has its own title.
                Fragment fragment = FRAGS.get(position);
                return ITEMS.get(fragment);
            }
        });

        // Keeps pages up to 50 positions on either side of the current one alive, so swiping does
        // not destroy their views.
        mPager.setOffscreenPageLimit(50);
        // Builds one tab per adapter page using getPageTitle, so it has to run after setAdapter.
        mTabs.setupWithViewPager(mPager);
        // With 5 or more pages the tabs scroll sideways instead of being squeezed into the screen
        // width. 4 pages stay fixed.
        if(FRAGS.size()>4)
            mTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        mPager.setCurrentItem(setIndexFrag());
        // Restyles the tabs that setupWithViewPager has just created.
        reflex(mTabs);
    }

    /**
     * Positions follow the setItems order. An index outside 0..size-1 throws
     * IndexOutOfBoundsException from ArrayList.get.
     */
    public Fragment getFrag(int pos){
        return FRAGS.get(pos);
    }

    @Override
    protected int getLayout() {
        return R.layout.base_view_item_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTabs = (TabLayout) findViewById(R.id.base_tl_item_activity);

        mPager = (ViewPager) findViewById(R.id.base_viewpager_item_activity);

        // The builder is handed to the subclass, which returns the map to show.
        ItemBuilder builder = ItemBuilder.builder();
        LinkedHashMap<Fragment, String> map = setItems(builder);
        // putAll throws NullPointerException if setItems returns null.
        ITEMS.putAll(map);

        for (Map.Entry<Fragment, String> item : this.ITEMS.entrySet()) {
            Fragment key = item.getKey();
            FRAGS.add(key);
        }
        initViewPager();
    }

    /**
     * @return 默认选中的下标
     */
    public abstract int setIndexFrag();

    public abstract LinkedHashMap<Fragment, String> setItems(ItemBuilder builder);

    /**
     * 修改tablayout间距
     * @param tabLayout
     */
    public void reflex(final TabLayout tabLayout){
        // post defers the work until after the next layout pass, when the tab views exist and
        // usually have real widths.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    Field mTabStripField = tabLayout.getClass().getDeclaredField("mTabStrip");
                    mTabStripField.setAccessible(true);

                    LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(tabLayout);

                    // 15 dp converted to pixels, used as both the left and the right margin of
                    // every tab.
                    int dp10 = DeviceTool.dip2px(15);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        //测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // A width of 0 means the text has not been laid out yet. measure(0, 0)
                        // passes UNSPECIFIED specs, which gives the text's natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //tab宽度设为文字宽度，左右间距为15dp
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Each tab is exactly as wide as its text, plus 15 dp on each side.
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();

                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
