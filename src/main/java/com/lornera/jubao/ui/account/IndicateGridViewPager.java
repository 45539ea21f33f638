/*
 * Lays a list of menu items out as pages of grids in a ViewPager, with a dot indicator that
 * follows the selected page. bindGridPages cuts the data into slices of count items. It builds one
 * StaticGridView with an AppMenuAdapter per slice and hands the grids to a ViewPagerAdapter. Item
 * clicks go to the hosting AppHomeActivity.
 */
package com.lornera.jubao.ui.account;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.view.widget.StaticGridView;
import com.lornera.jubao.view.widget.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class IndicateGridViewPager extends RelativeLayout {
    private Context context;
    private ViewPager viewPager;
    private ViewPagerIndicator indicator;
    private ViewPagerAdapter pagerAdapter;

    public IndicateGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflates into this view itself, so the pager and indicator ids below must exist in that
        // layout or both fields stay null.
        LayoutInflater.from(context).inflate(R.layout.indicate_view_pager,
                this);
        viewPager = (ViewPager) findViewById(R.id.viewpager_value_added_service);
        indicator = (ViewPagerIndicator) findViewById(R.id.viewpagerindicator_value_added_service);


    }

    public void setIndicatorStyle(int shape, int color) {
        indicator.setPiontShape(shape);
        indicator.setCurrentColor(color);
    }


    /**
     * count is the number of items per page and must be positive, since it is the divisor.
     * numColumns only shapes each grid, so count need not be a multiple of it.
     */
    public void bindGridPages(List<AppResourceBean.AppResourceItem> data, final int count, final int numColumns, int iconSize, int textSize) {
        List<View> viewList = new ArrayList<>();

        int pageCount;
        // Rounds the page count up: 10 items with count 8 give 10 / 8 + 1 = 2 pages, while 16
        // items give exactly 2.
        if (data.size() % count != 0) {
            pageCount = data.size() / count + 1;
        } else {
            pageCount = data.size() / count;
        }
        for (int i = 0; i < pageCount; i++) {

            StaticGridView gridView = new StaticGridView(context);
            gridView.setNumColumns(numColumns);
            gridView.setStretchMode(StaticGridView.STRETCH_COLUMN_WIDTH);
            gridView.setSelector(R.drawable.selector_list_none);
            gridView.setFocusable(false);
            // The last page ends at data.size(), so a partial slice never reads past the end: with
            // 10 items and count 8, page 1 covers indices 8 and 9.
            if (i == pageCount - 1) {
                AppMenuAdapter adapter = new AppMenuAdapter(context, R.layout.item_app_menu,
                        data.subList(i * count, data.size()), iconSize);
                adapter.setTextSize(textSize);

                gridView.setAdapter(adapter);

            } else {
                AppMenuAdapter adapter = new AppMenuAdapter(context, R.layout.item_app_menu,
                        data.subList(i * count, (i + 1) * count), iconSize);
                adapter.setTextSize(textSize);

                gridView.setAdapter(adapter);
            }
            viewList.add(gridView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int j, long l) {


                    // The item comes from the clicked grid's own adapter, so j is its index within
                    // that page, not within data. The hosting context must be an AppHomeActivity
                    // or the cast fails.
                    AppResourceBean.AppResourceItem item = (AppResourceBean.AppResourceItem) adapterView.getAdapter().getItem(j);

                    ((AppHomeActivity) context).handleAdItem(item);

                }
            });
        }
        // A single page hides the dots. Two or more pages show one dot per page with the first
        // selected, and the two-page branch gives the same result as the general one.
        if (pageCount == 1) {
            indicator.setVisibility(GONE);
        } else if (pageCount == 2) {
            indicator.setVisibility(VISIBLE);
            indicator.setPointCount(2);
            indicator.setCurrentPoint(0);
        } else {
            indicator.setVisibility(VISIBLE);
            indicator.setPointCount(pageCount);
            indicator.setCurrentPoint(0);
        }
        pagerAdapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        // Moves the highlighted dot to the newly selected page; the scroll callbacks do nothing.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentPoint(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {


            }
        });
    }

}
