/*
 * A centered, non-cancelable dialog that shows an app update's version and note. It wires its two
 * buttons according to the update type. initViews finds the views and then calls fillContent,
 * which picks forced or normal handling from updateBean. Both modes open updateBean.downloadUrl
 * with an ACTION_VIEW intent started from the stored context.
 */
package com.lornera.jubao.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.AppUpdateBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.widget.BaseDialog;

public class UpdateDialog extends BaseDialog {

	private TextView titleView;	
	private TextView infoView;
	private Button leftButton;
	private Button rightButton;
	private AppUpdateBean updateBean;
	private Context context ;

	public UpdateDialog(Context context, int resId) {
		super(context, resId);
		// Kept so the button handlers can start the download activity.
		this.context=context;
	}
	
	public UpdateDialog(Context context, int resId, AppUpdateBean updateBean) {
		this(context, resId);
	
		this.updateBean = updateBean;
	}
	
	/**
	 * Reads updateBean fields, so updateBean must be non-null when initViews reaches this point.
	 */
	private void fillContent() {
		// A null version leaves the title as the bare prefix, with no "null" appended.
		titleView.setText("发现新版本" + (updateBean.version == null ? "" : updateBean.version));
		infoView.setText(updateBean.note);
		
		// In both modes the dialog cannot be dismissed with the back key. Only the buttons can
		// close it.
		setCancelable(false);
		
		// Only updateType 2 is forced. Any other value, such as 0 or 1, gets the normal
		// dismissible handling.
		if (updateBean.updateType == 2) {
			setupForceUpdate();
		} else {
			setupNormalUpdate();
		}
	}

	/**
	 * 设置强制升级功能
	 */
	private void setupForceUpdate() {
		// The forced mode gives no way to continue without updating: the left button ends the
		// process.
		leftButton.setText("退出系统");
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.exit(0);
			}
		});
		
		// Unlike the normal mode, this handler does not dismiss the dialog. After returning from
		// the browser the user still faces the forced prompt.
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(updateBean.downloadUrl));
                context.startActivity(intent);
			}
		});
	}

	/**
	 * 正常升级功能
	 */
	private void setupNormalUpdate() {	
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the download link is opened, so it is gone when the
				// user comes back.
				dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(updateBean.downloadUrl));
                context.startActivity(intent);
			}
		});
	}

	@Override
	public int getDialogWidth() {
		return CommonUtil.dpToPx(300.0F);
	}	

	@Override
	public void initViews(View settingsView) {
		titleView = (TextView) settingsView.findViewById(R.id.update_dialog_title);
		infoView = (TextView) settingsView.findViewById(R.id.update_dialog_info);
		leftButton = (Button) settingsView.findViewById(R.id.update_dialog_left_btn);
		rightButton = (Button) settingsView.findViewById(R.id.update_dialog_right_btn);
		
		fillContent();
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
