/*
 * Contract for a timer that can be started, cancelled and report its end through a single onFinish
 * callback.
 */
package com.lornera.jubao.util.common.countdown;

public interface Countdown
{
	void start();
	void setListener(Listener listener);
	void cancel();
	interface Listener
	{
		void onFinish();
	}
}
