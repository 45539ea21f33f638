/*
 * Draws grouped section headers for a RecyclerView list. The decoration keeps its own copy of the
 * items. getItemOffsets reserves a headerHeight gap above item 0 and above every item whose tag
 * differs from the previous one, and onDraw paints a band with the tag into each such gap.
 * onDrawOver paints a sticky band for the first visible item at the top of the list and slides it
 * up as the next group arrives. Only items whose isShowSuspension is true get a gap or a band, and
 * onDrawOver needs a LinearLayoutManager.
 */
package com.lornera.jubao.view.widget.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView吸附效果的分割线
 *
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private static int headerBgColor = Color.parseColor("#FFDDDDDD");
    private static int headerTextColor = Color.parseColor("#FF666666");
    private int headerHeight;
    private Rect textBounds;
    private static int titleSize;
    private int textPadding;
    /**
     * A copy: changes to the caller's list are seen only after setData or addData.
     */
    private List<Suspensible> items = new ArrayList<>();
    private LayoutInflater inflater;
    private int headerCount = 0;

    public SuspensionDecoration(Context context, List<? extends Suspensible> items) {
        this.items.clear();
        this.items.addAll(items);
        paint = new Paint();
        textBounds = new Rect();
        // 30dp in pixels, e.g. 90 at a density of 3; the text size and padding below convert 16sp
        // the same way.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        titleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
        textPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
        paint.setTextSize(titleSize);
        paint.setAntiAlias(true);
        inflater = LayoutInflater.from(context);
    }

    private void drawHeader(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int p) {
        paint.setColor(headerBgColor);
        // The band fills the gap that getItemOffsets reserved above the child, ending at the
        // child's top minus its top margin.
        c.drawRect(left, child.getTop() - params.topMargin - headerHeight, right, child.getTop() - params.topMargin, paint);
        paint.setColor(headerTextColor);
        if (items.get(p).getSuspensionTag() != null) {
            paint.getTextBounds(items.get(p).getSuspensionTag(), 0, items.get(p).getSuspensionTag().length(), textBounds);
            // The baseline sits headerHeight/2 - textHeight/2 above the band's bottom. For
            // example, 90 and 30 give 45 - 15 = 30 px up, which centres the text; x is textPadding
            // from the canvas's left edge.
            c.drawText(items.get(p).getSuspensionTag(), textPadding, child.getTop() - params.topMargin - (headerHeight / 2 - textBounds.height() / 2), paint);
        }
    }

    public int getHeaderCount() {
        return headerCount;
    }

    public SuspensionDecoration setData(List<? extends Suspensible> items) {
        this.items.clear();
        this.items.addAll(items);
        return this;
    }

    public void addData(Collection<? extends Suspensible> items) {
        this.items.addAll(items);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Layout position minus getHeaderCount gives the items index; an index out of range gets
        // no offset.
        final int adapterPosition = (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition()) - getHeaderCount();
        if (items != null && !items.isEmpty() && adapterPosition <= items.size() - 1 && adapterPosition > -1) {
            Suspensible item = items.get(adapterPosition);
            //只有实现了吸顶条件时，才给Decoration
            if (item.isShowSuspension()) {
                if (adapterPosition == 0) {
                    //第一个item需要偏移，给吸顶view留出相应的位置。
                    outRect.set(0, headerHeight, 0, 0);
                } else if (item.getSuspensionTag() != null && !item.getSuspensionTag().equals(items.get(adapterPosition - 1).getSuspensionTag())) {
                    //该item的tag和上个item的tag不同，因此该view处才需要给吸顶view留位置
                    outRect.set(0, headerHeight, 0, 0);
                }
            }

        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int position = params.getViewLayoutPosition() - getHeaderCount();
            // Same test as getItemOffsets, so bands are drawn only into gaps that were reserved.
            if (items != null && !items.isEmpty() && position <= items.size() - 1 && position >= 0 && items.get(position).isShowSuspension()) {
                if (position > -1) {
                    if (position == 0) {
                        drawHeader(c, left, right, view, params, position);
                    } else {
                        if (items.get(position).getSuspensionTag() != null && !items.get(position).getSuspensionTag().equals(items.get(position - 1).getSuspensionTag())) {
                            drawHeader(c, left, right, view, params, position);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // findFirstVisibleItemPosition gives -1 when no item is visible, which the range check
        // below rejects.
        int topPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition() - getHeaderCount();
        if (items != null && !items.isEmpty() && topPosition <= items.size() - 1 && topPosition >= 0 && items.get(topPosition).isShowSuspension()) {
            String tag = items.get(topPosition).getSuspensionTag();
            View child = parent.findViewHolderForLayoutPosition(getHeaderCount() + topPosition).itemView;
            boolean flag = false;
            // The band is pushed only when the next item starts a different group, making this
            // child the last of its group.
            if ((topPosition + 1) < items.size() && tag != null && !tag.equals(items.get(topPosition + 1).getSuspensionTag())) {
                Log.d("SuspensionDecoration", "onDrawOver() called with: c = [" + child.getTop());
                // 下一组的头部即将顶上来时，将当前吸顶头部向上平移
                if ((child.getHeight() + child.getTop()) < headerHeight) {
                    // save is paired with the restore below through flag, so the shift affects
                    // only this band.
                    c.save();
                    flag = true;
                    int dX = child.getHeight();
                    c.translate(0, child.getTop() + dX - headerHeight);
                }
            }
            paint.setColor(headerBgColor);
            // Drawn over the children at the list's top padding, spanning the width between the
            // paddings.
            c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + headerHeight, paint);
            paint.setColor(headerTextColor);
            if (tag != null) {
                paint.getTextBounds(tag, 0, tag.length(), textBounds);
                c.drawText(tag, textPadding, parent.getPaddingTop() + headerHeight - (headerHeight / 2 - textBounds.height() / 2), paint);
            }
            if (flag) {
                c.restore();
            }
        }
    }

}
