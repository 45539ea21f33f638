/*
 * Lets the user bind a bank card, or with mode 1 open a fund account, for one product. The same
 * form collects a bank picked from a dialog, a card number, a phone number and an SMS code; mode 1
 * also asks for an address, a controller, a beneficiary, a job and a tax-residency toggle. Loading
 * the bank list, loading jobs, requesting the code and submitting each run through
 * AsyncTaskRunner, and each result comes back to the handler's switch. The code request stores
 * hxCodeInfo, which the later submit copies into its request. The bank code and the job code
 * travel in the tags of cardTypeText and jobText.
 */
package com.lornera.jubao.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvFundBankcardAddRequestBean;
import com.lornera.jubao.beans.InvFundHXCodeParseBean;
import com.lornera.jubao.beans.InvFundJobBean;
import com.lornera.jubao.beans.InvFundSupportBankProfile;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.FundApi;
import com.lornera.jubao.view.adapter.BankListAdapter;
import com.lornera.jubao.view.widget.BankListDialog;
import com.lornera.jubao.view.widget.SMSButton;
import com.lornera.jubao.view.widget.SplitEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金-添加银行卡/基金开户
 */
public class InvFundAddBankInfoActivity extends TitleBarActivity {

    // 默认为0，添加银行卡，1为基金开户
    private int fromType = 0;
    //产品ID
    private int productId;

    private TextView nameText;
    private TextView idText;

    private LinearLayout cardTypeLayout;
    /**
     * cardTypeText's tag holds the chosen bank_code, which requestVerifyCode and submitBankCard
     * read back; its text is what validateInput checks.
     */
    private TextView cardTypeLabel, cardTypeText;
    /**
     * The card number can contain spaces; CommonUtil.removeSpaces strips them before the number is
     * sent.
     */
    private SplitEditText cardNumEdit;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private SMSButton sendCodeButton;

    private CheckBox agreeCheckBox;
    private TextView agreementText;

    private Button commitButton;
    //基金扩展信息
    private LinearLayout extendMsgLayout;
    private EditText addressEdit;
    private EditText controllerEdit;
    private EditText beneficiaryEdit;
    /**
     * The tag holds the selected job's code for professionCode; the text may still be the "请选择职业"
     * prompt, which validateInput treats as unselected.
     */
    private TextView jobText;
    private ToggleButton taxResidentToggle;
    private TextView taxNoticeText;
    private TextView promiseText;
    private RelativeLayout chineseRow;
    private ProductInfo userInfo;
    private ActivityHandler handler;
    private FundApi fundService;
    //银行卡列表
    private List<InvFundSupportBankProfile> bankList;
    /**
     * Null until a code request succeeds; submitBankCard then sends empty strings for the three
     * fields it would supply.
     */
    private InvFundHXCodeParseBean hxCodeInfo;
    private BankListDialog<InvFundSupportBankProfile> bankListDialog;
    //职业选择框
    private com.bigkoo.pickerview.OptionsPickerView pickerView;
    /**
     * Kept so the picker's selected index can be mapped back to a job bean.
     */
    private ArrayList<InvFundJobBean> jobList;

