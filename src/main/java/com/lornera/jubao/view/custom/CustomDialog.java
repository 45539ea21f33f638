/*
 * Builds and shows the app's modal dialogs: each method inflates one layout into a new Dialog with
 * the custom_dialog style, sizes its window, binds texts and click handlers, and then calls
 * show(). Every method stores its dialog in the inherited dialog field before returning it. The
 * handlers that close a dialog read that field at click time, so they act on whichever dialog this
 * instance showed most recently. Results reach the caller through the listeners it passes in, and
 * the password dialogs hand over the entered password as the tag of a freshly made View. An
 * exception while building is caught and the method returns null; most methods log or print it
 * first.
 */
package com.lornera.jubao.view.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.view.custom.ElementDialog;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.listener.PayCertification;
import com.lornera.jubao.domain.UpdateParserBean;

/**
 * 自定义对话框
 */
public class CustomDialog extends ElementDialog {


    /**
     * Log tag passed to LogTool.e in the catch blocks, so failures are reported under this class's
     * simple name.
     */
    protected final String TAG = CustomDialog.class.getSimpleName();

    public CustomDialog(Context context) {

        super(context);
    }

    /**
     * 显示自定义的对话框
     *
     * @param content 对话框内容
     * @return
     */
    @Override
    public Dialog showNormalDialog(String title, String content, String positiveText, View.OnClickListener leftOnClickListener, View.OnClickListener rightOnClickListener) {
        // Inflates common_dialog and sizes its window to the content, then shows it; no view
        // inside the layout is looked up or bound by this method.
        try {

            dialog = new Dialog(context, R.style.custom_dialog);
            dialog.setContentView(R.layout.common_dialog);
            dialog.setCanceledOnTouchOutside(true);

            // getAttributes returns the window's current params; they are edited and then written
            // back with setAttributes, because the new width and height only take effect once they
            // are set again.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = LayoutParams.WRAP_CONTENT; // 宽度
            params.height = LayoutParams.WRAP_CONTENT; // 高度

            dialog.getWindow().setAttributes(params);

            dialog.show();
            return dialog;
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }

        return null;
    }

