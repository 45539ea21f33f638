/*
 * Lets the app user change the trade password. A text watcher keeps the submit button enabled only
 * while the old, new and confirm fields are all non-empty. A submit click builds a PayRequest,
 * checks it locally and, if it passes, sends it to AccountApi.changeTradePwd through an
 * AsyncTaskRunner. The runner reports back to uiHandler, which hides the loading view and, for
 * message code 1, shows the result and closes the page on success. initListeners relies on the
 * views looked up in initViews and on the watcher and handler created in afterInitViews.
 */
package com.lornera.jubao.view.activity;

import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.request.PayRequest;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.widget.SimpleTextWatcher;

/**
 * 
 * 交易密码修改
 *
 */
public class ActTradePwdEditActivity  extends TitleBarActivity {

    /**
     * 原始密码
     */
    private EditText originalPwdEdit;

    /**
     * 新密码1
     */
    private EditText newPwdEdit;
    
    /**
     * 新密码2
     */
    private EditText confirmPwdEdit;

    /**
     * 提交按钮
     */
    private Button submitButton;
    
    /**
     * 通用的text change listener
     */
    private TextWatcher textWatcher;

    /**
     * 处理UI线程的乱七八糟的stuff
     */
    private ActivityHandler uiHandler;
    
    /**
     * 数据仓库
     */
    private AccountApi repository = ServiceFactory.getAccountService();

    @Override
    public void initViews() {
        // The layout is set before the findViewById calls below, which can only find views in the
        // content that is already set.
        setContentView(R.layout.activity_account_tradepwd_edit);
        super.initViews();
        setTitle(R.string.label_account_tradepwd_edit);
        setRightVisible(false);

        // 组件
        originalPwdEdit = (EditText) findViewById(R.id.et_account_tradepwd_originalpwd);
        newPwdEdit = (EditText) findViewById(R.id.et_account_tradepwd_newpwd1);
        confirmPwdEdit = (EditText) findViewById(R.id.et_account_tradepwd_newpwd2);
        submitButton = (Button) findViewById(R.id.btn_account_tradepwd_edit_submit);

        // 允许滑动关闭本页面
        setSwipeBackEnabled(true);
    }

    @Override
    public void afterInitViews( ) {
        // Runs on every edit in any of the three fields and re-reads all three, so the button
        // follows their current contents rather than which field changed; it is enabled only when
        // none is empty by CommonUtil.isEmpty.
        textWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String oldPwd = originalPwdEdit.getText( ).toString( );
                String newPwd = newPwdEdit.getText( ).toString( );
                String confirmPwd = confirmPwdEdit.getText( ).toString( );
                if(CommonUtil.isEmpty(oldPwd) || CommonUtil.isEmpty(newPwd) || CommonUtil.isEmpty(confirmPwd)){
                    submitButton.setEnabled(false);
                    return;
                }
                submitButton.setEnabled(true);
            }
        };
        // The loading view is hidden for every message, but only what == 1, the code submitEdit
        // passes to the runner, is acted on.
        uiHandler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // 关闭加载框
                hideLoading( );
                if (msg.what == 1) {
                    handleEditResult(msg);
                }
            }
        };
    }

    @Override
    public void initListeners() {
        // The left title-bar button closes the page without submitting anything.
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener( ) {  
            @Override
            public void onClick(View v) {
                // Validation runs on the built request, so the checks see exactly the strings that
                // would be sent.
                PayRequest request = buildRequest();
                ValidationResult validate = validatePwdForm(request);
                // Only a valid form reaches the network; otherwise the first failing rule's
                // message is shown and the fields are left as typed.
                if(validate.valid){
                    submitEdit(request);
                }else{
                    showToast(validate.message);
                }
            }
        });
        // textWatcher is assigned in afterInitViews(), so that method must run before this one;
        // otherwise null is registered on all three fields.
        originalPwdEdit.addTextChangedListener(textWatcher);
        newPwdEdit.addTextChangedListener(textWatcher);
        confirmPwdEdit.addTextChangedListener(textWatcher);
    }
   
    /**
     * 处理交易密码修改结果
     */
    private void handleEditResult(Message msg) {
        // msg.obj is the LoadResult returned by the loader. On failure, errorMessage is shown
        // directly as the toast text.
        LoadResult result = (LoadResult) msg.obj;
        // The page closes only on success; on failure it stays open with its input so the user can
        // correct it and retry.
        if (result.success) {
            showToast("交易口令修改成功");
            finish();
        } else {
            showToast(result.errorMessage);
        }
    }
    
    /**
     * 校验交易密码修改表单
     */
    private ValidationResult validatePwdForm(PayRequest request) {
        // Checks run in order and stop at the first failure, and valid stays false unless every
        // check passes. The old password is only checked for emptiness, not format. Example: old
        // "a1", new "abc123", confirm "abc124" passes the empty checks and, if both new values
        // pass isValidPassword, ends at the mismatch message.
        ValidationResult result = new ValidationResult();
        if(CommonUtil.isEmpty(request.orderNo)){
            result.message="请输入原密码";
        }else if (CommonUtil.isEmpty(request.payType) || CommonUtil.isEmpty(request.amount)) {
            result.message = "请输入新密码";
        } else if (!CommonUtil.isValidPassword(request.payType) || !CommonUtil.isValidPassword(request.amount)) {
            result.message = "请输入6位以上字母与数字的组合密码";
        } else if (!request.payType.equals(request.amount)) {
            result.message = "新密码两次输入不一致";
        }else{
            result.valid=true;
        }
        return result;
    }

    /**
     * buildRequest 生成request
     * 
     * @return PayRequest 返回类型
     */
    private PayRequest buildRequest()
    {
        // validatePwdForm reads the passwords back from orderNo, payType and amount, so these
        // assignments must stay in step with it. Values are not trimmed, so surrounding spaces are
        // kept.
        PayRequest request=new PayRequest();
        request.user=getAppUser().toSummary();
        request.orderNo=originalPwdEdit.getText( ).toString( );//原密码
        request.payType=newPwdEdit.getText( ).toString();//新密码
        request.amount=confirmPwdEdit.getText( ).toString( );//确认密码
        return request;
    }

    /**
     * 提交重设交易密码
     */
    private void submitEdit(final PayRequest request) {
        // The loader just forwards its argument to changeTradePwd; the request is handed to the
        // runner constructor, not captured here.
        DataLoader<String, PayRequest> loader = new DataLoader<String, PayRequest>( ){
            @Override
            public LoadResult<String> load(PayRequest p0) {
                return repository.changeTradePwd(p0);
            }
        };
        AsyncTaskRunner runner = new AsyncTaskRunner<>(uiHandler, request);
        // 显示加载框
        showLoading( );
        // The loading view shown here is hidden in uiHandler when the reply arrives; 1 is the code
        // its handleMessage checks.
        runner.execute(loader, 1);
    }
}
