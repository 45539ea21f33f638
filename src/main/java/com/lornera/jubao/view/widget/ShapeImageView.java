/*
 * Draws its image clipped to a shape, optionally outlined with a stroke: a circle (shapeType 1), a
 * hexagon (shapeType 2) or a caller-supplied path. With no path it draws as a plain ImageView.
 * Shapes are built in a 100-unit reference square and scaled to the view in onDraw, while the
 * bitmap, held in a BitmapShader on fillPaint, is stretched to the view's full width and height.
 * initialize rebuilds the matrices and paints and, when a shape exists, goes through setImagePath
 * to attach the shader and stroke settings, so it runs after every image or stroke-colour change.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lornera.jubao.R;

public class ShapeImageView extends ImageView {

    /**
     * Shared by all instances; integer halves and quarters of 100 give the exact coordinates 50
     * and 25.
     */
    private static int referenceSize = 100;

    private int shapeType;

    private int strokeWidth;

    private int strokeColor;

    private Path imagePath;

    /**
     * Untransformed source that refreshImagePath copies when shapeType has no built-in shape.
     */
    private Path sourcePath;

    private Paint fillPaint;

    private Paint strokePaint;

    /**
     * pathMatrix maps the reference square onto the view; shaderMatrix maps the bitmap's pixels
     * onto the view.
     */
    private Matrix pathMatrix;

    private Matrix shaderMatrix;

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The defaults are a white stroke, width 0 (no outline) and shape 0 (plain image).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeImageView);
        try {
            strokeColor = typedArray.getColor(R.styleable.ShapeImageView_siaStrokeColor, Color.WHITE);
            strokeWidth = typedArray.getDimensionPixelSize(R.styleable.ShapeImageView_sibStrokeWidth, 0);
            shapeType = typedArray.getInt(R.styleable.ShapeImageView_sicShapeType, 0);
        } finally {
            typedArray.recycle();
        }
        // Runs after the attributes are read because getBitmapPath and updateStrokePaint use
        // shapeType, strokeColor and strokeWidth.
        initialize();
    }

    /**
     * A BitmapDrawable hands back its own bitmap; any other drawable is rendered into a new bitmap
     * of its intrinsic size on every call. A drawable without an intrinsic size reports -1,
     * createBitmap throws, and the catch turns that into a null result.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap resultBitmap = null;
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            resultBitmap = bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }

    private void initialize() {
        pathMatrix = new Matrix();
        shaderMatrix = new Matrix();
        fillPaint = new Paint();
        strokePaint = new Paint();
        Path path = getBitmapPath();
        if (path != null) {
            setImagePath(path);
        }
    }

    // Rebuilds the untransformed shape before a new matrix is applied.
    private void refreshImagePath() {
        if (imagePath != null) {
            Path path = getBitmapPath();
            // A built-in shape is rebuilt from scratch, otherwise sourcePath is copied, so the
            // in-place transform in onDraw leaves sourcePath unchanged.
            imagePath = path != null ? path : new Path(sourcePath);
        }
    }

    private void updateShader() {
        Drawable drawable = getDrawable();
        Bitmap bitmap = drawableToBitmap(drawable);
        if (bitmap != null) {
            BitmapShader bitmapShader = new BitmapShader(
                    bitmap,
                    Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP
            );
            fillPaint.setAntiAlias(true);
            fillPaint.setFilterBitmap(true);
            fillPaint.setDither(true);
            fillPaint.setShader(bitmapShader);
        }
    }

    private void updateStrokePaint() {
        strokePaint.setAntiAlias(true);
        strokePaint.setFilterBitmap(true);
        strokePaint.setDither(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    private Path getBitmapPath() {
        Path path = null;
        switch (shapeType) {
            case 1:
                path = getCirclePath();
                break;
            case 2:
                path = getHexagonPath();
                break;
        }
        return path;
    }

    private Path getCirclePath() {
        Path path = new Path();
        path.addCircle(referenceSize / 2, referenceSize / 2, referenceSize / 2, Path.Direction.CCW);
        return path;
    }

    /**
     * A pointy-top regular hexagon of radius 50 around (50, 50): 50·√3/2 ≈ 43.3, so the vertices
     * are (50,0), (93.3,25), (93.3,75), (50,100), (6.7,75) and (6.7,25), leaving about 6.7 units
     * clear on the left and right.
     */
    private Path getHexagonPath() {
        Path path = new Path();
        path.moveTo(referenceSize / 2, 0);
        path.lineTo(referenceSize / 2 + referenceSize / 2 * (float) Math.sqrt(3) / 2,
                referenceSize / 2 - referenceSize / 4);
        path.lineTo(referenceSize / 2 + referenceSize / 2 * (float) Math.sqrt(3) / 2,
                referenceSize / 2 + referenceSize / 4);
        path.lineTo(referenceSize / 2,
                referenceSize / 2 + referenceSize / 2);
        path.lineTo(referenceSize / 2 - referenceSize / 2 * (float) Math.sqrt(3) / 2,
                referenceSize / 2 + referenceSize / 4);
        path.lineTo(referenceSize / 2 - referenceSize / 2 * (float) Math.sqrt(3) / 2,
                referenceSize / 2 - referenceSize / 4);
        path.close();
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (imagePath == null) {
            super.onDraw(canvas);
            return;
        }
        Drawable drawable = getDrawable();
        Bitmap bitmap = drawableToBitmap(drawable);
        if (bitmap == null) {
            return;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Example: a 200×300 view with a 400×400 bitmap scales the path by 2 and 3 and the shader
        // by 0.5 and 0.75, so the image is stretched to the view whatever its aspect ratio.
        float widthScale = viewWidth / (float) referenceSize;
        float heightScale = viewHeight / (float) referenceSize;
        pathMatrix.reset();
        shaderMatrix.reset();
        pathMatrix.postScale(widthScale, heightScale);
        shaderMatrix.postScale(viewWidth / (float) bitmapWidth, viewHeight / (float) bitmapHeight);
        fillPaint.getShader().setLocalMatrix(shaderMatrix);
        // transform mutates the path in place, so a fresh untransformed path is taken before each
        // scaling.
        refreshImagePath();
        imagePath.transform(pathMatrix);
        canvas.drawPath(imagePath, fillPaint);
        if (strokeWidth > 0) {
            // The outline is shrunk by strokeWidth and shifted by half of it so the centred stroke
            // stays inside the view. A 200-pixel side with stroke 10 scales by 1.9 and moves 5,
            // putting the line at 5..195 and the stroke's edges at 0..200.
            widthScale = (viewWidth - strokeWidth) / (float) referenceSize;
            heightScale = (viewHeight - strokeWidth) / (float) referenceSize;
            pathMatrix.reset();
            pathMatrix.postScale(widthScale, heightScale);
            pathMatrix.postTranslate(strokeWidth / 2, strokeWidth / 2);
            refreshImagePath();
            imagePath.transform(pathMatrix);
            canvas.drawPath(imagePath, strokePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initialize();
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initialize();
        invalidate();
    }

    /**
     * Coordinates are in the 0..100 reference square. With shapeType 1 or 2, onDraw replaces a
     * custom path with the built-in shape.
     */
    public void setImagePath(Path path) {
        imagePath = path;
        sourcePath = path;
        updateShader();
        updateStrokePaint();
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initialize();
        invalidate();
    }

    /**
     * Applied through initialize, which rebuilds both paints but sets up the stroke paint only
     * when shapeType yields a shape.
     */
    public void setPathLineColor(int color) {
        strokeColor = color;
        initialize();
        invalidate();
    }
}
