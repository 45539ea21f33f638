/*
 * Screen for changing the login password. It reads the old password, the new one and its
 * confirmation, checks them locally, and sends the change to the account service off the main
 * thread. The submit listener uses the shared pwdForm and messageHandler, both built in
 * afterInitViews. On success the screen shows a toast, logs out and closes; on failure it shows
 * the error message from the result.
 */
package com.lornera.jubao.view.activity;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.request.PayRequest;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;

public class ActLoginPwdActivity extends TitleBarActivity {

    private EditText etOriginalPwd, etNewPwd1, etNewPwd2;

    private Button btnSubmit;

    private PayRequest pwdForm;

    private ActivityHandler messageHandler;

    private AccountApi pwdRepository = ServiceFactory.getAccountService();

    @Override
    public void initViews() {
        setContentView(R.layout.activity_account_loginpwd_edit);
        super.initViews();
        etOriginalPwd = (EditText) findViewById(R.id.et_account_loginpwd_originalpwd);
        etNewPwd1 = (EditText) findViewById(R.id.et_account_loginpwd_newpwd1);
        etNewPwd2 = (EditText) findViewById(R.id.et_account_loginpwd_newpwd2);
        btnSubmit = (Button) findViewById(R.id.btn_account_loginpwd_submit);
        setTitleText("修改密码");
        setRightVisible(false);
        setSwipeBackEnabled(true);
    }

    @Override
    public void afterInitViews() {
        pwdForm = new PayRequest();
        pwdForm.user = getAppUser().toSummary();
        // Receives the LoadResult that AsyncTaskRunner posts once changePassword returns.
        // hideLoading runs first so the spinner is cleared for both success and failure.
        messageHandler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                hideLoading();
                LoadResult result = (LoadResult) msg.obj;
                if (!result.success) {
                    showToast(result.errorMessage);
                    return;
                }
                showToast("密码修改成功");
                // logout runs before finish, so after a change the current session is dropped and
                // the user must sign in again.
                logout();
                finish();
            }
        };
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayRequest form = collectForm();
                // Nothing is sent until every local check passes. A failed check only shows its
                // message, and the button can be pressed again.
                ValidationResult result = validateInput(form);
                if (!result.valid) {
                    showToast(result.message);
                    return;
                }
                DataLoader<String, PayRequest> loader = new DataLoader<String, PayRequest>() {
                    @Override
                    public LoadResult<String> load(PayRequest param) {
                        return pwdRepository.changePassword(param);
                    }
                };
                AsyncTaskRunner runner = new AsyncTaskRunner<>(messageHandler, form);
                // The loading indicator goes up before the task starts, and only messageHandler
                // takes it down.
                showLoading();
                runner.execute(loader, 1);
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees one message at a
     * time. valid is set only in the final branch. For example, with a filled old password and new
     * entries that pass the format check but differ, the mismatch message is returned.
     */
    private ValidationResult validateInput(PayRequest form) {
        ValidationResult result = new ValidationResult();
        if (CommonUtil.isEmpty(form.orderNo)) {
            result.message = "请输入原密码";
        } else if (CommonUtil.isEmpty(form.payType)) {
            result.message = "请输入新密码";
        } else if (!CommonUtil.isValidPassword(form.payType)) {
            result.message = "请输入6位以上字母与数字的组合密码";
        } else if (!form.payType.equals(form.amount)) {
            result.message = "两次密码输入不一致请重新输入";
        } else {
            result.valid = true;
        }
        return result;
    }

    /**
     * Fills the one shared pwdForm instead of a new object, so the user id set in afterInitViews
     * is kept. The fields are reused: orderNo holds the old password, payType the new one, and
     * amount its confirmation.
     */
    private PayRequest collectForm() {
        pwdForm.orderNo = etOriginalPwd.getText().toString();
        pwdForm.payType = etNewPwd1.getText().toString();
        pwdForm.amount = etNewPwd2.getText().toString();
        return pwdForm;
    }
}
