/*
 * Lays out all adapter rows side by side and slides them horizontally by shifting their left edges
 * by scrollOffset. fillViews rebuilds every child from the adapter on each set or data change and
 * resets the scroll to 0. onMeasure and onLayout then size and place the children, and
 * onTouchEvent changes scrollOffset and requests a new layout. No views are recycled, so the view
 * of every item exists while the list shows. getSelectedView returns null and setSelection does
 * nothing.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A one-row list: every item of its adapter laid out left to right at its own width, scrolled
 * sideways by dragging. A tap on an item goes to the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels the row is shifted left, kept by onTouchEvent between 0 and content width minus view
     * width.
     */
    private int scrollOffset;
    private float lastX;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillViews();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void fillViews() {
        removeAllViewsInLayout();
        scrollOffset = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                final int position = i;
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Views without params fill the list's height and take their own width.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured per row, so the click reports that row's index and
                        // its adapter id.
                        performItemClick(v, position, adapter.getItemId(position));
                    }
                });
                // addViewInLayout avoids a layout pass per child; the single requestLayout below
                // lays them all out once.
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // Only a positive fixed width is honoured. WRAP_CONTENT and MATCH_PARENT both let the
            // child pick its width, and heights are capped at the list's own height.
            int widthSpec = params.width > 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // With widths 100 and 150 and an offset of 30, the children sit at -30..70 and 70..220.
        int x = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    private int contentWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        if (ev.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
        } else if (ev.getAction() == android.view.MotionEvent.ACTION_MOVE) {
            // A sideways move of more than 10 px takes the gesture from the child, so a drag does
            // not become an item click.
            return Math.abs(ev.getX() - lastX) > 10;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        if (ev.getAction() == android.view.MotionEvent.ACTION_MOVE) {
            // With content 500 px wide in a 300 px view, max is 200. A finger moving 40 px left
            // adds 40 to the offset, which stops at 200.
            int max = Math.max(0, contentWidth() - getWidth());
            scrollOffset = Math.max(0, Math.min(max, scrollOffset + (int) (lastX - ev.getX())));
            lastX = ev.getX();
            requestLayout();
        } else if (ev.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
        }
        return true;
    }
}
