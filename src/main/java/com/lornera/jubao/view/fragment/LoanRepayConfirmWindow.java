/*
 * A centered 300dp dialog that asks for an SMS code to confirm a loan repayment. initViews finds
 * the views, blocks dismissal by touching outside, sets the texts of the SMS button and wires
 * cancel to dismiss. The dismiss listener clears the code and resets the SMS button, so each
 * opening after a dismissal starts blank. Callers supply the submit and send-SMS actions through
 * the setters, read the input with getCode, and start the SMS countdown with resetSmsButton.
 */
package com.lornera.jubao.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.widget.BaseDialog;
import com.lornera.jubao.view.widget.SMSButton;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LoanRepayConfirmWindow extends BaseDialog {

	private Button submitButton;
	private EditText codeInput;
	private Button cancelButton;
	private SMSButton smsButton;
	private TextView infoText;

	public LoanRepayConfirmWindow(Context context, int resLayout) {
		super(context, resLayout);
	}

	@Override
	public int getGravity() {
		return Gravity.CENTER;
	}

	@Override
	public int getDialogWidth() {
		return CommonUtil.dpToPx(300.0F);
	}

	@Override
	public int getAnimationStyle() {
		return android.R.style.Animation_Dialog;
	}
	
	/**
	 * The button is assigned in initViews, so this setter must be called after initViews has run.
	 */
	public void setSubmitClickListener(View.OnClickListener listener) {
		submitButton.setOnClickListener(listener);
	}
	
	/**
	 * Like the submit setter, this works only after initViews has assigned the SMS button.
	 */
	public void setSmsClickListener(View.OnClickListener listener) {
		smsButton.setOnClickListener(listener);
	}

	@Override
	public void initViews(View containerView) {
		// Touching outside the dialog does not close it, so it closes only through cancel, dismiss
		// calls or the back key.
		setCanceledOnTouchOutside(false);
		codeInput = (EditText) containerView
				.findViewById(R.id.et_loan_repay_confirm_code);
		cancelButton = (Button) containerView
				.findViewById(R.id.btn_loan_repay_confirm_cancel);
		smsButton = (SMSButton) containerView
				.findViewById(R.id.btn_loan_repay_confirm_sms);
		submitButton = (Button) containerView
				.findViewById(R.id.btn_loan_repay_confirm_submit);
		infoText = (TextView) containerView
				.findViewById(R.id.tv_loan_repay_confirm_info);
		
		// The format string carries one %s placeholder for the SMS button to fill.
		smsButton.setTextFormat("%s秒后重新获取");
		smsButton.setResendText("再次获取");
		
		// This listener runs on every dismissal, including the one from the cancel button, so the
		// code field and the SMS button never carry over into the next opening.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				codeInput.setText("");
				smsButton.resetButton();
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			private final JoinPoint.StaticPart clickStaticPart = createClickStaticPart();

			private JoinPoint.StaticPart createClickStaticPart() {
				Factory factory = new Factory("LoanRepayConfirmWindow.java", getClass());
				return factory.makeSJP("method-execution",
						factory.makeMethodSig("1", "onClick", "com.lornera.jubao.view.fragment.LoanRepayConfirmWindow$2",
								"android.view.View", "v", "", "void"), 68);
			}
			
			@Override
			public void onClick(View v) {
				try {
					JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
					try {
						// Dismissing also triggers the dismiss listener above, which clears the
						// code and resets the SMS button.
						dismiss();
					} finally {
						ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
					}
				} catch (Throwable throwable) {
					throw sneakyThrow(throwable);
				}
			}

			// rethrows the tracking callback's throwable without wrapping it
			@SuppressWarnings("unchecked")
			private <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
				throw (T) throwable;
			}
		});

	}

	/**
	 * Replaces the info line; this requires initViews to have run first.
	 */
	public void setInfoText(String info) {
		infoText.setText(info);
	}
	
	/**
	 * Despite its name, this starts the SMS button's countdown instead of resetting it; the reset
	 * happens in the dismiss listener.
	 */
	public void resetSmsButton(){
		smsButton.startCountdown();
	}
	
	/**
	 * Leading and trailing whitespace is trimmed, so an input of only spaces returns an empty
	 * string.
	 */
	public String getCode() {
		return codeInput.getText().toString().trim();
	}
	
}