    @Override
    public void initViews() {
        // The findViewById lookups below depend on this layout being set first.
        setContentView(R.layout.activity_invest_fund_addbankcard);
        super.initViews();

        nameText = (TextView) findViewById(R.id.add_bankcard_info_tv_name);
        idText = (TextView) findViewById(R.id.add_bankcard_info_tv_id);

        cardTypeLayout = (LinearLayout) findViewById(R.id.add_bankcard_info_layout_card_type);
        cardTypeLabel = (TextView) findViewById(R.id.add_bankcard_info_label_card_type);
        cardTypeText = (TextView) findViewById(R.id.add_bankcard_info_tv_card_type);
        cardNumEdit = (SplitEditText) findViewById(R.id.add_bankcard_info_et_card_num);
        phoneEdit = (EditText) findViewById(R.id.add_bankcard_info_et_phone);
        verifyCodeEdit = (EditText) findViewById(R.id.add_bankcard_info_et_code);
        sendCodeButton = (SMSButton) findViewById(R.id.btn_add_bankcard_sendcode);

        agreeCheckBox = (CheckBox) findViewById(R.id.add_bankcard_info_cb);
        agreementText = (TextView) findViewById(R.id.add_bankcard_info_cb_label);
        commitButton = (Button) findViewById(R.id.add_bankcard_info_btn_commit);
        //基金扩展信息
        extendMsgLayout = (LinearLayout) findViewById(R.id.ll_fund_open_extend_msg);
        addressEdit = (EditText) findViewById(R.id.tv_fund_open_address);
        controllerEdit = (EditText) findViewById(R.id.tv_fund_open_controler);
        beneficiaryEdit = (EditText) findViewById(R.id.tv_fund_open_Beneficiary);
        jobText = (TextView) findViewById(R.id.tv_fund_open_job);
        taxResidentToggle = (ToggleButton) findViewById(R.id.tb_fund_open_isChinese);
        taxNoticeText = (TextView) findViewById(R.id.tv_fund_open_isChinese_desc);
        promiseText = (TextView) findViewById(R.id.tv_fund_open_promise);
        chineseRow = (RelativeLayout) findViewById(R.id.rl_fund_open_isChinese);
        // Created here so that both the click listener in initListeners and setPicker in
        // onJobsLoaded have an instance to use.
        pickerView = new com.bigkoo.pickerview.OptionsPickerView(this);
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();

        // A missing extra gives 0 (add card); any value other than 0 or 1 hits the default branch
        // and leaves visibility and labels as inflated.
        fromType = getIntent().getIntExtra("INTENT_KEY_FROMACTIVITY", 0);
        productId = getIntent().getIntExtra("product_id", 0);
        fundService = ServiceFactory.getTaskService();
        bankList = new ArrayList<>();
        //银行卡选择列表
        bankListDialog = new BankListDialog<>(this, R.layout.dialog_wallet_charge_banklist, new BankListAdapter(this), "选择银行");

        switch (fromType) {
            case 0:
                setTitleText("添加银行卡");
                extendMsgLayout.setVisibility(View.GONE);
                chineseRow.setVisibility(View.GONE);
                cardTypeLabel.setText("选择银行　　　");
                break;

            case 1:
                setTitleText("基金开户");
                extendMsgLayout.setVisibility(View.VISIBLE);
                chineseRow.setVisibility(View.VISIBLE);
                cardTypeLabel.setText("开户行　　　　");
                break;

            default:
                break;
        }
        //姓名 身份证脱敏
        userInfo = getAppUser();
        // The name row shows userInfo.startDate, and the ID row passes bankName through
        // CommonUtil.maskRepeated with "*", 4 and 4.
        nameText.setText(userInfo.startDate);
        idText.setText(CommonUtil.maskRepeated(userInfo.bankName, "*", 4, 4));
        //基金开户时回显扩展信息
        if (fromType == 1) {
            // The three fields are joined with no separator; by String.format rules a null field
            // shows as the text "null".
            addressEdit.setText(String.format("%s%s%s", userInfo.email, userInfo.city, userInfo.remark));
            // The controller and beneficiary fields are prefilled with the same value only when it
            // is non-empty.
            if (!CommonUtil.isEmpty(userInfo.startDate)) {
                controllerEdit.setText(userInfo.startDate);
                beneficiaryEdit.setText(userInfo.startDate);
            }
            // Syncs the notice with the toggle's initial state, because the change listener fires
            // only on later toggles.
            updateTaxNotice();
        }
        // Must come before the loads, because each AsyncTaskRunner is built with this handler to
        // deliver its result.
        createHandler();
        loadBankList();
        loadJobs();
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
        //选择银行卡类型
        cardTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is refilled with the current bankList on every open, so the position
                // in the click below indexes the same list the dialog shows.
                bankListDialog.show();
                bankListDialog.setItems(bankList);
                //选择银行卡回调
                bankListDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        cardTypeText.setText(bankList.get(position).bank_name);
                        cardTypeText.setTag(bankList.get(position).bank_code);
                        // The card number is cleared whenever the bank changes, so a number typed
                        // for one bank is not submitted with another.
                        cardNumEdit.setText("");
                        bankListDialog.cancel();
                    }
                });
            }
        });
        //职业选择
        jobText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                pickerView.show();

            }
        });
        //短信验证码
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the same checks as commit but not the code or agreement checks, since no
                // code exists yet.
                ValidationResult validation = validateInput();
                if (validation.valid) {
                    requestVerifyCode();
                } else {
                    showToast(validation.message);
                }
            }
        });
        //基金业务协议
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage("基金业务协议", ApiConfig.environment.getJBHWebHost() + "/fundplatform/fundagreement/appagreement?num=1");
            }
        });
        //本人承诺函
        promiseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage("本人承诺函", ApiConfig.environment.getJBHWebHost() + "/fundplatform/fundagreement/appagreement?num=7");
            }
        });
        //提交绑卡请求
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ValidationResult validation = validateInput();
                if (validation.valid) {
                    // Commit adds two checks on top of validateInput: a non-empty code, then the
                    // agreement box.
                    if (TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
                        showToast("请输入验证码");
                    } else if (!agreeCheckBox.isChecked()) {
                        showToast("请选择是否阅读并接受《基金业务协议》");
                    } else {
                        submitBankCard();
                    }
                } else {
                    showToast(validation.message);
                }
            }
        });
        //中国居民选择回显示
        taxResidentToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateTaxNotice();
            }
        });
    }

    private void loadBankList() {
        showLoading();
        AsyncTaskRunner<List<InvFundSupportBankProfile>, Integer> task = new AsyncTaskRunner<>(handler, 0);
        // The trailing 1 given to execute matches case 1 in the handler, which routes this result
        // to onBankListLoaded.
        task.execute(new DataLoader<List<InvFundSupportBankProfile>, Integer>() {
            @Override
            public LoadResult<List<InvFundSupportBankProfile>> load(Integer param) {

                ProductSummary user = getAppUser().toSummary();
                // Asks for the banks supported for this user and the productId from the intent,
                // which is 0 when the extra is absent.
                return fundService.fetchSupportBanks(user, productId);

            }// end of load() method body

        }, 1);
    }

    private void loadJobs() {
        showLoading();
        AsyncTaskRunner<List<InvFundJobBean>, Integer> task = new AsyncTaskRunner<>(handler, null);
        // The trailing 5 matches case 5 in the handler, so the result reaches onJobsLoaded.
        task.execute(new DataLoader<List<InvFundJobBean>, Integer>() {
            @Override
            public LoadResult<List<InvFundJobBean>> load(Integer param) {

                return fundService.fetchFundJobs(getAppUser().toSummary());

            }// end of load() method body

        }, 5);
    }

    private void onJobsLoaded(Object data) {
        // A null result is ignored with no message; on failure the picker keeps no options.
        LoadResult<ArrayList<InvFundJobBean>> result = (LoadResult<ArrayList<InvFundJobBean>>) data;
        if (null != result) {
            if (!result.success) {
                showToast(result.errorMessage);
            } else {
                //设置职业选项
                jobList = result.data;
                // The listener is attached only after the list arrives, so a selection always has
                // a jobList to index.
                pickerView.setPicker(jobList);
                //监听选择点击事件及返回的值
                pickerView.setOnoptionsSelectListener(new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // options1 is the first-column index; the job name becomes the text and
                        // its code the tag that submitBankCard reads.
                        InvFundJobBean job = jobList.get(options1);
                        jobText.setText(job.name);
                        jobText.setTag(job.code);
                    }
                });
            }
        }

    }

    private void onOpenAccountResult(Object data) {
        // Reached through case 4, the code passed by submitBankCard.
        LoadResult<String> result = (LoadResult<String>) data;
        if (null != result) {
            if (!result.success) {
                showToast(result.errorMessage);
            } else {
                showToast(fromType == 0 ? "添加银行卡成功！" : "基金开户成功！");
                // RESULT_OK tells the caller the card was bound or the account opened before this
                // screen closes through handleBackPress.
                setResult(Activity.RESULT_OK);
                handleBackPress();
            }
        }
    }

    /**
     * 获取验证码回调
     */
    private void onCodeSent(Object data) {
        LoadResult<InvFundHXCodeParseBean> result = (LoadResult<InvFundHXCodeParseBean>) data;

        if (null != result) {
            if (!result.success) {
                showToast(result.errorMessage);
            } else {
                //绑定获取短信验证码
                hxCodeInfo = result.data;
                // A 60-second countdown starts only on success; a failed resend keeps any earlier
                // hxCodeInfo.
                sendCodeButton.setSecondCount(60);
                sendCodeButton.startCountdown();
            }
        }
    }

    private void onBankListLoaded(Object data) {
        LoadResult<List<InvFundSupportBankProfile>> result = (LoadResult<List<InvFundSupportBankProfile>>) data;
        if (null != result) {
            if (!result.success) {
                showToast(result.errorMessage);
                // If the bank list fails, the add-bank wallet screen opens with extra 0 on top of
                // this one, and this activity is not finished.
                startActivity(new Intent(this, WalletAddBankActivity.class).putExtra("INTENT_KEY_FROMACTIVITY", 0));
            } else {
                //绑定可用银行列表
                bankList = result.data;
                bankListDialog.setItems(bankList);
            }
        }
    }

    /* 非中国居民 更换提示语 */
    private void updateTaxNotice() {
        // Unchecked, the notice is the long condition plus a red HTML warning; checked, it is
        // replaced by the plain statement of no foreign residency or tax duty.
        String notice = "拥有其他国家或地区的国际或永久居住权，或在过去的一年中在其他国家居住或工作，或从事其他有义务向别国缴纳税收的活动，";
        notice += String.format("<font color=\"red\">%s</font>", "非中国税收居民不支持使用华夏基金");
        notice = !taxResidentToggle.isChecked() ? notice
                : "未取得其他国家或地区的国籍或永久居住权，过去一年未在其他国家居住或工作，未从事其他有义务向别国缴纳税收的活动";
        // Html.fromHtml is needed for the font tag to render as red text.
        taxNoticeText.setText(Html.fromHtml(notice));
    }

    private void createHandler() {
        handler = new ActivityHandler(this) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Every message hides the loading indicator, so when the bank and job loads run
                // together the first to finish hides it.
                hideLoading();
                switch (msg.what) {
                    case 1:
                        onBankListLoaded(msg.obj);
                        break;
                    case 2:
                        onCodeSent(msg.obj);
                        break;
                    case 4:
                        onOpenAccountResult(msg.obj);
                        break;
                    case 5:
                        onJobsLoaded(msg.obj);

                    default:
                        break;
                }
            }

        };
    }

    /**
     * 基金开户-提交短信验证码
     */
    private void submitBankCard() {
        showLoading();
        AsyncTaskRunner<String, Integer> task = new AsyncTaskRunner<>(handler, 0);
        task.execute(new DataLoader<String, Integer>() {

            @Override
            public LoadResult<String> load(Integer param) {
                // Every field comes from the views at submit time, so edits made after the code
                // request are what get sent.
                InvFundBankcardAddRequestBean bean = new InvFundBankcardAddRequestBean();
                bean.version = CommonUtil.getVersionName();

                bean.uid = getAppUser().toSummary();

                bean.product_id = productId;

                // A direct cast of the tag, unlike String.valueOf in requestVerifyCode, so a
                // missing tag is sent as null.
                bean.bank_code = (String) cardTypeText.getTag();

                // Mode 0 sends "tiecard" and any other value sends "openaccount", which matches
                // the toast in onOpenAccountResult.
                bean.businesstype = fromType == 0 ? "tiecard" : "openaccount";

                bean.bank_card = CommonUtil.removeSpaces(cardNumEdit.getText().toString());

                bean.mobileno = phoneEdit.getText().toString().trim();

                // These three values echo what the code response returned, tying this submit to
                // that SMS request.
                bean.needCheckMobileNo = (hxCodeInfo == null) ? "" : hxCodeInfo.needCheckMobileNo;

                bean.needConfirm = (hxCodeInfo == null) ? "" : hxCodeInfo.needConfirm;

                bean.apl_No = (hxCodeInfo == null) ? "" : hxCodeInfo.applicationNo;

                bean.verifyCode = verifyCodeEdit.getText().toString();
                bean.reallyBeneficiary = beneficiaryEdit.getText().toString();
                bean.reallyControlPeople = controllerEdit.getText().toString();
                // In mode 0 no job is required, so the tag can be null.
                bean.professionCode = (String) jobText.getTag();
                // The toggle maps to "1" when checked and "0" otherwise; mode 1 validation allows
                // only "1" through.
                bean.taxResidents = taxResidentToggle.isChecked() ? "1" : "0";
                bean.address = addressEdit.getText().toString().trim();

                return fundService.addFundBankcard(bean);
            }

            // end of load() method body
        }, 4);
    }

    private ValidationResult validateInput() {
        // Only the first failing check sets a message; valid is set to true only after every check
        // that applies has passed.
        ValidationResult result = new ValidationResult();

        if (TextUtils.isEmpty(cardTypeText.getText().toString())) {
            result.message = "请选择所属银行";
        } else if (TextUtils.isEmpty(cardNumEdit.getText().toString().trim())) {
            result.message = "请输入银行卡号";
        } else if (!CommonUtil.isPhoneNumber(phoneEdit.getText().toString())) {
            result.message = "手机号有误";
        } else if (fromType == 1) {
            // In mode 1 the toggle must be on before any other extended field is checked.
            if (!taxResidentToggle.isChecked()) {
                result.message = "非中国税收居民不支持使用华夏基金";
            } else if (CommonUtil.isEmpty(addressEdit.getText().toString())) {
                result.message = "地址不能为空";
            } else if (TextUtils.isEmpty(controllerEdit.getText().toString().trim())) {
                result.message = "实际控制人不能为空";
            } else if (TextUtils.isEmpty(beneficiaryEdit.getText().toString().trim())) {
                result.message = "实际受益人不能为空";
            } else if (TextUtils.isEmpty(jobText.getText().toString().trim()) || "请选择职业".equals(jobText.getText().toString())) {
                result.message = "请选择职业";
            } else {
                result.valid = true;
            }
        } else {
            result.valid = true;
        }
        return result;
    }

    private void requestVerifyCode() {
        showLoading();
        AsyncTaskRunner<InvFundHXCodeParseBean, Integer> task = new AsyncTaskRunner<>(handler, 0);
        task.execute(new DataLoader<InvFundHXCodeParseBean, Integer>() {

            @Override
            public LoadResult<InvFundHXCodeParseBean> load(Integer param) {

                ProductSummary user = getAppUser().toSummary();
                // String.valueOf turns a missing tag into the text "null" instead of a null
                // reference.
                String bankcode = String.valueOf(cardTypeText.getTag());
                String phone = phoneEdit.getText().toString();
                String cardnum = CommonUtil.removeSpaces(cardNumEdit.getText().toString());

                // The response bean carries the fields that submitBankCard later reads from
                // hxCodeInfo.
                return fundService.parseHxCode(user, productId, bankcode, phone, cardnum);

            }// end of load() method body
        }, 2);
    }

}
