/*
 * List view that measures itself tall enough for all its items instead of scrolling, so it can sit
 * inside a scrolling parent.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class StaticListView extends ListView {
    public StaticListView(Context context) {
        super(context);
    }

    public StaticListView(final Context context,
                          final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        // The parent's height spec is ignored: Integer.MAX_VALUE >> 2 fits the 30-bit size field
        // of a MeasureSpec, and AT_MOST lets the list size itself to its content.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }
}
