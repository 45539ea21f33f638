/*
 * Shows the image clipped to a shape whose top edge is an upward-bulging curve and whose sides and
 * bottom are straight. Each image setter turns the current drawable into a bitmap. updateShader
 * then wraps that bitmap in a clamped BitmapShader on the shared paint and sets a matrix that
 * stretches it to the view's width and height. onDraw fills the curved path with that paint, so
 * nothing appears until both a bitmap and a size exist. Shader work asked for before the
 * constructor finishes is deferred through pendingUpdate and replayed by markReady.
 */
package com.lornera.jubao.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ArcImageView extends AppCompatImageView {

    /**
     * Bitmaps built from non-bitmap drawables use ARGB_8888, which keeps an alpha channel for
     * transparent areas.
     */
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    private BitmapShader shader;
    private Bitmap bitmap;
    private final Paint paint;
    private final RectF viewRect;

    private final Matrix matrix;

    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * Set when updateShader runs before viewReady, for example if the superclass constructor calls
     * an overridden image setter while paint and matrix are still unassigned.
     */
    private boolean pendingUpdate;
    private boolean viewReady;

    private boolean skipArc = false;

    public ArcImageView(Context context) {
        super(context);

        // ImageView fields
        this.viewRect = new RectF();
        this.matrix = new Matrix();
        this.paint = new Paint();

        // Runs only after paint, matrix and viewRect exist, so any shader update deferred during
        // super() can now use them safely.
        markReady();
    }

    public ArcImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ImageView fields
        this.viewRect = new RectF();
        this.matrix = new Matrix();
        this.paint = new Paint();

        markReady();
    }

    /**
     * A BitmapDrawable yields its own bitmap. Any other drawable is drawn into a new bitmap of its
     * intrinsic size, and a ColorDrawable into a 2x2 one because it reports no intrinsic size. A
     * null drawable, or an exception while creating or drawing (such as a zero or negative
     * intrinsic size), leaves the result null.
     */
    private Bitmap drawableToBitmap(
            final Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                try {
                    final Bitmap created;
                    if (drawable instanceof ColorDrawable) {
                        created = Bitmap.createBitmap(2, 2, bitmapConfig);
                    } else {
                        created = Bitmap.createBitmap(
                                drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight(),
                                bitmapConfig
                        );
                    }

                    final Canvas canvas = new Canvas(created);
                    // The bounds must match the canvas, or the drawable would draw at whatever
                    // bounds it already had.
                    drawable.setBounds(
                            0,
                            0,
                            canvas.getWidth(),
                            canvas.getHeight()
                    );
                    drawable.draw(canvas);
                    bitmap = created;
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    private void markReady() {
        viewReady = true;
        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    /**
     * When skipArc is set, no bitmap is kept and onDraw falls back to normal ImageView drawing.
     * Otherwise the drawable the superclass now holds is converted and the shader rebuilt.
     */
    private void updateBitmap() {
        if (skipArc) {
            bitmap = null;
        } else {
            bitmap = drawableToBitmap(getDrawable());
        }
        updateShader();
    }

    /**
     * Before the view is ready, this only records the request. When both width and height are 0,
     * it waits, because onSizeChanged calls it again once a size is known.
     */
    private void updateShader() {
        if (!viewReady) {
            pendingUpdate = true;
            return;
        }

        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }

        // With no bitmap it only requests a redraw, and onDraw then draws nothing.
        if (bitmap == null) {
            invalidate();
            return;
        }

        shader = new BitmapShader(
                bitmap,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP
        );
        paint.setAntiAlias(true);
        paint.setShader(shader);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        viewRect.set(createViewRect());
        updateMatrix();

        invalidate();
    }

    private RectF createViewRect() {
        return new RectF(
                0,
                0,
                getWidth(),
                getHeight()
        );
    }

    /**
     * Scales each axis independently so the bitmap exactly fills viewRect, which does not keep the
     * aspect ratio. For example, a 100x50 bitmap in a 400x300 view gets scaleX 4 and scaleY 6.
     * Because each scale fills its axis, totalVertical and totalHorizontal come out as 0 apart
     * from float rounding, and the rounded translations reduce to viewRect's left and top.
     */
    private void updateMatrix() {
        matrix.set(null);

        final float bitmapHeight = this.bitmapHeight;
        final float viewHeight = viewRect.height();
        final float scaleY = viewHeight / bitmapHeight;
        final float totalVertical = viewHeight - bitmapHeight * scaleY;
        final float originY = totalVertical * 0.5f;

        final float bitmapWidth = this.bitmapWidth;
        final float viewWidth = viewRect.width();
        final float scaleX = viewWidth / bitmapWidth;
        final float totalHorizontal = viewWidth - bitmapWidth * scaleX;
        final float originX = totalHorizontal * 0.5f;

        matrix.setScale(scaleX, scaleY);
        final float xTranslation = (int) (originX + 0.5f) + viewRect.left;
        final float yTranslation = (int) (originY + 0.5f) + viewRect.top;
        matrix.postTranslate(xTranslation, yTranslation);

        shader.setLocalMatrix(matrix);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The plain ImageView path is used when skipArc is set; the arc path below needs the
        // shader built from bitmap.
        if (skipArc) {
            super.onDraw(canvas);
            return;
        }
        if (bitmap == null) {
            return;
        }

        // The sides start at height/14 using integer division, which is 20 for a 280-pixel view.
        // The control point sits the same distance above the top, so the curve's midpoint is at y
        // = 0.25*20 + 0.5*(-20) + 0.25*20 = 0, and the arc just touches the top edge at the
        // horizontal center.
        Path path = new Path();
        path.moveTo(0, getHeight());
        path.lineTo(0, getHeight() / 14);
        int controlPointHeight = getHeight() / 14;
        path.quadTo(getWidth() / 2, -controlPointHeight, getWidth(), getHeight() / 14);
        path.lineTo(getWidth(), getHeight());
        path.close();

        canvas.drawPath(path, paint);
    }

    @Override
    @SuppressWarnings({
            "SuspiciousNameCombination"
    })
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    //////////////////////////////////////////////////////////////////////////
    // From ImageView
    //////////////////////////////////////////////////////////////////////////

    @Override
    public void setAdjustViewBounds(final boolean adjustViewBounds) {
        // Only true is rejected; false is ignored and never passed to the superclass.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        // Each image setter lets the superclass store the drawable first, because updateBitmap
        // reads it back through getDrawable.
        super.setImageBitmap(bitmap);
        updateBitmap();
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBitmap();
    }

    @Override
    public void setImageResource(final int resource) {
        super.setImageResource(resource);
        updateBitmap();
    }

    @Override
    public void setImageURI(final Uri uri) {
        super.setImageURI(uri);
        updateBitmap();
    }

    @Override
    public void setPadding(
            final int left,
            final int top,
            final int right,
            final int bottom
    ) {
        // Padding changes rebuild the shader, but viewRect always spans the full view, so padding
        // does not inset the drawn shape.
        super.setPadding(left, top, right, bottom);
        updateShader();
    }

    @TargetApi(17)
    @Override
    public void setPaddingRelative(
            final int start,
            final int top,
            final int end,
            final int bottom
    ) {
        super.setPaddingRelative(start, top, end, bottom);
        updateShader();
    }
}
