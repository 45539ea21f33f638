/*
 * Builds a centered, 300dp-wide confirmation dialog from one layout with a title, optional body
 * text, an optional underlined link and OK/Cancel buttons. The three constructors differ only in
 * which parts they enable: title only, title plus content, or title, content and link. initViews
 * runs from BaseDialog.onCreate on first show; it fills the views and wires each button to run its
 * callback and then cancel the dialog, while the link runs its callback and leaves the dialog
 * open. setOkText and setCancelText touch the buttons, so they need initViews to have run.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;

@Deprecated
public class ConfirmDialog extends BaseDialog {

    private String title;

    private TextView titleView;

    private TextView contentView;

    private String content;

    private View.OnClickListener okListener;

    private Button cancelButton;

    private Button okButton;

    private View.OnClickListener cancelListener;

    private TextView linkView;

    private LinearLayout linkLayout;

    private View.OnClickListener linkListener;

    /**
     * Set only by the two content-taking constructors, and read in initViews only when content is
     * non-empty.
     */
    private boolean showContent = false;

    /**
     * True only for the link constructor; with an empty linkText the link row keeps the visibility
     * defined in the layout.
     */
    private boolean showLink = false;

    private String linkText;

    public ConfirmDialog(Context context, String title,
                         View.OnClickListener cancelListener, View.OnClickListener okListener) {
        super(context, R.layout.dialog_app_confirm);
        this.title = title;
        this.okListener = okListener;
        this.cancelListener = cancelListener;

    }

    public ConfirmDialog(Context context, String title, String content,
                         View.OnClickListener cancelListener, View.OnClickListener okListener) {
        super(context, R.layout.dialog_app_confirm);
        this.title = title;
        this.content = content;
        this.okListener = okListener;
        this.cancelListener = cancelListener;
        this.showContent = true;
    }

    public ConfirmDialog(Context context, String title, String content,
                         String linkText,
                         View.OnClickListener cancelListener, View.OnClickListener okListener,
                         View.OnClickListener linkListener) {
        super(context, R.layout.dialog_app_confirm);
        this.title = title;
        this.content = content;
        this.okListener = okListener;
        this.cancelListener = cancelListener;
        this.linkListener = linkListener;
        this.linkText = linkText;
        this.showContent = true;
        this.showLink = true;
    }

    @Override
    public int getDialogWidth() {
        return CommonUtil.dpToPx(300.0F);
    }

    @Override
    public void initViews(View contentView) {

        titleView = (TextView) contentView.findViewById(R.id.tv_app_confirm_title);

        this.contentView = (TextView) contentView.findViewById(R.id.tv_app_confirm_content);

        cancelButton = (Button) contentView
                .findViewById(R.id.btn_app_confirm_cancel);

        okButton = (Button) contentView
                .findViewById(R.id.btn_app_confirm_ok);

        linkView = (TextView) contentView.findViewById(R.id.tv_app_link);
        linkLayout = (LinearLayout) contentView.findViewById(R.id.ll_app_link);

        // A null or empty title keeps the layout's default text.
        if (!CommonUtil.isEmpty(title)) {
            titleView.setText(title);
        }
        // With the first constructor content stays null, so this block is skipped and the content
        // view keeps the visibility set in the layout.
        if (!CommonUtil.isEmpty(content)) {
            this.contentView.setText(CommonUtil.parseHtml(content));
            this.contentView.setVisibility(showContent ? View.VISIBLE : View.GONE);
        }
        if (!CommonUtil.isEmpty(linkText)) {
            linkLayout.setVisibility(showLink ? View.VISIBLE : View.GONE);
            linkView.setText(linkText);
            // setFlags replaces every paint flag with the underline flag alone, so any other flags
            // on the link's paint are cleared.
            linkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Either callback may be null; the dialog is cancelled either way, which also
                // triggers any OnCancelListener set on the Dialog.
                if (okListener != null) {
                    okListener.onClick(v);
                }
                ConfirmDialog.this.cancel();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                ConfirmDialog.this.cancel();
            }
        });
        // Unlike the two buttons, the link does not close the dialog.
        linkView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (linkListener != null) {
                    linkListener.onClick(v);
                }
            }
        });
    }

    public void setOkText(String text) {
        okButton.setText(text);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    @Override
    public int getAnimationStyle() {
        return android.R.style.Animation_Dialog;
    }

}
