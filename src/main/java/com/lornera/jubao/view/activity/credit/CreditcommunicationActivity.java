/*
 * Drives a mobile-carrier authentication form in two server round trips, both through
 * creditService.communicate. The commit button checks the phone, the service password and the
 * agreement box, then requestCode starts the first request tagged 1. The shared handler routes
 * that result to handleVerifyResult, which stores the returned session id and usually opens the
 * SMS dialog. Submitting the dialog calls submitCommunication, tagged 2, whose result goes to
 * handleSubmitResult and, on success, to the finish screen. sessionId, smsCode and smsMode carry
 * state between the two steps, and the handler must exist before either request runs.
 */
package com.lornera.jubao.view.activity.credit;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CreditCommunicationBean;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.credit.model.CreditCommunicationRequest;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.fragment.LoanRepayConfirmWindow;
import com.lornera.jubao.view.widget.RatioDialog;

/**
 * 运营商认证页面
 */
public class CreditcommunicationActivity extends TitleBarActivity {
    @BindView(R.id.edt_credit_communication_phonenum)
    TextView edtCreditCommunicationPhonenum;
    @BindView(R.id.edt_credit_communication_password)
    EditText edtCreditCommunicationPassword;
    @BindView(R.id.btn_credit_communication_commit)
    Button btnCreditCommunicationCommit;
    @BindView(R.id.cb_credit_communication)
    CheckBox cbCreditCommunication;
    @BindView(R.id.credit_communaction_img)
    ImageView creditCommunactionImg;
    @BindView(R.id.tv_check) TextView tvCheck;//点击查看授权服务协议

    /**
     * Created once in initViews and reused. showSmsDialog attaches its listeners only when opening
     * it from a hidden state.
     */
    private LoanRepayConfirmWindow confirmDialog;

    /**
     * Static, so every instance of this activity shares it. Each instance replaces it in
     * afterInitViews, and both request methods hand it to AsyncTaskRunner.
     */
    public static ActivityHandler handler;
    /**
     * sessionId comes from the first response's data and is sent back with the SMS code. smsCode
     * is read from the dialog at submit time.
     */
    private String smsCode,sessionId;
    /**
     * Set only when the first step answers 1012. After that, every submit from this instance sends
     * flag "1" instead of an empty flag.
     */
    private boolean smsMode=false;
    private final CreditApi creditService = ServiceFactory.getCreditService();

