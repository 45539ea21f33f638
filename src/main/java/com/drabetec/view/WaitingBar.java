/*
 * A waiting indicator row of three dots in which a single highlighted dot steps left to right
 * every 200 ms and wraps around. init builds the dots and starts a Handler loop where each message
 * carries the index to highlight and schedules the next index. Attaching restarts the loop after
 * clearing pending messages, and detaching clears them so the loop stops.
 */
package com.drabetec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galravo.facerecog.R;

/**
 * @类描述： 等待提示栏，小圆点依次循环高亮
 */
@SuppressLint("NewApi")
public class WaitingBar extends LinearLayout {
    private Context context;
    /**
     * The handler wraps at the literal 3, so a different count here needs that value changed too.
     */
    private static final int NUM = 3;  //提示小圆点的个数
    /**
     * The currently highlighted dot, reset to the normal image before the next one is highlighted.
     */
    private ImageView mOldDot;
    private UpdateHandler handler;

    public WaitingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();

    }

    public WaitingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public WaitingBar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // The bitmap is decoded only to size each dot to the indicator image's pixel dimensions.
        Bitmap dot = BitmapFactory.decodeResource(getResources(), R.drawable.office_waitingbar_indicator);
        int width = dot.getWidth();
        int height = dot.getHeight();

        // One LayoutParams instance is shared by all dots, giving 5 px of margin on each side.
        LayoutParams params = new LayoutParams(width, height);
        params.leftMargin = 5;
        params.rightMargin = 5;

        for (int i = 0; i < NUM; i++) {
            ImageView v = new ImageView(context);
            v.setLayoutParams(params);
            if (i == 0) {
                v.setBackgroundResource(R.drawable.office_waitingbar_indicator_sel);
            } else {
                v.setBackgroundResource(R.drawable.office_waitingbar_indicator);
            }
            addView(v);
        }
        mOldDot = (ImageView) getChildAt(0);
        handler = new UpdateHandler();
        // The loop starts here, before the view is attached.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first ensures that only one message chain runs; two chains would cycle the dots
        // twice as fast.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the handler would keep posting every 200 ms after the view leaves the
        // window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what holds the index of the child dot to highlight.
            int i = msg.what;

            if (mOldDot != null) {
                mOldDot.setBackgroundResource(R.drawable.office_waitingbar_indicator);
            }

            ImageView v = (ImageView) getChildAt(i);
            v.setBackgroundResource(R.drawable.office_waitingbar_indicator_sel);
            mOldDot = v;

            // 下一个圆点，到末尾后回到第一个
            i = i + 1;
            // Advances 0→1→2 and wraps back to 0.
            this.sendEmptyMessageDelayed(i == 3 ? 0 : i, 200);
        }
    }

}
