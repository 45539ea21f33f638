/*
 * Two callbacks: one takes a phone number, the other a TextView.
 */
package com.lornera.jubao.control.listener;

import android.widget.TextView;

public interface PayCertification {
	public void getYzm(String tel);

	public void setTime(TextView phoneYzm);
}
