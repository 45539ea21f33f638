/*
 * Draws a circular face-capture mask: the whole view is filled opaque white, a transparent circle
 * is cleared in its center, and a frame drawable sized to that circle is drawn over it. The screen
 * size is read once in the constructor, from the shared collection info or else the display
 * metrics. It sets both the circle radius and where the frame is placed.
 */
package com.drabetec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.drabetec.bean.CollectInfoInstance;
import com.drabetec.util.DisplayUtil;
import com.galravo.facerecog.MResource;

@SuppressLint("DrawAllocation")
public class CircleMaskView extends ImageView {
    private static final String TAG = "CircleMaskView";
    private Paint mLinePaint;

    int heightScreen;
    int widthScreen;

    public CircleMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();

        if (CollectInfoInstance.getInstance() != null) {
            heightScreen = CollectInfoInstance.getInstance().getsHeight();
            widthScreen = CollectInfoInstance.getInstance().getsWidth();
        }
        // Falls back to the display metrics when the shared instance is absent or reports a zero
        // or negative size.
        if (heightScreen <= 0 || widthScreen <= 0) {
            Point screeSize = DisplayUtil.getScreenMetrics(context);
            heightScreen = screeSize.y;
            widthScreen = screeSize.x;
        }

    }

    private void initPaint() {
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mLinePaint.setStrokeWidth(5);
        mLinePaint.setAlpha(30);
        // CLEAR mode makes the circle erase the white fill instead of painting over it, so
        // whatever lies behind the view shows through the hole.
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        mLinePaint.setXfermode(mode);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.i(TAG, "onDraw");

        canvas.drawARGB(255, 255, 255, 255);
        int i = getWidth() / 2;
        int j = getHeight() / 2;
        // Integer division happens before scaling, e.g. height 1920: 1920/24=80, *8=640, *0.75=480
        // px radius; height 1000: 41, 328, 246.
        float f = (float) (((heightScreen / 24) * 8) * 0.75);
        Drawable selfDrawable = getResources().getDrawable(
                MResource.getIdByName(getContext(), "drawable", "face_frame"));
        // The circle is centered on the view's own size, while the frame below is centered on the
        // screen size, so the two line up when the view fills the screen.
        canvas.drawCircle(i, j, f, mLinePaint);
        // Example: width 1080 with radius 480 gives (1080-960)/2 = 60.
        int selfX = (int)((widthScreen - f*2)/2);
        int selfY = (int)((heightScreen - f*2)/2);
        selfDrawable.setBounds(new Rect(
                selfX,
                selfY,
                (int) (selfX + f * 2),
                (int) (selfY + f * 2)));
        selfDrawable.draw(canvas);
    }
}
