/*
 * First step of recovering the trade password: the user requests an SMS code, enters their ID
 * number and the code, and the form is checked locally before the code is verified through
 * AccountApi. Both network calls run on AsyncTaskRunner and report to one uiHandler, which tells
 * them apart by message code, 1 for sending the code and 2 for verifying it. A verified request is
 * kept in pendingRequest and passed to ActTradePwdRetrieveNextActivity, started with request code
 * 0. When that page returns RESULT_OK, this one closes too.
 */
package com.lornera.jubao.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.request.RechargeRequest;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.widget.SMSButton;

/**
 * 
 * 交易密码找回page1
 *
 */
public class ActTradePwdRetrieveActivity extends TitleBarActivity {

	/**
	 * 身份证号
	 */
    private EditText idNoEdit;
	
    /**
     * 手机号
     */
    private EditText mobileEdit;

    /**
     * 验证码
     */
    private EditText codeEdit;

    /**
     * 获取短信验证码按钮
     */
    private SMSButton sendCodeButton;

    /**
     * 下一步按钮
     */
    private Button nextButton;

    /**
     * 处理UI线程的乱七八糟的stuff
     */
    private ActivityHandler uiHandler;

    /**
     * 缓存的请求对象
     */
    private RechargeRequest pendingRequest;
    
    /**
     * 数据仓库
     */
    private AccountApi repository = ServiceFactory.getAccountService();

    @Override
    public void initViews() {
        setContentView(R.layout.activity_account_tradepwd_retrieve);
        super.initViews();
        setTitle(R.string.label_account_tradepwd_recover);
        setRightVisible(false);

        // 组件
        idNoEdit = (EditText) findViewById(R.id.et_account_tradepwd_retrieve_idNo);
        mobileEdit = (EditText) findViewById(R.id.et_account_tradepwd_retrieve_mobile);
        codeEdit = (EditText) findViewById(R.id.et_account_tradepwd_retrieve_code);
        sendCodeButton = (SMSButton) findViewById(R.id.btn_account_tradepwd_retrieve_sendcode);
        nextButton = (Button) findViewById(R.id.btn_account_tradepwd_retrieve_next);

        // 允许滑动关闭本页面
        setSwipeBackEnabled(true);
    }

   
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches startActivityForResult in handleVerifyResult, and the next page
        // sets RESULT_OK only after a successful reset, so both pages close together; any other
        // result leaves this page open.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // 结束本页面
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
    public void afterInitViews() {
        // The mobile field shows the app user's productName. sendSmsCode and buildRequest also
        // take that value from the user, not from this field, so editing the field changes nothing
        // that is sent.
        mobileEdit.setText(getAppUser().productName);
		uiHandler = new ActivityHandler (this){
            @Override
            public void handleMessage(Message msg) {
            	// 关闭加载框
            	hideLoading( );

                // Unknown codes are ignored, but the loading view has already been hidden for them
                // too.
                switch (msg.what) {
                case 1:
                    // 发短信
                    handleSendCodeResult(msg);
                    break;
                case 2:
                	// 校验验证码
                	handleVerifyResult(msg);
                	break;
                default:
                    break;
                }
            }
        };
    }
	
    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener( ) {
            
            @Override
            public void onClick(View v) {
            	// Each click starts a new request with the loading view shown; the countdown
            	// starts only after a successful reply in handleSendCodeResult.
            	sendSmsCode(getAppUser().productName);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
            	RechargeRequest request=buildRequest( );
            	ValidationResult validate=validateForm(request);
            	if(!validate.valid){
            		showToast(validate.message);
            		return;
            	}
            	// Stored before verification because handleVerifyResult only receives the
            	// LoadResult and must still forward this request; a later click overwrites it.
            	pendingRequest=request;
            	// 校验验证码
            	verifyIdentity(request.amount, request.channel);
            }
        });
    }

    /**
     * 校验表单
     */
    private ValidationResult validateForm(RechargeRequest request){
    	// Only the ID number and code are checked; the trimmed ID must equal the app user's
    	// bankName exactly. Checks stop at the first failure: with ID "X" and an empty code, the
    	// message is the code prompt, not the ID error.
    	ValidationResult result=new ValidationResult();
    	if(CommonUtil.isEmpty(request.orderNo)){
    		result.message="请输入身份证号";
    	}else if (CommonUtil.isEmpty(request.channel)) {
    		result.message="请输入验证码";
		}else if (!request.orderNo.equals(getAppUser().bankName)) {
			result.message="身份证号错误";
		}else{
    		result.valid=true;
    	}
    	return result;
    }


	/**
     * 处理发送短信结果
     */
    private void handleSendCodeResult(Message msg) {
        LoadResult result = (LoadResult) msg.obj;
        // A failed send shows the server's message and does not start the countdown.
        if (result.success) {
            // 启动定时器
            sendCodeButton.startCountdown( );
        } else {
            showToast(result.errorMessage);
        }
    }

	/**
     * 处理短信验证结果
     */
    private void handleVerifyResult(Message msg) {
        LoadResult result = (LoadResult) msg.obj;
        if (result.success) {
			
            // 转下一页
            EkIntent intent = new EkIntent(this, ActTradePwdRetrieveNextActivity.class);
            // pendingRequest was set in the next-button click before verification began, so this
            // passes the same validated request on.
            intent.putParam(pendingRequest);
            startActivityForResult(intent, 0);
        } else {
            showToast(result.errorMessage);
        }
    }

    /**
     * 校验短信验证码
     */
    private void verifyIdentity(final String mobile, final String code) {
        // load passes the captured mobile as checkSmsCode's first argument and p0 as the second;
        // the runner is given the code.
        DataLoader<String, String> loader = new DataLoader<String, String>() {
            @Override
            public LoadResult<String> load(String p0) {
                return repository.checkSmsCode(mobile, p0);
            }
        };
        // Code 2 passed to execute routes the reply to handleVerifyResult.
        AsyncTaskRunner runner = new AsyncTaskRunner<>(uiHandler, code);

        // 显示加载框
        showLoading();
        // 执行请求
        runner.execute(loader, 2);
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode(final String mobile) {
        DataLoader<String, String> loader = new DataLoader<String, String>() {
            @Override
            public LoadResult<String> load(String p0) {
                // requestSmsCode receives p0 plus three fixed arguments; mobile itself is handed
                // to the runner rather than read inside load.
                return repository.requestSmsCode(p0, "1", "appfindtranpwd", null);
            }
        };
        // Code 1 passed to execute routes the reply to handleSendCodeResult.
        AsyncTaskRunner runner = new AsyncTaskRunner<>(uiHandler, mobile);

        // 显示加载框
        showLoading();
        // 执行请求
        runner.execute(loader, 1);
    }

    /**
     * 生成请求实体
     */
    private RechargeRequest buildRequest() {
        // validateForm checks orderNo and channel, verifyIdentity receives amount and channel, and
        // the whole object is passed to the next page, so these assignments must match all three
        // uses.
        RechargeRequest request = new RechargeRequest();
        request.user = getAppUser().toSummary();
        request.orderNo=idNoEdit.getText().toString().trim();
        request.amount=getAppUser().productName;//手机号
        request.channel=codeEdit.getText().toString().trim();//验证码
        return request;
    }
}
