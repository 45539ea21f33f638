/*
 * Centered BaseDialog, CommonUtil.dpToPx(300) wide, with a title, message, submit button and close
 * button. initViews looks up those views and makes the close button dismiss. The chainable setters
 * then fill in the views.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;

public class UnbindTipWindow extends BaseDialog {

    private TextView    titleView;
    private TextView    contentView;
    private Button      submitButton;
    private ImageButton closeButton;

    public UnbindTipWindow(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public int getDialogWidth() {
        return CommonUtil.dpToPx(300);
    }

    /**
     * Each setter dereferences a field assigned in initViews, so calling it before initViews has
     * run throws a NullPointerException.
     */
    public UnbindTipWindow setSubmitListener(View.OnClickListener listener) {
        submitButton.setOnClickListener(listener);
        return this;
    }

    public UnbindTipWindow setSubmitText(String text) {
        submitButton.setText(text);
        return this;
    }

    @Override
    public void initViews(View v) {
        // Touches outside do not cancel the dialog; the close button dismisses it.
        setCanceledOnTouchOutside(false);
        // These ids must exist in the constructor's layout; a missing close button makes
        // findViewById return null and the listener wiring fails.
        titleView = (TextView) v.findViewById(R.id.tv_title);
        contentView = (TextView) v.findViewById(R.id.tv_content);
        submitButton = (Button) v.findViewById(R.id.btn_submit);
        closeButton = (ImageButton) v.findViewById(R.id.ibtn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnbindTipWindow.this.dismiss();
            }
        });
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    public UnbindTipWindow setTitleText(String text) {
        titleView.setText(text);
        return this;
    }

    @Override
    public int getAnimationStyle() {
        return android.R.style.Animation_Dialog;
    }

    public UnbindTipWindow setContentText(String text) {
        contentView.setText(text);
        return this;
    }
}
