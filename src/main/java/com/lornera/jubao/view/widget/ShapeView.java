/*
 * Draws one figure across the whole view, chosen by shape: 0 a rectangle, 1 an oval, 2 a drawable
 * resource scaled to the view, 3 a dashed line; any other value draws nothing. style decides in
 * the constructor whether the rectangle and oval are filled, outlined or both. Each onDraw builds
 * its paint afresh, and for images decodes the bitmap afresh, from the current width and height.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lornera.jubao.R;

public class ShapeView extends View {

    private int shape;

    private int style;

    private boolean fillEnabled = false;

    private boolean strokeEnabled = false;

    private float strokeWidth;

    private int strokeColor;

    private int fillColor;

    private int imageResId;

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // strokeWidth is read as a plain float, not a dimension, and is used as pixels; it
        // defaults to 2.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeView);
        try {
            shape = typedArray.getInt(R.styleable.ShapeView_svcShape, 0);
            style = typedArray.getInt(R.styleable.ShapeView_svfStyle, 0);
            fillColor = typedArray.getColor(R.styleable.ShapeView_svaFillColor, Color.WHITE);
            strokeColor = typedArray.getColor(R.styleable.ShapeView_svdStrokeColor, Color.WHITE);
            strokeWidth = typedArray.getFloat(R.styleable.ShapeView_sveStrokeWidth, 2f);
            imageResId = typedArray.getResourceId(R.styleable.ShapeView_svbImage, R.drawable.icon_invest_repayplan_active);
        } finally {
            typedArray.recycle();
        }
        // Styles 1 and 3 both give an outline only; an unknown style leaves both flags false, so
        // rectangles and ovals draw nothing.
        switch (style) {
            case 0:
                fillEnabled = true;
                strokeEnabled = false;
                break;
            case 1:
                fillEnabled = false;
                strokeEnabled = true;
                break;
            case 2:
                fillEnabled = true;
                strokeEnabled = true;
                break;
            case 3:
                fillEnabled = false;
                strokeEnabled = true;
                break;
        }
    }

    private void drawImage(Canvas canvas, float width, float height) {
        RectF targetRect = new RectF(0, 0, width, height);
        // The resource is decoded on every draw; a null source rect scales the whole bitmap into
        // the view.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageResId);
        canvas.drawBitmap(bitmap, null, targetRect, null);
    }

    private void drawRect(Canvas canvas, float width, float height) {
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        if (fillEnabled) {
            RectF rectF = new RectF(0, 0, width, height);
            fillPaint.setColor(fillColor);
            fillPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rectF, fillPaint);
            canvas.save();
        }

        if (strokeEnabled) {
            // The stroke is centred on a rectangle inset by the full strokeWidth. With width 2 the
            // outline covers 1 to 3 pixels from each edge, leaving a 1-pixel margin.
            RectF rectF = new RectF(0 + strokeWidth, 0 + strokeWidth,
                    width - strokeWidth, height - strokeWidth);
            fillPaint.setColor(strokeColor);
            fillPaint.setStrokeWidth(strokeWidth);
            fillPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rectF, fillPaint);
        }
    }

    private void drawOval(Canvas canvas, float width, float height) {
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        if (fillEnabled) {
            RectF rectF = new RectF(0, 0, width, height);
            fillPaint.setColor(fillColor);
            fillPaint.setStyle(Paint.Style.FILL);
            canvas.drawOval(rectF, fillPaint);
            canvas.save();
        }

        if (strokeEnabled) {
            // Same inset geometry as the rectangle outline in drawRect.
            RectF rectF = new RectF(0 + strokeWidth, 0 + strokeWidth,
                    width - strokeWidth, height - strokeWidth);
            fillPaint.setColor(strokeColor);

            fillPaint.setStrokeWidth(strokeWidth);
            fillPaint.setStyle(Paint.Style.STROKE);
            canvas.drawOval(rectF, fillPaint);
        }
    }

    private void drawDashedLine(Canvas canvas, float width, float height) {
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(strokeColor);
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setStyle(Paint.Style.STROKE);
        // Dash pattern of 3 on, 3 off, 6 on, 3 off pixels, repeating every 15.
        fillPaint.setPathEffect(new DashPathEffect(new float[]{3, 3, 6, 3}, 0));

        Path path = new Path();
        path.moveTo(0, 0);
        // The line runs along the top edge when the view is wider than tall, else along the left
        // edge; sitting on the border, half of the stroke width falls outside the view.
        if (width > height) {
            path.lineTo(width, 0);
        } else {
            path.lineTo(0, height);
        }
        canvas.drawPath(path, fillPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();

        switch (shape) {
            case 0:
                drawRect(canvas, width, height);
                break;
            case 1:
                drawOval(canvas, width, height);
                break;
            case 2:
                drawImage(canvas, width, height);
                break;
            case 3:
                drawDashedLine(canvas, width, height);
                break;
        }
    }

    /**
     * Changes only the fill colour, so outline-only styles and the image and line shapes are
     * unaffected.
     */
    public void setColor(int color) {
        fillColor = color;
        invalidate();
    }

    /**
     * Also switches shape to 2 so the new image is what gets drawn.
     */
    public void setImage(int resId) {
        imageResId = resId;
        shape = 2;
        invalidate();
    }
}
