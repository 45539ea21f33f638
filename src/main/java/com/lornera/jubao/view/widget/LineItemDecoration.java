/*
 * Draws a one-pixel line in the given color under every visible RecyclerView child but the last.
 * Each line spans the width between the parent's left and right padding.
 */
package com.lornera.jubao.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LineItemDecoration extends RecyclerView.ItemDecoration {

    private int   dividerHeight = 1;
    private Paint dividerPaint  = new Paint();

    public LineItemDecoration(int color) {
        dividerPaint.setColor(color);
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.offset(0, 1);
    }

    @Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int left       = parent.getPaddingLeft();
        int right      = parent.getWidth() - parent.getPaddingRight();

        // Stopping at childCount - 1 leaves no line under the last visible child. With 5 children
        // on screen, 4 lines are drawn.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            c.drawRect(left, child.getBottom(), right, child.getBottom() + dividerHeight, dividerPaint);
        }
    }
}
