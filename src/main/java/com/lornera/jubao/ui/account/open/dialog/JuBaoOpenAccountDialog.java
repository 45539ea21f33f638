/*
 * Shows a centered, screen-wide dialog with a message, a close button that dismisses it, and a
 * submit button whose clicks go to a listener the caller supplies. The base class reads its width,
 * gravity and animation from the overrides here. initViews looks up the three views from the given
 * content view. setConfirmListener and setMessage write to those views, so they work only after
 * initViews has run.
 */
package com.lornera.jubao.ui.account.open.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.widget.BaseDialog;

public class JuBaoOpenAccountDialog extends BaseDialog {

    private TextView btnSubmit;
    private ImageButton btnClose;
    private TextView tvMessage;

    public JuBaoOpenAccountDialog(Context context, int dialogStyleRes) {
        super(context, dialogStyleRes);
    }

    @Override
    public int getDialogWidth() {
        return CommonUtil.getScreenWidth();
    }

    /**
     * Returns this so the call can be chained with setMessage.
     */
    public JuBaoOpenAccountDialog setConfirmListener(View.OnClickListener onClickListener) {
        btnSubmit.setOnClickListener(onClickListener);
        return this;
    }

    public JuBaoOpenAccountDialog setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    @Override
    public void initViews(View contentView) {
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
        btnSubmit = (TextView) contentView.findViewById(R.id.btn_submit);
        btnClose = (ImageButton) contentView.findViewById(R.id.ibtn_close);
        // The message view is looked up by an id of its own, unlike the shared submit and close
        // ids.
        tvMessage = (TextView)contentView.findViewById(R.id.tv_jb_account_msg);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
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
