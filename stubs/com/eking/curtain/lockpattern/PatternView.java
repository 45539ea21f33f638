/*
 * Stand-in for the curtain UI kit's gesture-lock view (com.eking.curtain.lockpattern.PatternView),
 * written from the app's calls. A 3x3 grid of cells numbered 1 to 9 row by row; a finger drawn
 * across it adds each cell it reaches once. The pattern is read as the cell numbers joined with
 * "&" (e.g. "1&2&3&6"). Listeners hear each added cell, the finished pattern (finger lifted) and
 * a clear. The Wrong display mode draws the pattern in red until it is cleared.
 */
package com.eking.curtain.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternView extends View {

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface CellAddedListener {
        void onCellAdded();
    }

    public interface PatternDetectedListener {
        void onPatternDetected();
    }

    public interface PatternClearedListener {
        void onPatternCleared();
    }

    private final List<Integer> cells = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode displayMode = DisplayMode.Correct;
    private CellAddedListener cellAddedListener;
    private PatternDetectedListener patternDetectedListener;
    private PatternClearedListener patternClearedListener;
    private float fingerX = -1f;
    private float fingerY = -1f;
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public PatternView(Context context) {
        this(context, null);
    }

    public PatternView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPatternCellAddedListener(CellAddedListener listener) {
        cellAddedListener = listener;
    }

    public void setOnPatternDetectedListener(PatternDetectedListener listener) {
        patternDetectedListener = listener;
    }

    public void setOnPatternClearedListener(PatternClearedListener listener) {
        patternClearedListener = listener;
    }

    public String getPatternString() {
        StringBuilder buf = new StringBuilder();
        for (int cell : cells) {
            if (buf.length() > 0) {
                buf.append('&');
            }
            buf.append(cell);
        }
        return buf.toString();
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        removeCallbacks(clearRunnable);
        cells.clear();
        displayMode = DisplayMode.Correct;
        invalidate();
        if (patternClearedListener != null) {
            patternClearedListener.onPatternCleared();
        }
    }

    public void clearPatternDelayed(long delayMillis) {
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, delayMillis);
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float originX() {
        return (getWidth() - cellSize() * 3) / 2f;
    }

    private float originY() {
        return (getHeight() - cellSize() * 3) / 2f;
    }

    /** The cell (1 to 9) whose dot is under the point, or 0. */
    private int cellAt(float x, float y) {
        float size = cellSize();
        if (size <= 0) {
            return 0;
        }
        int col = (int) ((x - originX()) / size);
        int row = (int) ((y - originY()) / size);
        if (x < originX() || y < originY() || col > 2 || row > 2) {
            return 0;
        }
        float cx = originX() + (col + 0.5f) * size;
        float cy = originY() + (row + 0.5f) * size;
        float radius = size * 0.35f;
        if ((x - cx) * (x - cx) + (y - cy) * (y - cy) > radius * radius) {
            return 0;
        }
        return row * 3 + col + 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clearRunnable);
                if (!cells.isEmpty()) {
                    clearPattern();
                }
                displayMode = DisplayMode.Correct;
                // fall through: the first touch may already be on a cell
            case MotionEvent.ACTION_MOVE:
                fingerX = event.getX();
                fingerY = event.getY();
                int cell = cellAt(fingerX, fingerY);
                if (cell != 0 && !cells.contains(cell)) {
                    cells.add(cell);
                    if (cellAddedListener != null) {
                        cellAddedListener.onCellAdded();
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                fingerX = -1f;
                invalidate();
                if (!cells.isEmpty() && patternDetectedListener != null) {
                    patternDetectedListener.onPatternDetected();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                fingerX = -1f;
                clearPattern();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = cellSize();
        int active = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(51, 153, 255);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 1; i <= 9; i++) {
            float cx = originX() + ((i - 1) % 3 + 0.5f) * size;
            float cy = originY() + ((i - 1) / 3 + 0.5f) * size;
            paint.setColor(cells.contains(i) ? active : Color.LTGRAY);
            canvas.drawCircle(cx, cy, size * 0.12f, paint);
        }
        paint.setColor(active);
        paint.setStrokeWidth(size * 0.04f);
        for (int i = 1; i < cells.size(); i++) {
            int a = cells.get(i - 1) - 1;
            int b = cells.get(i) - 1;
            canvas.drawLine(originX() + (a % 3 + 0.5f) * size, originY() + (a / 3 + 0.5f) * size,
                    originX() + (b % 3 + 0.5f) * size, originY() + (b / 3 + 0.5f) * size, paint);
        }
        if (fingerX >= 0 && !cells.isEmpty()) {
            int last = cells.get(cells.size() - 1) - 1;
            canvas.drawLine(originX() + (last % 3 + 0.5f) * size, originY() + (last / 3 + 0.5f) * size,
                    fingerX, fingerY, paint);
        }
    }
}
