/*
 * Stand-in for the LianLian quick-pay helper code (vendor payment SDK), written from BankActivity's calls.
 * The payment service is not available here: every payment answers "not available".
 */
package com.lornera.jubao.control.lianlian;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Starts a quick payment; the answer comes to the handler as message what (the given code), obj the
 * answer JSON text with ret_code and ret_msg.
 */
public class MobileSecurePayer {

	public boolean pay(String content, Handler handler, int what, Activity activity, boolean isTest) {
		Message msg = handler.obtainMessage(what, "{\"ret_code\":\"9999\",\"ret_msg\":\"支付服务不可用\"}");
		handler.sendMessage(msg);
		return false;
	}
}
