/*
 * Shows the name, number and two dates held in a SurveyRecord passed in, and lets the user edit
 * the dates. On the next button it checks the record against the app user and then runs a chain of
 * background calls. The chain starts an upload at level 0. handleStepResult repeats the upload at
 * level 1 and then calls requestIdCardCheck. Its result reaches handleSubmitResult, which closes
 * the screen or opens the face-info screen. checkInfo and handler are shared by every step and are
 * set in afterInitViews.
 */
package com.lornera.jubao.view.activity.credit;

import android.content.Intent;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CreditFaceImageLocalUploadBean;
import com.lornera.jubao.beans.credit.CreditIdCardDateValidityBean;
import com.lornera.jubao.credit.util.CommonUtils;
import com.lornera.jubao.credit.model.SurveyRecord;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.SimpleTextWatcher;

import java.text.ParseException;

/**
 * 身份信息核对：校验扫描结果与证件有效期后提交
 */
public class CreditApplyIdentityChecktActivity extends TitleBarActivity {

    @BindView(R.id.tv_credit_amountapply_name)
    TextView tvCreditAmountapplyName;
    @BindView(R.id.tv_applycheck_cardNo)
    TextView tvApplycheckCardNo;
    @BindView(R.id.tv_credit_basicinfo_contacts)
    TextView tvCreditBasicinfoContacts;
    @BindView(R.id.et_applycheck_one)
    EditText etApplycheckOne;
    @BindView(R.id.et_applycheck_two)
    EditText etApplycheckTwo;
    @BindView(R.id.btn_credit_applycheck_next)
    Button btnCreditApplycheckNext;
    @BindView(R.id.tv_applycheck_name)
    TextView tvApplycheckName;
    @BindView(R.id.rl_chooseeIncome)
    LinearLayout rlChooseeIncome;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.tv_credit)
    ImageView tvCredit;

    /**
     * The two level values the chain uses: 0 for the first upload and 1 for the second, after
     * which the date check runs.
     */
    private int stateStart = 0;
    private int stateVerify = 1;
    private ActivityHandler handler;
    private final CreditApi apiService = ServiceFactory.getCreditService();
    private SurveyRecord checkInfo;
    private String suffix;
    private String prefix;

    private void handleStepResult(Message msg) {
        LoadResult loadResult = (LoadResult) msg.obj;
        if (!loadResult.success) {
            showToast(loadResult.errorMessage);
            hideLoading();
        } else {
            // The level stored by startStep picks the next step. A successful level 0 upload is
            // followed by a level 1 upload, and a successful level 1 upload by the date check; no
            // other level has a next step.
            switch (checkInfo.level) {
                case 0:
                    startStep(stateVerify);
                    break;
                case 1:
                    try {
                        requestIdCardCheck();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private void startStep(int level) {
        // The level is written onto the shared record before the upload. The record sent to
        // uploadFaceImage therefore carries it, and handleStepResult reads it back from the same
        // object.
        checkInfo.level = level;
        DataLoader<CreditFaceImageLocalUploadBean, SurveyRecord> loader = new DataLoader<CreditFaceImageLocalUploadBean, SurveyRecord>() {
            @Override
            public LoadResult<CreditFaceImageLocalUploadBean> load(SurveyRecord input) {
                return apiService.uploadFaceImage(input);
            }
        };

        // Tag 1 is the number the handler's switch routes to handleStepResult.
        new AsyncTaskRunner<CreditFaceImageLocalUploadBean, SurveyRecord>(this.handler, checkInfo).execute(loader, 1);
    }


    /**
     * 处理异步加载结果
     */
    private void handleSubmitResult(Message msg) {
        LoadResult loadResult = (LoadResult) msg.obj;
        if (!loadResult.success) {
            showToast(loadResult.errorMessage);
            hideLoading();
        } else {
            hideLoading();
            // With index 1 the screen just closes, matching the submit label set in
            // afterInitViews. Otherwise the face-info screen is opened before this one finishes.
            if (checkInfo.index == 1) {
                finish();
            } else {
                Intent intent = new EkIntent(this, CreditApplyIdentityFaceInfoActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * 填充控件
     */
    private void populateFields() {
        tvApplycheckName.setText(checkInfo.memo);
        tvApplycheckCardNo.setText(checkInfo.reason);
        String content = checkInfo.content;
        // content must contain "-". prefix is the text before the first dash and suffix the text
        // after the last, so "20180219-20380219" gives "20180219" and "20380219", while "a-b-c"
        // drops the middle "b".
        prefix = content.substring(0, content.indexOf("-"));
        suffix = content.substring(content.lastIndexOf("-") + 1);
        etApplycheckOne.setText(prefix);
        etApplycheckTwo.setText(suffix);
    }

    private void requestIdCardCheck() throws ParseException {
        String first = etApplycheckOne.getText().toString();
        String second = etApplycheckTwo.getText().toString();
        // The dates are read from the edit fields, not from prefix and suffix, so the user's edits
        // are what gets checked. Each date is converted in format and then to a timestamp.
        String take = CommonUtils.convertDateFormat(first);
        String validTo = CommonUtils.convertDateFormat(second);
        final String tasks = CommonUtils.toTimestamp(take);
        final String aliasId = CommonUtils.toTimestamp(validTo);
        DataLoader<CreditIdCardDateValidityBean, String> loader = new DataLoader<CreditIdCardDateValidityBean, String>() {
            @Override
            public LoadResult<CreditIdCardDateValidityBean> load(String input) {
                return apiService.queryIdCardValidity(getAppUser().owner, tasks, aliasId);
            }
        };
        // load ignores the runner's input "" and uses the captured timestamps instead. Tag 2 is
        // the number the handler routes to handleSubmitResult.
        new AsyncTaskRunner<CreditIdCardDateValidityBean, String>(this.handler, "").execute(loader, 2);
    }

    @Override
    public void initViews() {
        // The layout is set before ButterKnife.bind, which looks up the views in it.
        setContentView(R.layout.activity_credit_apply_identity_checkt);
        super.initViews();
        ButterKnife.bind(this);
        setTitleText("\u8eab\u4efd\u4fe1\u606f");
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        // The passed-in parameter must be a SurveyRecord. Its index picks the button label and
        // whether the tvCredit image shows.
        checkInfo = (SurveyRecord) getSerializableParam();
        if (checkInfo.index == 1) {
            btnCreditApplycheckNext.setText("\u63d0\u4ea4");
            tvCredit.setVisibility(View.GONE);
        } else {
            btnCreditApplycheckNext.setText("\u4e0b\u4e00\u6b65");
            tvCredit.setVisibility(View.VISIBLE);
        }
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        handleStepResult(msg);
                        break;
                    case 2:
                        handleSubmitResult(msg);
                        break;
                    case 3:
                        // Message 3 is posted 5 seconds after loading starts. This check keeps its
                        // toast from showing once the screen is closing.
                        if (!isFinishing()) {
                            showToast("\u4e0a\u4f20\u8eab\u4efd\u8bc1\u7167\u7247\u65f6\u95f4\u7a0d\u957f\uff0c\u8bf7\u60a8\u8010\u5fc3\u7b49\u5f85");
                        }
                        break;

                }
            }
        };
        populateFields();
    }

    /**
     * 添加监听
     */
    @Override
    public void initListeners() {
        super.initListeners();

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnCreditApplycheckNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three checks must pass before any network call. memo must equal the user's
                // startDate exactly, reason must equal bankName ignoring case, and both date
                // fields must pass isValidDate.
                if (!checkInfo.memo.equals(getAppUser().startDate)) {
                    showToast("\u76d1\u6d4b\u5230\u626b\u63cf\u59d3\u540d\u4e0e\u7528\u6237\u59d3\u540d\u4e0d\u5339\u914d\uff0c\u8bf7\u4f7f\u7528\u672c\u4eba\u8eab\u4efd\u8bc1");
                } else if (!checkInfo.reason.equalsIgnoreCase(getAppUser().bankName)) {
                    showToast("\u76d1\u6d4b\u5230\u626b\u63cf\u8bc1\u4ef6\u53f7\u7801\u4e0e\u7528\u6237\u8bc1\u4ef6\u53f7\u7801\u4e0d\u5339\u914d\uff0c\u8bf7\u4f7f\u7528\u672c\u4eba\u8eab\u4efd\u8bc1");
                } else if (!CommonUtils.isValidDate(etApplycheckOne.getText().toString()) || !CommonUtils.isValidDate(etApplycheckTwo.getText().toString())) {
                    showToast("\u65e5\u671f\u683c\u5f0f\u4e0d\u6b63\u786e\uff0c\u8bf7\u8f93\u5165\u598220180219\u683c\u5f0f\u7684\u65e5\u671f");
                } else {
                    showLoading();
                    // The delayed message 3 only shows a wait hint; the chain itself starts at
                    // level 0 at once.
                    handler.sendEmptyMessageDelayed(3, 5000L);
                    startStep(stateStart);
                }
            }
        });
        etApplycheckOne.addTextChangedListener(inputWatcher);
        etApplycheckTwo.addTextChangedListener(inputWatcher);
    }

    /**
     * The button is enabled only while both date fields are non-empty. This field is initialized
     * when the activity is constructed, so the watcher already exists when initListeners attaches
     * it.
     */
    private TextWatcher inputWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etApplycheckOne.getText().toString().isEmpty() || etApplycheckTwo.getText().toString().isEmpty()) {
                btnCreditApplycheckNext.setEnabled(false);
            } else {
                btnCreditApplycheckNext.setEnabled(true);
            }
        }
    };
}
