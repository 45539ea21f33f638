/*
 * Second step of trade password recovery: it takes the RechargeRequest passed in by the first
 * step, adds the new password and its confirmation, checks them and sends the request to
 * AccountApi.resetTradePwd on an AsyncTaskRunner. A text watcher enables submit only while both
 * password fields are non-empty. On success it sets RESULT_OK and closes, which makes the first
 * page's onActivityResult close that page as well. On failure it shows the server message and
 * stays open.
 */
package com.lornera.jubao.view.activity;

import android.app.Activity;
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
import com.lornera.jubao.request.RechargeRequest;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.widget.SimpleTextWatcher;

/**
 * 
 * 交易密码找回
 *
 */
public class ActTradePwdRetrieveNextActivity  extends TitleBarActivity {

    /**
     * 基本信息
     */
    private RechargeRequest pendingRequest;

    /**
     * 新密码
     */
    private EditText newPwdEdit;

    /**
     * 确认新密码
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
     * 处理UI线程消息
     */
    private ActivityHandler uiHandler;
    
    /**
     * 数据仓库
     */
    private AccountApi repository = ServiceFactory.getAccountService();

    @Override
    public void initViews() {
        setContentView(R.layout.activity_account_tradepwd_retrieve_next);
        super.initViews();
        setTitle(R.string.label_account_tradepwd_retrieve);

        // 组件
        newPwdEdit = (EditText) findViewById(R.id.et_account_tradepwd_recover_pwd1);
        confirmPwdEdit = (EditText) findViewById(R.id.et_account_tradepwd_recover_pwd2);
        submitButton = (Button) findViewById(R.id.btn_account_tradepwd_recover_submit);
    }

    @Override
    public void afterInitViews() {
        // If getCommonParam returns null, buildRequest returns null and validatePwdForm reports
        // "参数错误" instead of submitting.
        pendingRequest = getCommonParam(RechargeRequest.class);
        // Hides the loading view for every message and acts only on code 1, the one submitNewPwd
        // uses.
        uiHandler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                //关闭菊花页
                hideLoading( );

                // 处理重设交易密码操作
                if (msg.what == 1) {
                    handleSubmitResult(msg);
                }
            }
        };

        // Re-reads both fields on each change in either, so the button follows their current
        // contents.
        textWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newPwd = newPwdEdit.getText( ).toString( );
                String confirmPwd = confirmPwdEdit.getText( ).toString( );
                if(CommonUtil.isEmpty(newPwd) || CommonUtil.isEmpty(confirmPwd)){
                    submitButton.setEnabled(false);
                    return;
                }
                submitButton.setEnabled(true);
            }
        };
    }

    /**
     * 添加各种事件监听
     */
    @Override
    public void initListeners() {
        // textWatcher is created in afterInitViews(), which has to run first or null is
        // registered.
        newPwdEdit.addTextChangedListener(textWatcher);
        confirmPwdEdit.addTextChangedListener(textWatcher);

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener( ) {
        	@Override
            public void onClick(View v) {
                // buildRequest may return null; validatePwdForm handles that case first, so the
                // click never dereferences it.
                RechargeRequest request=buildRequest();
                ValidationResult validate = validatePwdForm(request);
                if(validate.valid){
                	submitNewPwd(request);
                }else{
                	showToast(validate.message);
                }
            }
        });
    }

    /**
     * 处理交易密码重置结果
     */
    private void handleSubmitResult(Message msg) {
        LoadResult result = (LoadResult) msg.obj;
        // No toast on success; RESULT_OK is what lets the first recovery page finish itself, so
        // the user leaves both pages at once.
        if (result.success) {
            // 结束父页面
            setResult(Activity.RESULT_OK);

            // 结束本页面
            finish();
        } else {
            showToast(result.errorMessage);
        }
    }

    
    /**
     * 校验交易密码修改表单
     */
    private ValidationResult validatePwdForm(RechargeRequest request) {
    	// Checks stop at the first failure; remark holds the new password and token the
    	// confirmation. Example: "abc123" and "abc12" pass the empty checks and, if both pass
    	// isValidPassword, end at the mismatch message.
    	ValidationResult result=new ValidationResult();
    	if (request==null) {
    		result.message="参数错误";
		}else if (CommonUtil.isEmpty(request.remark)) {
			result.message="请输入交易口令";
		} else if (CommonUtil.isEmpty(request.token)) {
			result.message="请再次输入交易口令";
		} else if (!CommonUtil.isValidPassword(request.remark) || !CommonUtil.isValidPassword(request.token)) {
			result.message = "请输入6位以上字母与数字的组合密码";
		} else if (!request.remark.equals(request.token)) {
			result.message = "两次输入不一致";
		} else {
			result.valid=true;
		}
        
        return result;
    }

    /**
     * buildRequest 生成重置密码
     * 
     * @return RechargeRequest 返回类型
     */
    private RechargeRequest buildRequest()
    {
        // Null when no request was passed in; the caller's validation turns that into an error
        // message.
        if(pendingRequest==null){
            return null;
        }
        // The passed-in object is changed in place and returned, so each submit overwrites the
        // previous values on the same instance, which still holds the ID, mobile and code from the
        // first step.
        pendingRequest.remark=newPwdEdit.getText( ).toString( );//新密码
        pendingRequest.token=confirmPwdEdit.getText( ).toString();//确认密码
        return pendingRequest;
    }

    /**
     * 处理提交新的交易密码
     */
    private void submitNewPwd(final RechargeRequest request) {
        DataLoader<String, RechargeRequest> loader = new DataLoader<String, RechargeRequest>(){
            @Override
            public LoadResult<String> load(RechargeRequest p0) {
                return repository.resetTradePwd(p0);
            }
        };
        // The request reaches the loader through the runner, not the closure; the loading view is
        // shown before execute and hidden by uiHandler when code 1 arrives.
        AsyncTaskRunner runner = new AsyncTaskRunner<>(uiHandler, request);
        // 显示加载框
        showLoading();
        // 执行请求
        runner.execute(loader, 1);
    }
}
