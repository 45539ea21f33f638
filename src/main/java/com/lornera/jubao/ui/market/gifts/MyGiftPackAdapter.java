/*
 * Drives a once-per-second countdown over the gift pack list and asks its owner to reload when an
 * item runs out. setData swaps in the list and starts the timer only if none is running. Each tick
 * lowers every item's downTime through tickDownTime and then redraws. cancelTimer stops and clears
 * the timer, so the next setData starts a fresh one.
 */
package com.lornera.jubao.ui.market.gifts;

import android.content.Context;
import android.os.CountDownTimer;

import com.lornera.jubao.appbase.adapter.CommonAdapter;
import com.lornera.jubao.ui.market.gifts.beans.MyGiftPackBean;

import java.util.List;

public abstract class MyGiftPackAdapter extends CommonAdapter<MyGiftPackBean> {

    private CountDownTimer countDownTimer;
    private OnFinishListener finishListener;

    public MyGiftPackAdapter(Context context, int layoutId, List<MyGiftPackBean> data) {
        super(context, layoutId, data);
    }

    /**
     * Despite its name, this overload stores the finish listener that the countdown calls, so it
     * must be set before setData starts the timer.
     */
    public void setOnItemClickListener( OnFinishListener onFinishListener) {
        this.finishListener = onFinishListener;
    }

    public interface OnFinishListener {
        public void onFinish();
    }


    @Override
    public void setData(List<MyGiftPackBean> datas) {
        this.data=datas;
        if(countDownTimer==null)
            startTimer();
        notifyDataSetChanged();
    }

    protected void startTimer() {
        // With Long.MAX_VALUE as the length, the timer in effect runs until cancelTimer. Each 1000
        // ms tick lowers downTime by one, so downTime counts seconds.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tickDownTime();
            }

            @Override
            public void onFinish() {
               finishListener.onFinish();
            }
        };
        countDownTimer.start();
    }

    // Counts every item down by one second; stops at the first item that runs out.
    private void tickDownTime() {
        // Items after an expiring one are not decremented. onFinish fires on every tick until
        // reloaded data replaces the list.
        for (int i = 0; i < data.size(); i++) {
            // An item at 1 second already counts as expired, since 1 - 1 = 0.
            if (data.get(i).downTime - 1 <= 0) {
                finishListener.onFinish();
                break;
            } else {
                MyGiftPackBean temp=data.get(i);
                Long dd=temp.downTime;
                temp.downTime=temp.downTime - 1;
                data.set(i,data.get(i));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void addData(List<MyGiftPackBean> data) {
        if (null != data && !data.isEmpty()) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void cancelTimer() {
        if(countDownTimer!=null) {
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }
}
