/*
 * A full-width bottom sheet that asks for a trade password to confirm a loan action. initViews
 * finds the views, blocks dismissal by touching outside, clears the password on every dismissal,
 * and installs a default cancel action on both the close and cancel buttons. Callers attach
 * submit, cancel and forgot-password actions through the setters after initViews has run, and read
 * the entered text with getPwd.
 */
package com.lornera.jubao.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.view.widget.BaseDialog;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LoanTradePwdPopWindow extends BaseDialog {

	private ImageButton closeButton;
	private Button submitButton;
	private EditText pwdInput;
	private ImageButton cancelButton;
	private TextView forgetText;

	public LoanTradePwdPopWindow(Context context, int resLayout) {
		super(context, resLayout);
	}

	@Override
	public int getGravity() {
		return Gravity.BOTTOM;
	}

	@Override
	public int getDialogWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getAnimationStyle() {
		// Returns an animation resource from R.anim, while the other sheets in this package return
		// a style from R.style.
		return R.anim.slide_in_from_bottom;
	}
	
	public void setSubmitClickListener(View.OnClickListener listener) {
		submitButton.setOnClickListener(listener);
	}
	/**
	 * Gives the close and cancel buttons the same listener, so a later call replaces the default
	 * clear-and-dismiss action on both buttons at once.
	 */
	public void setCancelClickListener(View.OnClickListener listener) {
		closeButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
	}
	
	public void setForgetClickListener(View.OnClickListener listener) {
		forgetText.setOnClickListener(listener);
	}

	@Override
	public void initViews(View containerView) {
		closeButton = (ImageButton) containerView
				.findViewById(R.id.imgBtn_loan_tradepwd_close);
		submitButton = (Button) containerView
				.findViewById(R.id.btn_loan_tradepwd_submit);
		pwdInput = (EditText) containerView.findViewById(R.id.et_loan_tradepwd_pwd);
		cancelButton = (ImageButton) containerView
				.findViewById(R.id.imgBtn_loan_tradepwd_cancel);
		forgetText = (TextView) containerView.findViewById(R.id.tv_loan_tradepwd_forget);
		
		// Touching outside does not close the sheet, so it closes only through the buttons,
		// dismiss calls or the back key.
		setCanceledOnTouchOutside(false);
		
		// Clearing in the dismiss listener empties the password on any dismissal, including ones
		// that do not go through the cancel buttons.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				clearPwd();
			}
		});
		
		// This default runs until a caller passes its own listener to setCancelClickListener.
		setCancelClickListener(new View.OnClickListener() {
			private final JoinPoint.StaticPart clickStaticPart = createClickStaticPart();

			private JoinPoint.StaticPart createClickStaticPart() {
				Factory factory = new Factory("LoanTradePwdPopWindow.java", getClass());
				return factory.makeSJP("method-execution",
						factory.makeMethodSig("1", "onClick", "com.lornera.jubao.view.fragment.LoanTradePwdPopWindow$2",
								"android.view.View", "view", "", "void"), 81);
			}

            @Override
            public void onClick(View view) {
				try {
					JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
					try {
						// Clears the field before dismissing; the dismiss listener then clears it
						// a second time, which leaves the same empty result.
						clearPwd();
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
	 * Returns the raw text without trimming, unlike the code in LoanRepayConfirmWindow, so spaces
	 * count as part of the password.
	 */
	public String getPwd() {
		return pwdInput.getText().toString();
	}
	
	/**
	 * Called from both the dismiss listener and the default cancel action; it needs the input view
	 * that initViews assigns.
	 */
	public void clearPwd() {
		pwdInput.setText("");
	}
}
