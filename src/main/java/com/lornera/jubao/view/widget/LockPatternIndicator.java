/*
 * Draws a small grid of filled circles that mirrors a gesture pattern, colouring each circle as
 * normal, selected or error. Cells live in a map keyed by zero-padded row and column strings such
 * as "001-002", and a pattern string is a list of these keys joined by "&". onDraw picks one
 * string and one state: the in-progress drawing string as selected if it is set, otherwise the
 * stored pattern as selected or error depending on patternValid. Cell states persist between
 * draws. Only resetCells, which the constructor and clearPattern(false) call, returns them to
 * normal.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.lornera.jubao.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于显示手势图案的组件
 *
 */
public class LockPatternIndicator extends View {
    private Paint normalPaint;
    private Paint selectedPaint;
    private Paint errorPaint;

    private int cellSize;
    private int rowCount, columnCount;
    private int circleSize;
    private int normalColor, selectedColor, errorColor;

    private String drawingStr;
    private boolean patternValid;
    private String patternStr;

    /**
     * Grid cells keyed as three-digit row, a dash, then three-digit column.
     */
    private Map<String, Cell> cells;

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
        resetCells();
    }

    /**
     * 返回指定行和列的圆的位置
     */
    private Point cellToPoint(int row, int col) {
        // Places each centre at (index + 1) cell sizes minus half a circle, with the row on x and
        // the column on y. With cellSize 40 and circleSize 40, index 0 maps to 20 and index 2 maps
        // to 100.
        Point point = new Point();

        int baseX = (row + 1) * cellSize - circleSize / 2;
        int currentY = (col + 1) * cellSize - circleSize / 2;
        point.set(baseX, currentY);

        return point;
    }


    private void initPaints() {
        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        normalPaint.setAntiAlias(true);
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setColor(normalColor);

        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(selectedColor);

        errorPaint.setStyle(Paint.Style.FILL);
        errorPaint.setAntiAlias(true);
        errorPaint.setColor(errorColor);

    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockPatternIndicator);
        try {
            // When the size attributes are absent, the defaults are 40 raw pixels, not dp.
            cellSize = a.getDimensionPixelSize(R.styleable.LockPatternIndicator_lpicCellSize, 40);
            circleSize = a.getDimensionPixelSize(R.styleable.LockPatternIndicator_lpieCircleSize, 40);
            columnCount = a.getInt(R.styleable.LockPatternIndicator_lpifColumnCount, 3); //列数
            rowCount = a.getInt(R.styleable.LockPatternIndicator_lpiaRowCount, 3); //行数
            normalColor = a.getColor(R.styleable.LockPatternIndicator_lpidNormalColor, Color.RED); //手势密码未选中的颜色
            selectedColor = a.getColor(R.styleable.LockPatternIndicator_lpigSelectedColor, Color.GREEN);//手势密码选中的颜色
            errorColor = a.getColor(R.styleable.LockPatternIndicator_lpibErrorColor, Color.RED);//手势密码错误的颜色
        } finally {
            a.recycle();
        }
    }

    private enum CellState {
        Normal, Selected, Error
    }

    ;

    /**
     * 绘制手势图案
     *
     * @param str       手势代号
     * @param cellState 图案的状态
     */
    private void drawCells(Canvas canvas, String str, CellState cellState) {
        // First marks the cells named in str with cellState, then paints every cell with the paint
        // for its current state. Cells marked by earlier draws therefore keep their colour.
        updateCellStates(str, cellState);
        canvas.save();

        int radius = circleSize / 2;
        for (Cell cell : cells.values()) {

            Point point = cellToPoint(cell.getRow(), cell.getColumn());
            CellState state = cell.getState();

            switch (state) {
                case Normal:
                    canvas.drawCircle(point.x, point.y, radius, normalPaint);
                    break;
                case Selected:
                    canvas.drawCircle(point.x, point.y, radius, selectedPaint);
                    break;
                case Error:
                    canvas.drawCircle(point.x, point.y, radius, errorPaint);
                    break;
            }
        }
        canvas.restore();
    }

    private void updateCellStates(String str, CellState state) {
        if ((str == null) || str.length() == 0) {
            return;
        }

        // Keys that are not in the map, such as ones outside the grid or badly formed, are skipped
        // without error.
        String[] cellKeys = str.split("&");
        if (cellKeys == null || cellKeys.length == 0) {
            return;
        }

        for (String key : cellKeys) {
            Cell cell = cells.get(key);
            if (cell != null) {
                cell.setState(state);
            }
        }
    }

    /**
     * 重置所有cell的状态为normal
     */
    private void resetCells() {
        // The first call builds rowCount times columnCount cells. Later calls only reset their
        // states, so the grid size is fixed after construction.
        if (cells == null) {
            cells = new HashMap<>();
            for (int col = 0; col < columnCount; col++) {
                for (int row = 0; row < rowCount; row++) {
                    Cell cell = new Cell(col, row, CellState.Normal);
                    String key = String.format("%03d", row) + "-" + String.format("%03d", col);
                    cells.put(key, cell);
                }
            }
        } else {
            for (Cell cell : cells.values()) {
                cell.setState(CellState.Normal);
            }
        }

    }

    public void setDrawingPattern(String str) {
        // Replaces any drawing string held and redraws.
        this.drawingStr = str;
        // Also forces patternValid to true. If null is later passed here, onDraw falls back to the
        // stored pattern and draws it as selected.
        this.patternValid = true;
        invalidate();
    }

    public void setPattern(String pattern, boolean valid) {
        this.patternStr = pattern;
        this.patternValid = valid;
        invalidate();
    }

    /**
     * Passing true does nothing. Passing false drops the stored pattern and resets all cells, but
     * it leaves any drawing string in place, and a drawing string still takes priority in onDraw.
     */
    public void clearPattern(boolean init) {
        if (!init) {
            this.patternStr = null;
            resetCells();
            invalidate();
        }
    }

    public String getPatternStr() {
        return this.patternStr;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An in-progress drawing string takes priority over the stored pattern.
        if (drawingStr != null) {
            drawCells(canvas, drawingStr, CellState.Selected);
        } else {
            // With no pattern, updateCellStates returns early, so this only repaints the cells'
            // current states.
            if (patternStr == null) {
                drawCells(canvas, patternStr, CellState.Normal);
            } else if (patternValid) {
                drawCells(canvas, patternStr, CellState.Selected);
            } else {
                drawCells(canvas, patternStr, CellState.Error);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and sizes the view as cellSize per column wide and
        // cellSize per row high. For example, a 3 by 3 grid at 40 px gives 120 by 120.
        setMeasuredDimension(cellSize * columnCount, cellSize * rowCount);
    }

    /**
     * Stores the pattern without invalidating or changing patternValid, so it only shows on the
     * next redraw.
     */
    public void setPatternStr(String pattern) {
        this.patternStr = pattern;
    }

    /**
     * Holds one circle's grid position and its mutable draw state.
     */
    private class Cell {
        private int row;
        private int column;
        private CellState state;

        public Cell(int row, int column, CellState state) {
            setRow(row);
            setColumn(column);
            setState(state);
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public void setState(CellState state) {
            this.state = state;
        }

        public int getColumn() {
            return column;
        }

        public void setColumn(int column) {
            this.column = column;
        }

        public CellState getState() {
            return state;
        }
    }

}
