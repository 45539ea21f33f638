/*
 * A thread whose loop polls a volatile exit flag. ThreadEnd sets the flag and interrupts a sleep
 * unless it is called from the thread itself. ThreadBegin works only once per object, because a
 * Thread cannot be started twice.
 */
package com.drabetec.util;

/**
 * 可结束的工作线程：ThreadBegin 启动，ThreadEnd 置结束标记并打断等待，run 循环以 IsExit 判断
 */
public class BaseThread extends Thread {

	private volatile boolean mExit = false;

	public void ThreadBegin() {
		mExit = false;
		start();
	}

	public void ThreadEnd() {
		mExit = true;
		if (Thread.currentThread() != this) {
			interrupt();
		}
	}

	public boolean IsExit() {
		return mExit;
	}

	/**
	 * 休眠；被打断时提前返回
	 */
	public void Sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// ThreadEnd 打断了等待
		}
	}
}
