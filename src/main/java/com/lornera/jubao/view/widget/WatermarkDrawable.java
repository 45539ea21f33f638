/*
 * Paints a tiled text watermark. The whole canvas is first filled with a background color, then
 * the text is drawn in a grid of square cells on a canvas rotated about the centre of the bounds.
 * Builder collects optional settings, where zero means "use the default". The private constructor
 * turns those into defaults, configures one Paint and measures the text once, and draw reuses that
 * width on every frame.
 */
package com.lornera.jubao.view.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.belvolia.fincloud.mobile.lib.app.DeviceTool;

import java.io.Serializable;

/**
 * 文字水印
 */
public class WatermarkDrawable extends Drawable implements Serializable {

    private String text;
    private Paint paint;

    /**
     * Pixel width of text under paint, measured once in the constructor; draw uses it to centre
     * each copy of the text inside its cell.
     */
    private int textWidth;
    private int backgroundColor;
    /**
     * Number of cells across the bounds; the constructor keeps 2 unless it is given a positive
     * value.
     */
    private int columns = 2;

    /**
     * Degrees the canvas is turned before tiling; -45 is kept whenever the caller passes 0, so the
     * builder cannot ask for an unrotated watermark.
     */
    private int rotation = -45;

    private WatermarkDrawable(String text, float textSize, int textColor, int backgroundColor, int columns, int rotation) {
        this.text = text;

        // Starts as white and is replaced only by a non-zero backgroundColor argument.
        this.backgroundColor = Color.rgb(255, 255, 255);
        paint = new Paint();

        if (columns > 0) {
            this.columns = columns;
        }

        // textSize, textColor, backgroundColor and rotation all treat 0 as unset, so a fully
        // transparent black color (value 0) cannot be chosen for the text or the background.
        float defaultTextSize = DeviceTool.sp2px(16);
        if (textSize == 0) {
            textSize = defaultTextSize;
        }
        int defaultTextColor = Color.rgb(240, 240, 240);
        if (textColor == 0) {
            textColor = defaultTextColor;
        }
        if (backgroundColor != 0) {
            this.backgroundColor = backgroundColor;
        }
        if (rotation != 0) {
            this.rotation = rotation;
        }

        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);

        // The text is measured here, so the Builder's setText has to be called before build.
        textWidth = (int) paint.measureText(text);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawColor(backgroundColor);
        // The state saved here is restored at both exits of draw, so the rotation does not carry
        // over to later drawing on the same canvas.
        canvas.save();

        canvas.rotate(rotation, bounds.width() / 2, bounds.height() / 2);

        // Each cell is a square whose side is width / columns. If the bounds are narrower than the
        // column count this is 0: draw then stops with only the background painted, which also
        // avoids dividing by zero below.
        int widthPerColum = bounds.width() / columns;
        if (widthPerColum == 0) {
            canvas.restore();
            return;
        }
        // Example: bounds of 1080x1920 with 2 columns give cells of 540, and rows = 1920 / 540 + 1
        // = 4.
        int rows = bounds.height() / widthPerColum + 1;
        // Both loops start one cell before the edge and run one past it, so the rotated grid still
        // reaches the corners of the bounds. With 2 columns and 4 rows, i runs from -1 to 2 and j
        // from -1 to 3.
        for (int i = -1; i < columns + 1; i++) {
            for (int j = -1; j < rows; j++) {
                int x = i * widthPerColum + (widthPerColum - textWidth) / 2;
                // Each column is shifted down by half a cell per column index, which staggers
                // neighbours diagonally. With cells of 540, i = 1 and j = 0 give y = 0 + 270 + 270
                // = 540.
                int y = (int) (j * widthPerColum + i * 0.5 * widthPerColum) + widthPerColum / 2;

                canvas.drawText(text, x, y, paint);
            }
        }

        canvas.restore();

    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Reports OPAQUE; draw paints backgroundColor over the whole canvas before any text.
        return PixelFormat.OPAQUE;
    }

    /**
     * Fields left unset stay 0, the value the constructor reads as "use the default".
     */
    public static class Builder {
        private String text;
        private float textSize;
        private int backgroundColor;
        private int textColor;
        private int rotation;
        private int columns;

        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public WatermarkDrawable build() {
            return new WatermarkDrawable(text, textSize, textColor, backgroundColor, columns, rotation);
        }

        public Builder setColumns(int columns) {
            this.columns = columns;
            return this;
        }

        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }
    }


}
