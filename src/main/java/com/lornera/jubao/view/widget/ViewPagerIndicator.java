/*
 * Draws a row of page indicator points, either circles or rectangles, painting the current index
 * in one color and style and the others in another. Size, spacing, shape, colors and styles come
 * from XML attributes or fixed defaults. initPaints turns the styles and colors into two Paint
 * objects, onMeasure sizes the view to fit pointCount points, and onDraw draws them. Nothing is
 * drawn and the size is zero until setPointCount gives a positive count.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.lornera.jubao.R;

public class ViewPagerIndicator extends View {

    private int pointCount = 0;
    private int currentIndex = 0;
    private Paint selectedPaint;
    private Paint normalPaint;
    /**
     * A value of 1 draws circles and 2 draws rectangles; any other value draws nothing and
     * measures zero height. The context-only constructor leaves it at 0.
     */
    private int pointShape;
    private int pointHeight;
    private int pointSize;
    /**
     * Style 1 paints filled shapes; any other value paints 2px outlines. In the context-only
     * constructor normalStyle stays 2, so unselected points are outlined, while the XML default
     * for both styles is 1.
     */
    private int selectedStyle = 1;
    private int normalStyle = 2;

    private int pointSpacing;
    private int currentColor;
    private int normalColor;

    /**
     * These defaults are raw pixels, not density-scaled. pointShape is never set here, so
     * setPiontShape must be called before anything shows.
     */
    public ViewPagerIndicator(Context context) {
        super(context);
        pointSize = 10;
        pointSpacing = 10;
        currentColor = Color.RED;
        normalColor = Color.WHITE;
        initPaints();
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * Reads both styles and both colors, so it must run after they are set.
     */
    private void initPaints() {
        selectedPaint = new Paint();
        normalPaint = new Paint();

        selectedPaint.setAntiAlias(true);
        if (selectedStyle == 1) {
            selectedPaint.setStyle(Style.FILL);
        } else {
            selectedPaint.setStyle(Style.STROKE);
            selectedPaint.setStrokeWidth(2.0f);
        }
        selectedPaint.setColor(currentColor);

        normalPaint.setAntiAlias(true);
        if (normalStyle == 1) {
            normalPaint.setStyle(Style.FILL);
        } else {
            normalPaint.setStyle(Style.STROKE);
            normalPaint.setStrokeWidth(2.0f);
        }
        normalPaint.setColor(normalColor);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        try {
            pointSize = array.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpiPointSize, 10);
            pointHeight = array.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpiPointHeight, 10);
            pointShape = array.getInteger(R.styleable.ViewPagerIndicator_vpiPointShape, 1);
            pointSpacing = array.getDimensionPixelSize(R.styleable.ViewPagerIndicator_vpiPointSpacing, 10);
            currentColor = array.getColor(R.styleable.ViewPagerIndicator_vpiCurrentColor, Color.RED);
            normalColor = array.getColor(R.styleable.ViewPagerIndicator_vpiNormalColor, Color.WHITE);
            selectedStyle = array.getInteger(R.styleable.ViewPagerIndicator_vpiCurrentStyle, 1);
            normalStyle = array.getInteger(R.styleable.ViewPagerIndicator_vpiNormalStyle, 1);
        } finally {
            array.recycle();
        }
    }

    /**
     * Each point sits in a square cell whose side is pointSize + pointSpacing. The radius is
     * pointSize / 2 by integer division, so a size of 11 gives a radius of 5.
     */
    private void drawCircles(Canvas canvas) {
        PointF currentPointCenter;
        for (int i = 0; i < pointCount; i++) {
            currentPointCenter = getPointCenter(i);
            if (i == currentIndex) {
                canvas.drawCircle(currentPointCenter.x, currentPointCenter.y, pointSize / 2, selectedPaint);
            } else {
                canvas.drawCircle(currentPointCenter.x, currentPointCenter.y, pointSize / 2, normalPaint);
            }
        }
    }

    private PointF getPointCenter(int position) {
        // With size 10 and spacing 10, index 2 is centred at x = 20 * 2 + 10 = 50 and y = 10.
        int centerx = (pointSize + pointSpacing) * position + (pointSize + pointSpacing) / 2;
        int centery = (pointSize + pointSpacing) / 2;
        return new PointF(centerx, centery);
    }

    private void drawRects(Canvas canvas) {
        float leftX;
        for (int i = 0; i < pointCount; i++) {
            // Rectangles start at the cell's left edge with no half-spacing offset, and run
            // pointHeight down from the top.
            leftX = (pointSize + pointSpacing) * i;
            if (i == currentIndex) {
                canvas.drawRect(leftX, 0, leftX + pointSize, pointHeight, selectedPaint);
            } else {
                canvas.drawRect(leftX, 0, leftX + pointSize, pointHeight, normalPaint);
            }
        }
    }

    public void setCurrentPoint(int point) {
        // The index is not range-checked; one outside 0 to pointCount - 1 leaves no point
        // highlighted. postInvalidate may be called from a non-UI thread.
        currentIndex = point;
        this.postInvalidate();
    }

    public int getPointCount() {
        return pointCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pointCount == 0) {
            return;
        }
        switch (pointShape) {
            case 1:
                drawCircles(canvas);
                break;
            case 2:
                drawRects(canvas);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        if (pointCount == 0) {
            setMeasuredDimension(0, 0);
        } else {
            width = (pointSize + pointSpacing) * pointCount;
            switch (pointShape) {
                case 1:
                    // Circles take a full cell height so the spacing is split above and below; for
                    // example, 10 + 10 gives 20px.
                    height = pointSize + pointSpacing;
                    break;
                case 2:
                    height = pointHeight;
                    break;
                default:
                    height = 0;
                    break;
            }
            setMeasuredDimension(width, height);
        }

    }

    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
        selectedPaint.setColor(this.currentColor);
        this.requestLayout();
    }

    public void setPiontShape(int shape) {
        this.pointShape = shape;
        this.requestLayout();
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
        this.requestLayout();
    }

    /**
     * These two setters request neither layout nor redraw, so the new value shows only on the next
     * measure or draw triggered elsewhere.
     */
    public void setPointHeight(int pointHeight) {
        this.pointHeight = pointHeight;
    }

    public void setPointSize(int pointSize) {
        this.pointSize = pointSize;
    }
}
