/*
 * Gives every tab of a TabLayout equal width and fixed side margins by reaching its private tab
 * strip through reflection and replacing each tab view's layout params.
 */
package com.lornera.jubao.util;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class TabLayoutUtils {


	   public static void setTabMargins(TabLayout tabLayout, int leftMargin, int rigtMargin){
	        Class<?> tablayout = TabLayout.class;
	        Field tabStrip = null;
	        try {
	            // The strip is a LinearLayout that holds one child per tab; its field name depends
	            // on the design library version.
	            tabStrip = tablayout.getDeclaredField("mTabStrip");
	        } catch (NoSuchFieldException emsg) {
	            // design 28 names the tab strip slidingTabIndicator
	            try {
	                tabStrip = tablayout.getDeclaredField("slidingTabIndicator");
	            } catch (NoSuchFieldException e) {
	                emsg.printStackTrace();
	            }
	        }
	        tabStrip.setAccessible(true);
	        LinearLayout llTab = null;
	        try {
	            llTab = (LinearLayout) tabStrip.get(tabLayout);
	        } catch (IllegalAccessException e) {
	            e.printStackTrace();
	        }
	        // Margins arrive in dp and are converted to pixels with the system display density,
	        // then truncated: 10 dp at density 2.75 gives 27.5, so 27 px.
	        leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,leftMargin,Resources.getSystem().getDisplayMetrics());
	        rigtMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,rigtMargin, Resources.getSystem().getDisplayMetrics());

	        int count = llTab.getChildCount();
	        for (int i = 0; i < count; i++) {
	            View child = llTab.getChildAt(i);
	            child.setPadding(0, 0, 0, 0);
	            // Width 0 with weight 1 splits the strip evenly across the tabs, and padding is
	            // zeroed so that only the margins space them.
	            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
	                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
	            params.leftMargin = leftMargin;
	            params.rightMargin = rigtMargin;
	            child.setLayoutParams(params);
	            child.invalidate();
	        }
	    }
}