    /**
     * 显示版本更新对话框
     *
     * @param context
     * @param bean
     * @return
     */
    public Dialog showUpdateDialog(final Context context, final UpdateParserBean bean) {

        try {

            // Methods like this one, which take a Context argument, build the Dialog on that
            // argument rather than on the inherited context field.
            dialog = new Dialog(context, R.style.custom_dialog);
            dialog.setContentView(R.layout.update_dialog);
            dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Width is the full screen width minus ViewUtil.autoLengthBy720 applied to 80 * 2,
            // which leaves an equal gap on both sides; the height follows the content.
            params.width = Utility.getScreenWidth(context) - ViewUtil.autoLengthBy720(context, 80 * 2); // 宽度
            params.height = LayoutParams.WRAP_CONTENT; // 高度

            dialog.getWindow().setAttributes(params);

            TextView version = (TextView) dialog.findViewById(R.id.update_dialog_version);
            TextView size = (TextView) dialog.findViewById(R.id.update_dialog_size);
            TextView note = (TextView) dialog.findViewById(R.id.update_dialog_info);
            Button to_cancel = (Button) dialog.findViewById(R.id.update_dialog_left_btn);
            Button to_confirm = (Button) dialog.findViewById(R.id.update_dialog_right_btn);

            version.setText("软件版本：" + bean.getVersion_id());
            size.setText("文件大小：" + bean.getSize());
            note.setText(bean.getNote());
            // isNotNull is checked first, so a null status never reaches equals; only the exact
            // string "2" relabels the left button.
            if (Utility.isNotNull(bean.getUpdate_status()) && bean.getUpdate_status().equals("2")) {
                to_cancel.setText("退出系统");
            }

            // cancel() is used rather than dismiss() so that the OnCancelListener set below runs
            // and can close the activity when the status is "2".
            to_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            to_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For any status other than "2" the dialog closes before the link opens. With
                    // "2" it stays up, so the user meets it again on returning, and dismiss is
                    // skipped, which would not fire the cancel listener anyway.
                    if (Utility.isNull(bean.getUpdate_status()) || !bean.getUpdate_status().equals("2")) {
                        dialog.dismiss();
                    }
                    // ACTION_VIEW with the download URL lets whatever app handles that link open
                    // it. The intent is started from the click handler, which runs after this
                    // method has returned, so the try around the builder does not cover it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(bean.getDownload_url()));
                    context.startActivity(intent);
                }
            });
            // Runs on every cancel: the left button, the back key or a tap outside. When the
            // status is "2", it removes the KEY_FROM extra from the activity's intent and finishes
            // the activity, so the context passed in must then be an Activity for the casts to
            // hold.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (Utility.isNotNull(bean.getUpdate_status()) && bean.getUpdate_status().equals("2")) {
                        ((Activity) context).getIntent().removeExtra("KEY_FROM");
                        ((Activity) context).finish();
                    }
                }
            });

            dialog.show();
            return dialog;
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }

        return null;
    }

    /**
     * 修改成功
     *
     * @return
     */
    public Dialog showChangSuccessDialog(final Context context, final View.OnClickListener onClickListener) {
        try {

            dialog = new Dialog(context, R.style.custom_dialog);
            dialog.setContentView(R.layout.change_fee_success_dialog);
            dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Width is the screen width minus 16 dp on each side, converted to pixels by
            // Utility.dip2px; most methods below use the same sizing.
            params.width = Utility.getScreenWidth(context) - Utility.dip2px(context, 16) * 2; // 宽度
            params.height = LayoutParams.WRAP_CONTENT; // 高度

            dialog.getWindow().setAttributes(params);

            RelativeLayout rlay = (RelativeLayout) dialog.findViewById(R.id.change_fee_success_rlay);
            RelativeLayout bind_rlay = (RelativeLayout) dialog.findViewById(R.id.bind_success_rlay);
            TextView bind_tv = (TextView) dialog.findViewById(R.id.bind_successsuccess_dialog_money_tv);
            TextView check_tv = (TextView) dialog.findViewById(R.id.check_tv);


            TextView tv = (TextView) dialog.findViewById(R.id.change_fee_success_dialog_money_tv);
            Button btn_commit = (Button) dialog.findViewById(R.id.change_fee_success_dialog_btn);

            // The button gets the caller's listener as is, so the dialog stays open after a click
            // unless that listener closes it.
            btn_commit.setOnClickListener(onClickListener);

            dialog.show();
            return dialog;
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }

        return null;
    }

    /**
     * 修改支付密码成功dialog
     *
     * @param activity
     * @param onClickListener
     * @return
     */
    public Dialog showUpdateTradePasswordSuccess(final Activity activity, String content, final View.OnClickListener onClickListener) {
        try {
            // The Dialog and its width are built on the inherited context field; the activity
            // argument is not used for either.
            dialog = new Dialog(context, R.style.custom_dialog);
            dialog.setContentView(R.layout.dialog_update_trade_psw_success);
            dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = Utility.getScreenWidth(context) - Utility.dip2px(context, 16) * 2; // 宽度
            params.height = LayoutParams.WRAP_CONTENT; // 高度

            dialog.getWindow().setAttributes(params);

            TextView tv_content = (TextView) dialog.findViewById(R.id.dialog_update_trade_pwd_success_tip);
            Button btn_back_account = (Button) dialog.findViewById(R.id.dialog_update_trade_pwd_success_back_btn);

            // The tip text comes entirely from the caller; the button only runs the caller's
            // listener.
            tv_content.setText(content);
            btn_back_account.setOnClickListener(onClickListener);

            dialog.show();
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 费用支付确定
     *
     * @param context
     * @return
     */
    public Dialog showConfirePaymentDialog(final Context context, final View.OnClickListener onClickListener) {
        try {

            dialog = new Dialog(context, R.style.custom_dialog);
            dialog.setContentView(R.layout.confirm_payment_dialog);
            dialog.setCanceledOnTouchOutside(true);
            // Called after setCanceledOnTouchOutside(true). Dialog only cancels on an outside tap
            // while it is cancelable, so with this call neither the back key nor an outside tap
            // closes it and only the two buttons do.
            dialog.setCancelable(false);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = Utility.getScreenWidth(context) - Utility.dip2px(context, 16) * 2; // 宽度
            params.height = LayoutParams.WRAP_CONTENT; // 高度

            dialog.getWindow().setAttributes(params);

            // Holds the characters entered so far and is shared by the text watcher, the key
            // listener and the sure button. Appends are capped at 6 minus the current length, so
            // it never holds more than six characters.
            final StringBuilder builder = new StringBuilder();
            final TextView psw1 = (TextView) dialog.findViewById(R.id.confirm_payment_dialog_psw1_tv);
            final TextView psw2 = (TextView) dialog.findViewById(R.id.confirm_payment_dialog_psw2_tv);
            final TextView psw3 = (TextView) dialog.findViewById(R.id.confirm_payment_dialog_psw3_tv);
            final TextView psw4 = (TextView) dialog.findViewById(R.id.confirm_payment_dialog_psw4_tv);
            final TextView psw5 = (TextView) dialog.findViewById(R.id.confirm_payment_dialog_psw5_tv);
            final TextView psw6 = (TextView) dialog.findViewById(R.id.confirm_payment_dialog_psw6_tv);

            // Slot i belongs to the character at position i, so slot builder.length() - 1 always
            // marks the latest one.
            final TextView[] pswsTV = {psw1, psw2, psw3, psw4, psw5, psw6};

            final EditText password = (EditText) dialog.findViewById(R.id.confirm_payment_dialog_password_ed);
            Button cancle = (Button) dialog.findViewById(R.id.confirm_payment_dialog_cancel_btn);
            Button sure = (Button) dialog.findViewById(R.id.confirm_payment_dialog_sure_btn);

            // The EditText only catches keystrokes; its content is moved into builder and cleared
            // at once, so the field itself stays empty.
            password.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the field below fires this callback again with empty text, and this
                    // check stops that second pass from doing anything.
                    if (s.toString().length() != 0) {
                        if (builder.length() < 6) {
                            String input = s.toString();
                            // Example: builder "123" and pasted input "4567" gives min(4, 3) = 3,
                            // so "456" is appended and builder becomes "123456"; anything past six
                            // characters is dropped.
                            builder.append(input, 0, Math.min(input.length(), 6 - builder.length()));
                        }
                        // Emptying the field means every new key press arrives as fresh text of
                        // its own.
                        s.delete(0, s.length());
                        if (builder.length() > 0) {
                            // Example: after a third character builder.length() is 3, so
                            // pswsTV[2], the third slot, becomes visible.
                            pswsTV[builder.length() - 1].setVisibility(View.VISIBLE);
                        }
                    }
                }

            });
            password.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Because the field is always empty, delete has no text of its own to remove
                    // and is handled by hand here, on key release only so that each press removes
                    // one character.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            String str = builder.toString();
                            int length = str.length();
                            if (length != 0) {
                                // Example: builder "1234" has length 4, becomes "123", and
                                // pswsTV[3] is hidden. The event is consumed with true; with an
                                // empty builder the method returns false and the key passes on.
                                if (length > 0 && length <= 6) {
                                    builder.delete(length - 1, length);
                                }
                                pswsTV[length - 1].setVisibility(View.INVISIBLE);
                                return true;
                            }
                        }
                    }

                    return false;
                }
            });

            cancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // cancel() closes the dialog without calling the caller's listener.
                    dialog.cancel();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Closes only at exactly six characters. A shorter entry leaves the dialog
                    // open with no message. As in showPayPasswordDialog, the password is passed
                    // as the tag of a new View.
                    if (builder.length() == 6) {
                        dialog.cancel();
                        View view = new View(context);
                        view.setTag(builder.toString());
                        onClickListener.onClick(view);
                    }
                }
            });

            dialog.show();
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 提现等操作支付密码输入dialog
     *
     * @param context
     * @return
     */
    @SuppressLint("NewApi")
    public Dialog showPayPasswordDialog(final Context context, final View.OnClickListener onClickListener) {
        try {

            // Same password entry as above, but the text stays in the EditText and is checked by
            // rules rather than counted into slots.
            dialog = new Dialog(context, R.style.custom_dialog);
            dialog.setContentView(R.layout.pay_password_dialog);
            dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = Utility.getScreenWidth(context) - Utility.dip2px(context, 16) * 2; // 宽度
            params.height = LayoutParams.WRAP_CONTENT; // 高度

            dialog.getWindow().setAttributes(params);

            final EditText password = (EditText) dialog.findViewById(R.id.confirm_payment_dialog_password_ed);
            Button cancle = (Button) dialog.findViewById(R.id.confirm_payment_dialog_cancel_btn);
            Button sure = (Button) dialog.findViewById(R.id.confirm_payment_dialog_sure_btn);
            // The back icon uses dismiss(), which closes the dialog like cancel() but does not run
            // an OnCancelListener if one is ever set.
            ImageView iv_back = (ImageView) dialog.findViewById(R.id.dialog_pay_pwd_iv_back);

            iv_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            cancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 很简单的验证，可根据实际情况处理
                    if (Utility.isNull(password.getText().toString())) {
                        // The checks run in order and stop at the first failure. Example: "12345"
                        // passes the empty check but shows password_more_6; six characters
                        // rejected by Utility.isMatchPassword show password_more_rule.
                        Toast.makeText(context, R.string.input_password, Toast.LENGTH_SHORT).show();
                    } else if (password.getText().toString().length() < 6) {
                        Toast.makeText(context, R.string.password_more_6, Toast.LENGTH_SHORT).show();
                    } else if (!Utility.isMatchPassword(password.getText().toString())) {
                        Toast.makeText(context, R.string.password_more_rule, Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog closes before the callback runs, so a dialog the callback
                        // shows through this instance is not the one being closed.
                        dialog.cancel();
                        View view = new View(context);
                        view.setTag(password.getText().toString());
                        onClickListener.onClick(view);
                    }
                }
            });

            // The keyboard is requested from onShow, once the dialog's window is on screen, rather
            // than before show().
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Utility.showSoftInput(context, dialog.findViewById(R.id.confirm_payment_dialog_password_ed));
                }
            });
            dialog.show();
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same layout, checks and callback as showPayPasswordDialog, with the payment amount shown
     * above the password field.
     */
    @SuppressLint("NewApi")
    public Dialog showPayPasswordDialog1(final Context context,String money, final View.OnClickListener onClickListener) {
        try {

            dialog = new Dialog(context, R.style.custom_dialog);
            dialog.setContentView(R.layout.pay_password_dialog);
            dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = Utility.getScreenWidth(context) - Utility.dip2px(context, 16) * 2; // 宽度
            params.height = LayoutParams.WRAP_CONTENT; // 高度

            dialog.getWindow().setAttributes(params);

            final EditText password = (EditText) dialog.findViewById(R.id.confirm_payment_dialog_password_ed);
            Button cancle = (Button) dialog.findViewById(R.id.confirm_payment_dialog_cancel_btn);
            Button sure = (Button) dialog.findViewById(R.id.confirm_payment_dialog_sure_btn);
            ImageView iv_back = (ImageView) dialog.findViewById(R.id.dialog_pay_pwd_iv_back);
            TextView moneyTextView= (TextView) dialog.findViewById(R.id.confirm_payment_dialog_tv_money);
            // The amount is shown as given after a yuan sign, for example "88.00" becomes
            // "￥88.00", and that view is made visible.
            moneyTextView.setText("￥"+money);
            moneyTextView.setVisibility(View.VISIBLE);
            iv_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            cancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 很简单的验证，可根据实际情况处理
                    if (Utility.isNull(password.getText().toString())) {
                        Toast.makeText(context, R.string.input_password, Toast.LENGTH_SHORT).show();
                    } else if (password.getText().toString().length() < 6) {
                        Toast.makeText(context, R.string.password_more_6, Toast.LENGTH_SHORT).show();
                    } else if (!Utility.isMatchPassword(password.getText().toString())) {
                        Toast.makeText(context, R.string.password_more_rule, Toast.LENGTH_SHORT).show();
                    } else {
                        // Same hand-off as showPayPasswordDialog: the dialog closes first, then
                        // the caller gets the password as the tag of a new View.
                        dialog.cancel();
                        View view = new View(context);
                        view.setTag(password.getText().toString());
                        onClickListener.onClick(view);
                    }
                }
            });

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Utility.showSoftInput(context, dialog.findViewById(R.id.confirm_payment_dialog_password_ed));
                }
            });
            dialog.show();
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 显示通知对话框
     *
     * @param context
     * @param text
     * @param onClickListener
     * @return
     */
    public Dialog showNoticeDialog(Context context, String text, String btnText, View.OnClickListener onClickListener) {
        try {

            dialog = new Dialog(context, R.style.custom_dialog);
            dialog.setContentView(R.layout.normal_notice_dialog);
            dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = Utility.getScreenWidth(context) - Utility.dip2px(context, 16) * 2; // 宽度
            params.height = LayoutParams.WRAP_CONTENT; // 高度

            dialog.getWindow().setAttributes(params);

            TextView tv = (TextView) dialog.findViewById(R.id.normal_notice_dialog_text);
            Button to_confirm = (Button) dialog.findViewById(R.id.normal_notice_dialog_btn);

            // Both the message and the button label come from the caller.
            tv.setText(text);
            to_confirm.setText(btnText);

            // With no listener given, the button falls back to one that closes the dialog, so a
            // plain notice can always be dismissed by its button.
            if (onClickListener == null) {
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                };
            }
            to_confirm.setOnClickListener(onClickListener);

            dialog.show();
            return dialog;
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
        return null;
    }

    /**
     * 显示选择跳转对话框
     *
     * @param context
     * @param text
     * @param onClickListener1
     * @param onClickListener2
     * @return
     */
    public Dialog showJumpDialog(Context context, String text, String leftText, String rightText, View.OnClickListener onClickListener1, View.OnClickListener onClickListener2) {
        try {

            dialog = new Dialog(context, R.style.custom_dialog);
            dialog.setContentView(R.layout.normal_jump_dialog);
            dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = Utility.getScreenWidth(context) - Utility.dip2px(context, 16) * 2; // 宽度
            params.height = LayoutParams.WRAP_CONTENT; // 高度

            dialog.getWindow().setAttributes(params);

            TextView tv = (TextView) dialog.findViewById(R.id.normal_jump_dialog_text);
            Button btn_left = (Button) dialog.findViewById(R.id.normal_jump_dialog_btn_left);
            Button btn_right = (Button) dialog.findViewById(R.id.normal_jump_dialog_btn_right);

            // The message and both button labels come from the caller.
            tv.setText(text);
            btn_left.setText(leftText);
            btn_right.setText(rightText);

            // Listeners are attached as given. A null one leaves its button with no action, and
            // neither button closes the dialog unless its listener does.
            btn_left.setOnClickListener(onClickListener1);

            btn_right.setOnClickListener(onClickListener2);

            dialog.show();
            return dialog;
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }

        return null;
    }

    /**
     * 通用Dialog
     *
     * @param context
     * @param text
     * @param onClickListener1
     * @param onClickListener2
     * @return
     */
    public Dialog showNormalDialog(Context context, String title, String text, String leftText, String rightText, View.OnClickListener onClickListener1, View.OnClickListener onClickListener2) {
        // Unlike the override at the top, this overload binds a title, a message, two labels and
        // two listeners into normal_dialog.
        try {

            dialog = new Dialog(context, R.style.custom_dialog);
            dialog.setContentView(R.layout.normal_dialog);
            dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = Utility.getScreenWidth(context) - Utility.dip2px(context, 16) * 2; // 宽度
            params.height = LayoutParams.WRAP_CONTENT; // 高度

            dialog.getWindow().setAttributes(params);

            TextView tv_title = (TextView) dialog.findViewById(R.id.normal_dialog_title);
            TextView tv = (TextView) dialog.findViewById(R.id.normal_dialog_text);
            Button btn_left = (Button) dialog.findViewById(R.id.normal_dialog_btn_left);
            Button btn_right = (Button) dialog.findViewById(R.id.normal_dialog_btn_right);

            tv_title.setText(title);
            tv.setText(text);
            btn_left.setText(leftText);
            btn_right.setText(rightText);

            // As in showJumpDialog, closing the dialog is left to the caller's listeners.
            btn_left.setOnClickListener(onClickListener1);

            btn_right.setOnClickListener(onClickListener2);

            dialog.show();
            return dialog;
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }

        return null;
    }

    // 登录密码修改结果提示
    public Dialog showUpdateLoginPwdTip(String resultStr, String tip, String btnStr, View.OnClickListener onClickListener) {
        try {

            // Built on the inherited context field, since this method takes no Context argument.
            dialog = new Dialog(context, R.style.custom_dialog);
            dialog.setContentView(R.layout.dialog_update_login_pwd_tip);
            dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = LayoutParams.WRAP_CONTENT; // 宽度
            params.height = LayoutParams.WRAP_CONTENT; // 高度

            dialog.getWindow().setAttributes(params);

            TextView tv_result = (TextView) dialog.findViewById(R.id.dialog_update_login_pwd_tv_result);
            TextView tv_tp = (TextView) dialog.findViewById(R.id.dialog_update_login_pwd_tv_tip);
            Button btn_sure = (Button) dialog.findViewById(R.id.dialog_update_login_pwd_btn_sure);

            // A non-empty resultStr reveals the result line and gives the tip margins of 33 px
            // left and right and 20 px top and bottom, since setMargins works in pixels. A null
            // resultStr throws here, so the method returns null.
            if (!resultStr.equals("")) {
                tv_result.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(33, 20, 33, 20);

                tv_tp.setLayoutParams(lp);
            }

            tv_tp.setText(tip);
            btn_sure.setText(btnStr);

            // Closing the dialog after the button is pressed is left to the caller's listener.
            btn_sure.setOnClickListener(onClickListener);

            dialog.show();
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 提现选择银行卡
     *
     * @return
     */
    public Dialog showWithDrawBankCardDialog() {
        try {

            dialog = new Dialog(context, R.style.custom_dialog);
            dialog.setContentView(R.layout.dialog_withdraw_bank_card_tip);
            dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = LayoutParams.WRAP_CONTENT; // 宽度
            params.height = LayoutParams.WRAP_CONTENT; // 高度

            dialog.getWindow().setAttributes(params);

            Button btn_sure = (Button) dialog.findViewById(R.id.dialog_withdraw_1_bankCard_tip_btn_sure);
            // The only button just closes the dialog; nothing is reported back to the caller.
            btn_sure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 短信验证码确认支付
     *
     * @param tel
     * @return
     */
    public Dialog showPayCertificationDialog(String tel, View.OnClickListener cancelClickListener, View.OnClickListener sureClickListener, final PayCertification payCertification) {
        try {

            dialog = new Dialog(context, R.style.custom_dialog);
            dialog.setContentView(R.layout.dialog_pay_certification);
            dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = Utility.getScreenWidth(context) - Utility.dip2px(context, 16) * 2; // 宽度
            params.height = LayoutParams.WRAP_CONTENT; // 高度

            dialog.getWindow().setAttributes(params);

            TextView tv_tel = (TextView) dialog.findViewById(R.id.dialog_pay_certification_tv_tel);
            EditText et_yzm = (EditText) dialog.findViewById(R.id.dialog_pay_certification_et_yzm);
            TextView tv_time = (TextView) dialog.findViewById(R.id.dialog_pay_certification_tv_time);
            Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_pay_certification_btn_cancel);
            Button btn_sure = (Button) dialog.findViewById(R.id.dialog_pay_certification_btn_sure);

            // The phone number is appended after the fixed notice text exactly as passed in.
            tv_tel.setText("本次交易需要短信确认，验证码已发送至您手机" + tel);

            // Both buttons run the caller's listeners directly; this method does not close the
            // dialog itself.
            btn_cancel.setOnClickListener(cancelClickListener);
            btn_sure.setOnClickListener(sureClickListener);

            // getYzm receives the code field's trimmed text as it stands while the dialog is
            // built, before show(). setTime then hands the countdown TextView to payCertification
            // for it to update.
            payCertification.getYzm(et_yzm.getText().toString().trim());
            payCertification.setTime(tv_time);

            dialog.show();
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    //dialog_bill_exchange_success
    public Dialog showBillExchangeSuccessDialog(String bill, View.OnClickListener onClickListener) {
        try {

            dialog = new Dialog(context, R.style.custom_dialog);
            dialog.setContentView(R.layout.dialog_bill_exchange_success);
            dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = LayoutParams.WRAP_CONTENT; // 宽度
            params.height = LayoutParams.WRAP_CONTENT; // 高度

            dialog.getWindow().setAttributes(params);

            TextView bill_tv = (TextView) dialog.findViewById(R.id.dialog_bill_exchange_tv_bill);
            Button btn_sure = (Button) dialog.findViewById(R.id.dialog_bill_exchange_btn_sure);

            // The bill text comes from the caller, and closing the dialog is left to its listener.
            bill_tv.setText(bill);

            btn_sure.setOnClickListener(onClickListener);

            dialog.show();
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 输出提交失败
     *
     * @return
     */
    public Dialog showDialogCommitError(String text) {

        try {
            dialog = new Dialog(context, R.style.custom_dialog);
            // Reuses the layout of showUpdateLoginPwdTip; the result line keeps its layout state
            // and only the tip and a fixed button label are set.
            dialog.setContentView(R.layout.dialog_update_login_pwd_tip);
            dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = LayoutParams.WRAP_CONTENT; // 宽度
            params.height = LayoutParams.WRAP_CONTENT; // 高度

            dialog.getWindow().setAttributes(params);


            TextView mTvTipField = (TextView) dialog.findViewById(R.id.dialog_update_login_pwd_tv_tip);
            Button sure_btn = (Button) dialog.findViewById(R.id.dialog_update_login_pwd_btn_sure);
            mTvTipField.setText(text);
            sure_btn.setText("确定");
            sure_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // isShowing is checked so a click that arrives after the dialog has already
                    // closed does nothing.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
            return dialog;

        } catch (Exception e) {

        }
        // Reached only when building fails; here the exception is dropped without logging.
        return null;
    }

    /**
     * Shows a caller-given text in two font sizes with a single button that runs the caller's
     * listener.
     */
    public Dialog showDialogExperience(String text, View.OnClickListener onClickListener) {
        try {
            dialog = new Dialog(context, R.style.custom_dialog);
            dialog.setContentView(R.layout.dialog_experience);
            dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = LayoutParams.WRAP_CONTENT; // 宽度
            params.height = LayoutParams.WRAP_CONTENT; // 高度

            dialog.getWindow().setAttributes(params);

            TextView tv_title = (TextView) dialog.findViewById(R.id.dialog_title);
            TextView tv_message = (TextView) dialog.findViewById(R.id.dialog_message);
            Button commit_btn = (Button) dialog.findViewById(R.id.dialog_commit);

            // AbsoluteSizeSpan(int) sizes are in pixels. Example: "7d" shows "7" at 60 px and "d"
            // at 30 px. An empty text gives a negative span end, which throws and returns null.
            SpannableString span = new SpannableString(text);
            //设置字体大小：最后一个字符之前为60px，最后一个字符为30px
            span.setSpan(new AbsoluteSizeSpan(60), 0, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(30), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_message.setText(span);
            commit_btn.setOnClickListener(onClickListener);

            dialog.show();
            return dialog;
        } catch (Exception e) {
        }
        return null;
    }
}
