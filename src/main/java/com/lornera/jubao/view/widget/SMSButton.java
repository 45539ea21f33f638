/*
 * Turns a button into a resend countdown. startCountdown disables it, paints it red and starts a
 * handler that posts message 0 to itself every countDelay milliseconds. Each tick shows textFormat
 * with remainingCount, and the tick after the count reaches zero re-enables the button with
 * resendText. resetButton removes the pending tick, which ends the loop, and puts back the label
 * read at inflation.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.lornera.jubao.appbase.ViewHandler;

public class SMSButton extends AppCompatButton {

    private int secondCount = 60;

    private int countDelay = 1000;

    private String textFormat = "已发送(%d)";

    private String resendText;

    private String originalText;

    private ViewHandler handler;

    private int remainingCount;

    public SMSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        resendText = getText().toString();
        originalText = getText().toString();
    }

    public void startCountdown() {
        setEnabled(false);
        setBackgroundColor(Color.parseColor("#FF0000"));
        // With the defaults (60, 1000 ms) the label stays unchanged for the first second, then
        // ticks show 60 down to 1. The 61st tick, about 61 s in, re-enables the button.
        remainingCount = secondCount;
        handler = new ViewHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (remainingCount <= 0) {
                            remainingCount = secondCount;
                            setEnabled(true);
                            setText(resendText);
                        } else {
                            setText(String.format(textFormat, remainingCount));
                            handler.sendEmptyMessageDelayed(0, countDelay);
                            remainingCount -= 1;
                        }
                        break;
                }
            }
        };
        handler.sendEmptyMessageDelayed(0, countDelay);
    }

    /**
     * The red background set by startCountdown is left in place.
     */
    public void resetButton() {
        if (handler != null) {
            handler.removeMessages(0);
        }
        setText(originalText);
        setEnabled(true);
    }

    public void setCountDelay(int countDelay) {
        this.countDelay = countDelay;
    }

    public void setResendText(String resendText) {
        this.resendText = resendText;
    }

    public void setSecondCount(int secondCount) {
        this.secondCount = secondCount;
    }

    public void setTextFormat(String textFormat) {
        this.textFormat = textFormat;
    }
}
