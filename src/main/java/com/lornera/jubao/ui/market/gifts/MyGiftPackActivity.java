/*
 * Hosts the gift-pack screen: a custom title bar with a back button above a TabLayout tied to a
 * ViewPager. initViews sets the layout and looks up the views. initListeners then builds the pager
 * through setupViewPager and makes the back button finish the activity. Page order follows the
 * order in which fragments are added, and the tab titles follow the same positions.
 */
package com.lornera.jubao.ui.market.gifts;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.TabLayoutUtils;
import com.lornera.jubao.view.activity.TitleBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼包Activity.
 */
public class MyGiftPackActivity extends TitleBarActivity {
    private ImageView backButton;
    private TextView titleView;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Backs the pager adapter. A fragment's index here is its tab position.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public void initViews() {
        // The content view is set first so the findViewById lookups below can find their views.
        setContentView(R.layout.activity_my_gift_pack);

        super.initViews();

        // The default action bar is hidden because the layout supplies its own back button and
        // title.
        getSupportActionBar().hide();

        backButton = (ImageView) findViewById(R.id.img_my_gift_pack_back);
        titleView = (TextView) findViewById(R.id.tv_my_gift_pack_title);
        tabLayout = (TabLayout) findViewById(R.id.tl_my_gift_pack);
        viewPager = (ViewPager) findViewById(R.id.viewpager_my_gift_pack);
        titleView.setText("我的礼包");
    }

    @Override
    public void afterInitViews() {

    }

    @Override
    public void initListeners() {
        setupViewPager();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupViewPager() {
        // Adding order fixes positions: the shareable list is at 0 and the expired list at 1.
        fragments.add(new MyGiftPackFrag());
        fragments.add(new MyGiftHistoryFrag());

        viewPager.setAdapter(new FragmentPagerAdapter(
                getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                String s = "";
                // Position 0 is titled shareable and 1 expired; any other position falls back to
                // the shareable title.
                switch (position) {
                    case 0:
                        s = "可分享";
                        break;
                    case 1:
                        s = "已过期";
                        break;
                    default:
                        s = "可分享";
                        break;
                }
                return s;
            }
        });
        // Creates one tab per pager page, titled through getPageTitle, and keeps tab selection and
        // page in step.
        tabLayout.setupWithViewPager(viewPager);
        // Posted so that the margins of 40 and 40 are applied after the tabs built by
        // setupWithViewPager are in the view hierarchy.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtils.setTabMargins(tabLayout, 40, 40);
            }
        });
    }
}
