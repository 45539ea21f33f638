/*
 * A ViewPager whose height follows the page at the current position. Pages are registered by index
 * with setPageView. onMeasure measures the current page with unbounded height and forces the pager
 * to exactly that height. setPosition stores the index and pushes the last measured height into
 * the layout params. setScrollble turns touch handling off.
 */
package com.lornera.jubao.ui.investment.calendar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lornera.jubao.util.CommonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class AutofitViewPager extends ViewPager {
    private int position;
    private int pageHeight = 0;
    private boolean scrollable = true;
    /**
     * Keyed by page index.
     */
    private HashMap<Integer, View> pageViews = new LinkedHashMap<Integer, View>();


    public AutofitViewPager(Context context) {
        super(context);
    }

    public AutofitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(int position) {
        this.position = position;
        // Compares the number of registered pages with the index, so pages must be registered at
        // consecutive positions from 0.
        if (this.pageViews.size() > position) {
            // Requires the parent to be a LinearLayout. pageHeight is the value from the previous
            // measure pass, or 0 before the first one.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.pageHeight);
            } else {
                params.height = this.pageHeight;
            }

            setLayoutParams(params);
        }
    }

    public void setPageView(View view, int position) {
        pageViews.put(position, view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.pageViews.size() > this.position) {
            View target = this.pageViews.get((this.position));
            // An UNSPECIFIED height lets the page report its full content height, which becomes
            // the pager's exact height.
            target.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            this.pageHeight = target.getMeasuredHeight();
        }
        // 没有测得页面高度时使用屏幕高度
        pageHeight = pageHeight > 0 ? pageHeight : CommonUtil.getScreenHeight();
        heightMeasureSpec = MeasureSpec
                .makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollable) {
            // Consumes the event without passing it on, which blocks swiping.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
