/*
 * Builds a vertical column of adapter rows centred on a current index, and moves that index by
 * taps or by vertical drags. rebuild is the only place rows are made. setViewAdapter,
 * setVisibleItems, setCurrentItem and adapter change notices all call it, and each call throws
 * away every row and asks the adapter again. onInterceptTouchEvent and onTouchEvent share downY,
 * so a drag that starts on a row is still measured from where the finger went down. setCurrentItem
 * clamps the index, rebuilds and then tells the changing listeners.
 */
package com.lornera.jubao.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lornera.jubao.control.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: shows visibleItems rows of its adapter around the current item, which sits in
 * the middle. Dragging up or down by one row height moves the current item by one; tapping a row
 * makes it current. Every change of the current item is reported to the changing listeners.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter viewAdapter;
    /**
     * Index into the adapter. If the adapter shrinks, rebuild pulls it back to the last item
     * without telling the listeners.
     */
    private int currentItem = 0;
    /**
     * The wheel shows 2*(visibleItems/2)+1 rows, so an even count gets one more row: 4 gives 5
     * rows and 5 gives 5.
     */
    private int visibleItems = 5;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    /**
     * Y of the last ACTION_DOWN, set by whichever of the two touch methods sees it first.
     */
    private float downY;

    /**
     * Any data change or invalidation of the adapter rebuilds the rows and keeps currentItem where
     * it is.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // The old adapter is unregistered so its changes no longer rebuild this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // Out-of-range indexes land on an end: with 10 items, 12 becomes 9 and -3 becomes 0.
        index = Math.max(0, Math.min(count - 1, index));
        if (index == currentItem) {
            // Same item: the rows may still belong to an older adapter.
            rebuild();
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        // Listeners are told after the rows show the new item. The loop runs over a copy of the
        // list, so a listener may add another listener while it is being called.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            final View row;
            if (i >= 0 && i < count) {
                row = viewAdapter.getItem(i, null, this);
                final int index = i;
                // Tapping any shown row makes it current. Tapping the row that is already current
                // only rebuilds.
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCurrentItem(index);
                    }
                });
                row.setAlpha(i == currentItem ? 1f : 0.4f);
            } else {
                // Positions before the first item or after the last get the adapter's empty row,
                // so the current item stays in the middle slot even at the ends.
                row = viewAdapter.getEmptyItem(null, this);
            }
            if (row != null) {
                addView(row);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Once the finger has moved more than half a row, the wheel takes the gesture from the
            // row under it, so a drag is not also read as a click.
            return Math.abs(event.getY() - downY) > rowHeight() / 2f;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Upward drags give positive steps. With 60 px rows, moving up 130 px rounds 2.17
                // to 2 and moves two items forward; a move under 30 px gives 0 and changes
                // nothing.
                int steps = Math.round((downY - event.getY()) / rowHeight());
                if (steps != 0) {
                    setCurrentItem(currentItem + steps);
                }
                return true;
            default:
                return true;
        }
    }

    private int rowHeight() {
        int h = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
        // Before layout the first row has no height, so the wheel's height is split evenly. The
        // Math.max calls keep the divisor and the result at least 1, so the division in
        // onTouchEvent never divides by zero.
        return h > 0 ? h : Math.max(1, getHeight() / Math.max(1, visibleItems));
    }
}