    @Override
    public void initViews() {
        super.initViews();
        // The layout must be in place before ButterKnife.bind below, because every bound view is
        // required and binding throws if an id is not found.
        setContentView(R.layout.activity_creditcommunication);
        confirmDialog=new LoanRepayConfirmWindow(this,R.layout.dialog_loan_repay_confirm);
        ButterKnife.bind(this);
        setTitleText("运营商认证");
        edtCreditCommunicationPhonenum.setText(getAppUser().productName);
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Both request methods call showLoading before starting, so every result clears it
                // here, whichever case follows.
                hideLoading();
                // The cases match the tags passed to execute: 1 from requestCode and 2 from
                // submitCommunication. Any other value only hides the loading view.
                switch (msg.what){
                    case 1:
                        handleVerifyResult(msg);
                        break;
                    case 2:
                        handleSubmitResult(msg);
                        break;
                }
            }
        };
    }

    /**
     * Handles the first request. When it succeeds, errorCode carries a step code: 1007 and 1012
     * open the SMS dialog, and 1011 goes straight to the result page. Any other success code does
     * nothing.
     */
    private void handleVerifyResult(Message msg){
        LoadResult loadResult = (LoadResult) msg.obj;
        String message=loadResult.errorCode;
        String tag=loadResult.errorMessage;
        CreditCommunicationBean body = (CreditCommunicationBean) loadResult.data;
        // On failure only the body's message is shown, and sessionId and smsMode keep their
        // earlier values.
        if (!loadResult.success){
            showToast(body.message);
        }else {
            if(loadResult.errorCode.equals("1007")){//弹短信框
                // In a success body, the data field carries the session id as a String, and it is
                // kept for the later submit.
                sessionId=(String) ((CreditCommunicationBean) loadResult.data).data;
                showSmsDialog();
            }else if(loadResult.errorCode.equals("1011")) {//跳转结果页
                sessionId=(String) ((CreditCommunicationBean) loadResult.data).data;
                EkIntent intent = new EkIntent(this, CreditCommunicationFinshActivity.class);
                intent.putExtra("code",loadResult.errorCode);
                startActivity(intent);
                finish();
            }else if(loadResult.errorCode.equals("1012")) {//弹短信框
                smsMode=true;
                sessionId=(String) ((CreditCommunicationBean) loadResult.data).data;
                showSmsDialog();
            }

        }
    }

    private void handleSubmitResult(Message msg){
        LoadResult loadResult = (LoadResult) msg.obj;
        String message=loadResult.errorCode;
        String tag=loadResult.errorMessage;
        CreditCommunicationBean body = (CreditCommunicationBean) loadResult.data;
        if (!loadResult.success){
            showToast(body.message);
        }else {
            // Only 1007 leads on. Any other success code leaves the user on this screen, and the
            // SMS dialog was already dismissed when the submit began.
            if(loadResult.errorCode.equals("1007")){
                EkIntent intent = new EkIntent(this, CreditCommunicationFinshActivity.class);
                intent.putExtra("code",loadResult.errorCode);
                startActivity(intent);
                finish();
            }
        }
    }

    //发送验证码
    private void requestCode(final String smscodeTag) {
        // First step: verifyCode and sessionId go out empty and the flag is passed through. Every
        // caller in this class passes an empty flag, and the result comes back as case 1.
        showLoading();
        CreditCommunicationRequest req = new CreditCommunicationRequest();
        req.authKey = getAppUser().groupName;
        req.mobile = edtCreditCommunicationPhonenum.getText().toString().trim();
        req.cid =getAppUser().productCode;//用户id
        req.mobile = edtCreditCommunicationPhonenum.getText().toString().trim();//手机号
        req.password = edtCreditCommunicationPassword.getText().toString().trim();//用户服务密码
        req.verifyCode = "";//短信验证码
        req.sessionId = "";//sesesionid
        req.path = "app/";
        req.flag = smscodeTag;//smscodeTag

        DataLoader<CreditCommunicationBean, CreditCommunicationRequest> loader = new DataLoader<CreditCommunicationBean, CreditCommunicationRequest>() {
            @Override
            public LoadResult<CreditCommunicationBean> load(CreditCommunicationRequest data) {
               return creditService.communicate(data);
            }
        };
        new AsyncTaskRunner<CreditCommunicationBean, CreditCommunicationRequest>(handler, req).execute(loader, 1);

    }

    //提交认证
    private void submitCommunication(String smscodeTag) {
        // Second step: the same fields as requestCode plus the entered SMS code and the sessionId
        // kept from the first response. It only makes sense after handleVerifyResult has stored
        // one, and its result comes back as case 2.
        showLoading();
        CreditCommunicationRequest req = new CreditCommunicationRequest();
        req.authKey = getAppUser().groupName;
        req.mobile = edtCreditCommunicationPhonenum.getText().toString().trim();//手机号
        req.cid =getAppUser().productCode;//用户id
        req.password = edtCreditCommunicationPassword.getText().toString().trim();//用户服务密码
        req.verifyCode = smsCode;//短信验证码
        req.sessionId = sessionId;//sesesionid
        req.path = "app/";
        req.flag = smscodeTag;//smscodeTag

        DataLoader<CreditCommunicationBean, CreditCommunicationRequest> loader = new DataLoader<CreditCommunicationBean, CreditCommunicationRequest>() {
            @Override
            public LoadResult<CreditCommunicationBean> load(CreditCommunicationRequest data) {
                return creditService.communicate(data);
            }
        };
        new AsyncTaskRunner<CreditCommunicationBean, CreditCommunicationRequest>(handler, req).execute(loader, 2);

    }

    @Override
    public void initListeners() {
        super.initListeners();

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnCreditCommunicationCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks when either field is empty; with both filled it goes on to the agreement
                // check.
                if (edtCreditCommunicationPhonenum.getText().toString().isEmpty()||edtCreditCommunicationPassword.getText().toString().isEmpty()) {
                    showToast("手机号码和服务密码不能为空");
                } else {
                        // Only a ticked agreement box lets the first request start, and nothing is
                        // sent otherwise.
                        if(cbCreditCommunication.isChecked()){
                            requestCode("");
                        }else{
                            showToast("请勾选授权服务协议");
                        }
                }
            }
        });
        creditCommunactionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPasswordDialog();
            }
        });

        edtCreditCommunicationPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled only above three characters: typing "1234" enables the button, and
                // deleting back to "123" disables it again. The phone field plays no part in this
                // check.
                if (edtCreditCommunicationPassword.getText().length()>3){
                    btnCreditCommunicationCommit.setEnabled(true);
                }else {
                    btnCreditCommunicationCommit.setEnabled(false);
                }
            }
        });

        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agreement page is resolved against whichever API host ApiConfig.current
                // holds, at page/protocol.jsp.
                String url = ApiConfig.current.getLoanMidApiHost()+"page/protocol.jsp";
                openUrlZoom("授权服务协议",url);
            }
        });
    }

    private TextView dismissView, titleView,  messageView;

    /**
     * Builds a new dialog on each tap and points the three shared view fields at it, so they
     * always refer to the most recent dialog.
     */
    private void showPasswordDialog() {
        RatioDialog dialog = new RatioDialog(this, R.layout.dialog_credit_info, 1.0,
                0.0);
        View contentView = dialog.getContentView();

        dismissView = (TextView) contentView.findViewById(R.id.tv_dialog_dismissm);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        messageView = (TextView) contentView.findViewById(R.id.tv_msg);

        // Must come after the findViewById calls above, because fillDialogText writes through
        // titleView and messageView.
        fillDialogText();

        dialog.show();

        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    private void fillDialogText() {
        titleView.setText("手机服务密码");
        messageView.setText("手机服务密码是您预留在手机运营商(移动、联通、电信)的一种密码，用来办理手机业务，您可以发送短信或者联系运营商客服来找回密码");
    }

    //弹出短信验证码框
    private void showSmsDialog() {
        // The info text embeds the trimmed phone number after CommonUtil.maskRepeated has applied
        // "*" with the arguments 3 and 4.
        String Text_sms = String.format("验证码已发送至您手机%s", CommonUtil.maskRepeated(edtCreditCommunicationPhonenum.getText().toString().trim(), "*", 3, 4));
        // When the dialog is already open, for example after a resend whose first step answered
        // again, only the SMS button and text are refreshed. The listeners attached earlier stay
        // and are not added a second time.
        if (confirmDialog.isShowing()) {
            confirmDialog.resetSmsButton();
            confirmDialog.setInfoText(Text_sms);

        } else {
            confirmDialog.show();
            confirmDialog.resetSmsButton();
            confirmDialog.setInfoText(Text_sms);

            confirmDialog.setSubmitClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    smsCode = confirmDialog.getCode();
                    // An empty code keeps the dialog open and starts no request.
                    if (CommonUtil.isEmpty(smsCode)) {
                        showToast("请输入短信验证码");
                        return;
                    }else {
                        if(smsMode){
                            submitCommunication("1");
                        }else {
                            submitCommunication("");
                        }

                        // The dialog closes as soon as the submit starts, before its result is
                        // known. A failure then only shows a toast.
                        confirmDialog.dismiss();
                    }
                }
            });
            confirmDialog.setSmsClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resending repeats the whole first step with an empty flag. Its result passes
                    // through handleVerifyResult again, which may refresh this same dialog.
                    requestCode("");
                    confirmDialog.resetSmsButton();
                }
            });
        }
    }
}
