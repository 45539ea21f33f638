/*
 * Polling timer that calls the listener's onFinish about 500 ms after start. start stores the
 * deadline and posts a message; the Handler re-posts itself every 10 ms until the deadline passes,
 * then marks itself finished and fires onFinish once. cancel drops pending messages and fires
 * onFinish immediately. A listener must be set before start or cancel, and the object must be
 * built on a thread with a Looper, because the Handler binds to it.
 */
package com.lornera.jubao.util.common.countdown;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public class CountdownTimer implements Countdown
{
	private long endTime;
	private Listener listener;
	/**
	 * Starts true; start sets it to false before the first message is handled, so the first branch
	 * in handleMessage is reached only if a message arrives while finished is true.
	 */
	private boolean finished = true;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (finished)
			{
				handler.removeMessages(1);
				finished = false;
				listener.onFinish();
			} else if (endTime - SystemClock.elapsedRealtime() <= 0)
			{
				finished = true;
				handler.removeMessages(1);
				listener.onFinish();
			} else
			{
				// Re-checks every 10 ms, so onFinish lands at or shortly after the deadline,
				// depending on message queue load.
				sendMessageDelayed(obtainMessage(1), 10);
			}
		}
	};
	
	/**
	 * 对外提供的启动接口
	 */
	@Override
	public void start()
	{
		// Calling start while running moves the deadline and removes the queued message, so only
		// one polling chain is ever active.
		endTime = SystemClock.elapsedRealtime() + 500;
		finished = false;
		handler.removeMessages(1);
		handler.sendMessage(handler.obtainMessage(1));
	}
	
	@Override
	public void setListener(Listener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * 第三方强制停止计时器
	 */
	@Override
	public void cancel()
	{
		// finished is left unchanged, so a later start still resets the deadline normally.
		handler.removeMessages(1);
		listener.onFinish();
	}
}
