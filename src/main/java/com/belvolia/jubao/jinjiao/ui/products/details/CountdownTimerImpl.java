package com.belvolia.jubao.jinjiao.ui.products.details;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Every start waits until 500 ms after the newest start, so quick repeated starts produce one
 * call.
 */
public class CountdownTimerImpl implements CountdownTimer {
    private boolean idle = true;
    private CountdownListener listener;
    private long endTime;

    // 空闲时立即回调；之后轮询直到 endTime 到达再回调一次
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The idle path calls back without queuing another poll. start() clears idle, so a
            // started countdown always polls until endTime.
            if (idle) {
                handler.removeMessages(1);
                idle = false;
                listener.onFinish();
            } else {
                // elapsedRealtime keeps counting through wall-clock changes, so the deadline
                // cannot jump.
                long remain = endTime - SystemClock.elapsedRealtime();
                if (remain <= 0) {
                    idle = true;
                    handler.removeMessages(1);
                    listener.onFinish();
                } else
                    sendMessageDelayed(obtainMessage(1), 10);
            }
        }
    };
    @Override
    public void start() {
        // Every start moves the deadline to 500 ms from now. Starts at 0 ms and 300 ms therefore
        // end at 800 ms.
        endTime = SystemClock.elapsedRealtime() + 500;
        idle = false;
        handler.removeMessages(1);
        handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    @Override
    public void stop() {
        // Cancels any pending poll and calls back at once. The idle flag is left unchanged, so
        // after a stop mid-wait the next start waits again.
        handler.removeMessages(1);
        listener.onFinish();
    }
}
