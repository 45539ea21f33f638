/*
 * Draws the scanning overlay and supplies the framing rectangle. Each onDraw recomputes the
 * centred box from the view size and pushes it to CameraManager when it has changed, so the camera
 * side scales the same box the user sees. The dimension setters act only as a width-to-height
 * ratio and take effect on the next draw.
 */
package com.evrozo.ocr.scanner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.evrozo.ocr.scanner.camera.CameraManager;

/**
 * 取景框：四周遮罩、框线、对齐线与提示文字。框的宽高比横屏取 barcode 尺寸、竖屏取 qrcode 尺寸，
 * 框宽占视图宽度的 85%（竖屏 65%）；计算出的框交给 CameraManager
 */
public class ScanBoxView extends View {
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    private int mBarcodeRectWidth = 85;
    private int mBarcodeRectHeight = 54;
    private int mQRCodeRectWidth = 65;
    private int mQRCodeRectHeight = 41;
    /**
     * A value above 0 turns the border green; 0 leaves it white.
     */
    private int alignmentLine = 0;
    private String myTipText = "";

    public ScanBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        borderPaint.setColor(Color.GREEN);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4f);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        invalidate();
    }

    public void drawViewfinder() {
        invalidate();
    }

    /** 对齐线：0 不显示，其他值为已对齐的边数 */
    public void setAlignmentLine(int line) {
        alignmentLine = line;
        invalidate();
    }

    public void clearPointProgress() {
        alignmentLine = 0;
        invalidate();
    }

    public void setmBarcodeRectWidth(int width) {
        mBarcodeRectWidth = width;
    }

    public void setBarcodeRectHeight(int height) {
        mBarcodeRectHeight = height;
    }

    public void setmQRCodeRectWidth(int width) {
        mQRCodeRectWidth = width;
    }

    public void setmQRCodeRectHeight(int height) {
        mQRCodeRectHeight = height;
    }

    public void setMyTipText(String text) {
        myTipText = text == null ? "" : text;
        invalidate();
    }

    private Rect boxRect() {
        int width = getWidth();
        int height = getHeight();
        boolean landscape = width > height;
        // Portrait 1080 x 1920 gives a box 702 wide and 702 * 41 / 65 = 442 high, at left 189 and
        // top 739. Landscape 1920 x 1080 gives 1632 wide and 1632 * 54 / 85 = 1036 high, at left
        // 144 and top 22. Integer division rounds down.
        int boxWidth = width * (landscape ? 85 : 65) / 100;
        int boxHeight = landscape ? boxWidth * mBarcodeRectHeight / mBarcodeRectWidth
                : boxWidth * mQRCodeRectHeight / mQRCodeRectWidth;
        int left = (width - boxWidth) / 2;
        int top = (height - boxHeight) / 2;
        return new Rect(left, top, left + boxWidth, top + boxHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before layout the size is 0, and no box is computed or pushed.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Rect box = boxRect();
        // Pushed only when it differs, because setFramingRect also drops the camera's cached
        // preview rectangle.
        if (cameraManager != null && !box.equals(cameraManager.getFramingRect())) {
            cameraManager.setFramingRect(box);
        }
        // Four strips darken everything outside the box: above, left, right and below.
        canvas.drawRect(0, 0, getWidth(), box.top, maskPaint);
        canvas.drawRect(0, box.top, box.left, box.bottom, maskPaint);
        canvas.drawRect(box.right, box.top, getWidth(), box.bottom, maskPaint);
        canvas.drawRect(0, box.bottom, getWidth(), getHeight(), maskPaint);
        // Replaces the colour set in the constructor on every draw.
        borderPaint.setColor(alignmentLine > 0 ? Color.GREEN : Color.WHITE);
        canvas.drawRect(box, borderPaint);
        // Centred under the box, two text heights below its bottom edge.
        canvas.drawText(myTipText, getWidth() / 2f, box.bottom + textPaint.getTextSize() * 2, textPaint);
    }
}
