/*
 * Adapts order rows and counts their remaining time down once a second. ensureCountdown starts a
 * single timer whose ticks decrement each row's hours, munites and seconds and then redraw the
 * list. stopCountdown cancels that timer so a later ensureCountdown can start a fresh one. When a
 * row reaches zero, its position is reported through CountdownListener, which must be set before
 * the timer ticks.
 */
package com.belvolia.jubao.jinjiao.ui.orders;

import android.os.CountDownTimer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class OrderListAdapter extends BaseQuickAdapter<OrderListBean, BaseViewHolder> {

    private CountDownTimer countDownTimer;
    private CountdownListener countdownListener;

    public OrderListAdapter(int layoutResId, List<OrderListBean> data) {
        super(layoutResId, data);
    }

    private void refreshCountdowns() {
        // On the first row at 0:0:0 with remainingTime above 0, the listener fires and the tick
        // ends at once, leaving later rows and the redraw to the reload. Otherwise the time
        // borrows down, e.g. 1:0:0 becomes 0:59:59.
        for (int i = 0; i < getData().size(); i++) {
            //倒计时结束，刷新页面
            if (getData().get(i).remainingTime > 0 && getData().get(i).seconds == 0 && getData().get(i).munites == 0 && getData().get(i).hours == 0) {
                countdownListener.onCountdownFinished(i);
                return;
            } else if (getData().get(i).seconds > 0) {
                getData().get(i).seconds -= 1;
            } else if (getData().get(i).munites > 0) {
                getData().get(i).munites -= 1;
                getData().get(i).seconds = 59;
            } else if (getData().get(i).hours > 0) {
                getData().get(i).hours -= 1;
                getData().get(i).munites = 59;
                getData().get(i).seconds = 59;
            }

        }
        notifyDataSetChanged();
    }

    protected void startCountdown() {
        // Long.MAX_VALUE keeps the timer ticking every second until stopCountdown cancels it.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                refreshCountdowns();
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    public void setCountdownListener(CountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    public void replaceData(List<OrderListBean> list) {
        getData().clear();
        super.addData(list);
    }

    public void ensureCountdown() {
        if (countDownTimer == null) {
            startCountdown();
        }
    }

    public void appendData(List<OrderListBean> list) {
        if (list != null && !list.isEmpty()) {
            super.addData(list);
        }
    }

    public void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public interface CountdownListener {
        void onCountdownFinished(int position);
    }
}
