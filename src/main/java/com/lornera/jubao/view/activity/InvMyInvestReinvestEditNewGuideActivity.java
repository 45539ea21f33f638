/*
 * Shows a three-page image guide and records that it was seen. afterInitViews builds one full-size
 * ImageView per drawable and pages them through a ViewPager, and tapping an image moves one page
 * on. Tapping past the last page, tapping the break text, or starting a drag while the last page
 * is current each store reinvest_is_showed as true and close the screen.
 */
package com.lornera.jubao.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.view.adapter.ViewListPagerAdapter;

import java.util.ArrayList;

public class InvMyInvestReinvestEditNewGuideActivity extends NoActionBarActivity {

    // 以下控件为FindViewby关联
    private ViewPager viewPager;
    private TextView breakText;

    /**
     * One ImageView per guide drawable, in array order; its size sets the last valid page index
     * that both the click check and the drag check use.
     */
    private ArrayList<View> pageViews;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_invest_my_reinvest_edit_new_guide);
        viewPager = (ViewPager) findViewById(R.id.reinvest_guide_vp);
        breakText = (TextView) findViewById(R.id.reinvest_guide_tv_break);
    }

    @Override
    public void afterInitViews() {
        pageViews = new ArrayList<>();

        int[] guideIdArray = {
                R.drawable.pic_reinvest_guide1,
                R.drawable.pic_reinvest_guide2,
                R.drawable.pic_reinvest_guide3,
        };
        // A single LayoutParams instance is shared by every guide image.
        ViewGroup.LayoutParams viewLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < guideIdArray.length; i++) {
            ImageView guideImageView = new ImageView(this);
            guideImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the current page rather than the loop index, so every image runs the
                    // same logic. On index 0 next is 1 and the pager moves on; on index 2 next is
                    // 3, which is above 3 - 1 = 2, so the guide finishes.
                    int nextItemPosition = viewPager.getCurrentItem() + 1;
                    if (nextItemPosition > pageViews.size() - 1) {
                        PreferenceStore.putBoolean("reinvest_is_showed", true);
                        finish();
                    } else {
                        viewPager.setCurrentItem(nextItemPosition);
                    }
                }
            });
            guideImageView.setLayoutParams(viewLp);
            guideImageView.setBackgroundResource(guideIdArray[i]);
            pageViews.add(guideImageView);
        }
        viewPager.setAdapter(new ViewListPagerAdapter(pageViews));
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initListeners() {
        breakText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.putBoolean("reinvest_is_showed", true);
                finish();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                switch (arg0) {
                    // 1 is ViewPager.SCROLL_STATE_DRAGGING, so a drag begun on the last page, in
                    // either direction, marks the guide shown and closes it.
                    case 1:
                        if (viewPager.getCurrentItem() == pageViews.size() - 1) {
                            PreferenceStore.putBoolean("reinvest_is_showed", true);
                            finish();
                        }
                        break;
                }
            }
        });
        super.initListeners();
    }

}
