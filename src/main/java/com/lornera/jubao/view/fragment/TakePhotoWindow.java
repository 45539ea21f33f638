/*
 * A centered dialog with a 300dp width and one take-photo button. The caller attaches the button's
 * action after the dialog has built its views.
 */
package com.lornera.jubao.view.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.widget.BaseDialog;

public class TakePhotoWindow extends BaseDialog {

	private Button takePhotoButton;

	public TakePhotoWindow(Context context, int resId) {
		super(context, resId);
	}

	@Override
	public int getDialogWidth() {
		return CommonUtil.dpToPx(300.0F);
	}

	/**
	 * takePhotoButton is assigned only in initViews, so this must be called after initViews has
	 * run.
	 */
	public void setTakePhotoListener(View.OnClickListener listener) {
		takePhotoButton.setOnClickListener(listener);
	}
	
	@Override
	public void initViews(View settingsView) {
		takePhotoButton = (Button) findViewById(R.id.btn_takephoto);
	}

	@Override
	public int getGravity() {
		return Gravity.CENTER;
	}

	@Override
	public int getAnimationStyle() {
		return android.R.style.Animation_Dialog;
	}
}
