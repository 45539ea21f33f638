/*
 * Screen where a loan applicant enters job details (industry, company, phone, department,
 * position, entry month, salary and company address), keeping the values in the inherited loanInfo
 * object. List choices come back through onActivityResult, keyed by request code, and the entry
 * month comes from an options picker built in afterInitViews. That method also installs a handler
 * that processes the save and load results, then requests the stored data, which fillData shows on
 * the form. Every text edit reruns refreshNextButton, which enables the next button only when all
 * fields are filled; the button then sends loanInfo onward.
 */
package com.lornera.jubao.view.activity.loan;

import android.content.Intent;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.loan.LoanUserInfoAndJobBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.loan.dict.SurveyDict;
import com.lornera.jubao.view.widget.ListMenuItem;
import com.lornera.jubao.view.widget.SimpleTextWatcher;

import java.math.BigDecimal;
import java.util.ArrayList;

public class LoanUserJobActivity extends LoanUserInfoBaseActivity{
    /**
     * Passed to requestUserInfo and fillLoanInfo, and copied into loanInfo.editMode before the
     * form is sent on.
     */
    private boolean editMode = false;

    private ScrollView scrollView;
    private ListMenuItem industryItem;
    private EditText companyEdit;
    private EditText companyPhoneEdit;
    private EditText departmentEdit;
    private ListMenuItem positionItem;
    private ListMenuItem entryTimeItem;
    private EditText salaryEdit;
    private ListMenuItem addressItem;
    private EditText detailedAddressEdit;
    private Button nextButton;
    /**
     * Parallel lists filled by buildYearOptions: monthList.get(i) holds the months shown for
     * yearList.get(i), so both are read with the same first picker index.
     */
    private ArrayList<OptionItem> yearList = new ArrayList<>();
    private ArrayList<ArrayList<OptionItem>> monthList = new ArrayList<>();
    private OptionsPickerView timePicker;

    @Override
    public void initViews() {
        // The layout must be inflated before every findViewById below, including any lookups in
        // super.initViews.
        setContentView(R.layout.activity_loan_user_job);
        super.initViews();
        setTitleText("工作信息");

        scrollView = (ScrollView)findViewById(R.id.sv_loan_userjob);
        industryItem = (ListMenuItem)findViewById(R.id.listmenu_loan_userjob_industry);
        companyEdit = (EditText) findViewById(R.id.et_loan_userjob_company);
        companyPhoneEdit = (EditText) findViewById(R.id.et_loan_userjob_companyphone);
        departmentEdit = (EditText) findViewById(R.id.et_loan_userjob_department);
        positionItem = (ListMenuItem)findViewById(R.id.listmenu_loan_userjob_position);
        entryTimeItem = (ListMenuItem)findViewById(R.id.listmenu_loan_userjob_entrytime);
        salaryEdit = (EditText)findViewById(R.id.et_loan_userjob_salary);
        addressItem = (ListMenuItem)findViewById(R.id.listmenu_loan_userjob_address);
        detailedAddressEdit = (EditText)findViewById(R.id.et_loan_userjob_detailedaddress);
        nextButton = (Button)findViewById(R.id.btn_loan_userjob_next);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty selection returns here, leaving the form and loanInfo unchanged.
        if (data == null || data.getSerializableExtra("SelectedItem") == null) {
            return;
        }

        // Both holders start as empty defaults so each is definitely assigned; only the one
        // matching the request code is replaced and read below.
        String userInfo = "";
        // 地址
        SurveyDict dict = new SurveyDict();
        // 其他项
        OptionItem genericOption = new OptionItem();

        if (3==requestCode) {
            dict = (SurveyDict) data.getSerializableExtra("SelectedItem");
            // For unit "A", alias "B" and detail "C" the label is "A>B>C"; with an empty alias it
            // becomes "A>C".
            userInfo = dict.unit + ">" + dict.alias + ">" + dict.detail;
            if(CommonUtil.isEmpty(dict.alias)) {
                userInfo = dict.unit + ">" + dict.detail;
            }
        } else {
            genericOption = (OptionItem) data.getSerializableExtra("SelectedItem");
            userInfo = String.valueOf(genericOption.name);
        }

        switch (requestCode) {
            // 公司地址
            case 3:
                addressItem.setInfo(userInfo);
                loanInfo.provinceId = dict.provinceId;
                loanInfo.unit = dict.unit;
                loanInfo.text = dict.text;
                loanInfo.cityId = dict.cityId;
                loanInfo.alias = dict.alias;
                loanInfo.prefix = dict.prefix;
                loanInfo.districtId = dict.districtId;
                loanInfo.detail = dict.detail;
                loanInfo.extraText = dict.extraText;
                break;
            // 职位
            case 5:
                positionItem.setInfo(userInfo);
                loanInfo.remark = genericOption.name.toString();
                // The option value is parsed through its string form, so a non-numeric value
                // throws NumberFormatException; refreshNextButton treats sortOrder below 0 or an
                // empty remark as no position chosen.
                loanInfo.sortOrder = Integer.parseInt(String.valueOf(genericOption.value));
                break;
            // 一级行业已选，继续选择二级行业
            case 6:
                {
                    // A first-level choice changes neither the form nor loanInfo; it opens a
                    // second list of industries in that category, whose result returns as request
                    // code 7.
                    EkIntent intent = new EkIntent(this, LoanUserInfoItemSelectActivity.class);
                    intent.putExtra("requestCode", 7);
                    intent.putParam(SurveyDict.listIndustriesByCategory(genericOption.value.toString()));
                    startActivityForResult(intent, 7);
                }
                break;
            // 二级行业
            case 7:
                industryItem.setInfo(userInfo);
                // hint keeps the industry name for display and ordinal its numeric code;
                // refreshNextButton needs ordinal at least 0.
                loanInfo.hint = genericOption.name.toString();
                loanInfo.ordinal = Integer.parseInt(String.valueOf(genericOption.value));
                break;
        }
    }

    @Override
    public void afterInitViews() {
        buildYearOptions(yearList, monthList);

        // The picker needs the year and month lists already built; the default selection is the
        // last year in yearList with its first month.
        timePicker = new OptionsPickerView<OptionItem>(this);
        // 加载数据
        timePicker.setPicker(yearList, monthList, true);
        // 是否循环滚动
        timePicker.setCyclic(false, false, false);
        // 设置默认选中项
        timePicker.setSelectOptions(yearList.size()-1, 0);

        // Every message first hides the loading indicator. Code 1 carries a save result and closes
        // the screen on success. Code 2 carries loaded data, merged into loanInfo by fillLoanInfo
        // before fillData shows it.
        loanHandler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                hideLoading();
                switch (msg.what) {
                    // 保存结果
                    case 1:
                        LoadResult result = (LoadResult) msg.obj;
                        if (result.success) {
                            showToast("保存成功！");
                            finish();
                        } else {
                            showToast(result.errorMessage);
                        }
                        break;
                    // 加载结果
                    case 2:
                        LoadResult loanInfoBean = (LoadResult) msg.obj;
                        if (loanInfoBean.success) {
                            loanInfo = fillLoanInfo((LoanUserInfoAndJobBean) loanInfoBean.data,
                                    loanInfo, editMode);
                            fillData();
                        } else {
                            showToast(loanInfoBean.errorMessage);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // The indicator shown here is hidden by the handler once the request answers.
        showLoading();
        requestUserInfo(loanHandler, editMode);
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 月收入格式控制
        salaryEdit.setFilters(new InputFilter[]{ViewUtil2.createDecimalInputFilter(2)});

        // All five text fields share one watcher, so any edit re-evaluates the next button.
        companyEdit.addTextChangedListener(textWatcher);
        companyPhoneEdit.addTextChangedListener(textWatcher);
        departmentEdit.addTextChangedListener(textWatcher);
        salaryEdit.addTextChangedListener(textWatcher);
        detailedAddressEdit.addTextChangedListener(textWatcher);

        // 所属行业
        industryItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // 一级行业列表
                EkIntent intent = new EkIntent(LoanUserJobActivity.this, LoanUserInfoItemSelectActivity.class);
                intent.putExtra("requestCode", 6);
                intent.putParam(SurveyDict.listSectors());
                startActivityForResult(intent, 6);
            }
        });

        // 职位
        positionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSelectActivity(LoanUserJobActivity.this, 5);
            }
        });

        // 入职时间
        entryTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // timePicker is created in afterInitViews, which must have run before
                // initListeners or this call and the listener set below would hit a null picker.
                timePicker.show();
            }
        });

        // 公司地址
        addressItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSelectActivity(LoanUserJobActivity.this, 3);
            }
        });

        // 时间选择器监听
        timePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 picks both the year row and its month list, and options3 is ignored.
                // The date is stored as year*10000 + month*100, so year value 12 with month 3
                // gives 120300, and the last two digits are always 00.
                OptionItem optionItem1 = yearList.get(options1);
                OptionItem optionItem2 = monthList.get(options1).get(option2);

                // 更新日期参数
                loanInfo.entryTime = Integer.parseInt(String.valueOf(optionItem1.value)) * 10000 + Integer.parseInt(String.valueOf(optionItem2.value)) * 100;

                // The label is the year value, then 年, then the month value, then 月.
                StringBuilder sb = new StringBuilder();
                sb.append(optionItem1.value).append("年");
                sb.append(optionItem2.value).append("月");
                entryTimeItem.setInfo(sb.toString());
            }
        });

        // 下一页
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is copied into loanInfo so the receiver of the inherited loanHandler
                // gets it along with the form data.
                loanInfo.editMode = editMode;
                startPageWithParam(LoanUserInfoBaseActivity.loanHandler, loanInfo);
            }
        });
    }

    /**
     * 刷新按钮状态
     */
    private boolean refreshNextButton() {
        // The button starts disabled and grey, and the method returns false at the first missing
        // field. loanInfo.ordinal and sortOrder below 0 mean no industry or position was picked,
        // and entryTime of 0 or less means no month was chosen.
        boolean enabled = false;

        nextButton.setEnabled(enabled);
        nextButton.setBackgroundResource(R.color.primary_line_gray_heavy);

        if (loanInfo.ordinal < 0 ||
                CommonUtil.isEmpty(loanInfo.hint)||
                CommonUtil.isEmpty(companyEdit.getText().toString())||
                CommonUtil.isEmpty(companyPhoneEdit.getText().toString())||
                CommonUtil.isEmpty(departmentEdit.getText().toString())||
                loanInfo.sortOrder < 0 ||
                CommonUtil.isEmpty(loanInfo.remark)||
                loanInfo.entryTime <= 0 ||
                CommonUtil.isEmpty(this.salaryEdit.getText().toString())||
                CommonUtil.isEmpty(loanInfo.text)||
                CommonUtil.isEmpty(loanInfo.unit)||
                CommonUtil.isEmpty(loanInfo.prefix)||
                CommonUtil.isEmpty(loanInfo.alias)||
                CommonUtil.isEmpty(loanInfo.extraText)||
                CommonUtil.isEmpty(loanInfo.detail)||
                CommonUtil.isEmpty(this.detailedAddressEdit.getText().toString())) {
            return enabled;
        }

        // Text values are copied into loanInfo only once the whole form is complete, so a partly
        // filled form leaves these fields as they were.
        loanInfo.companyName = this.companyEdit.getText().toString();
        loanInfo.companyPhone = this.companyPhoneEdit.getText().toString();
        loanInfo.department = this.departmentEdit.getText().toString();
        // The salary has already been checked as non-empty, so it is always parsed here; text that
        // is not a number would throw.
        loanInfo.salary = CommonUtil.isEmpty(this.salaryEdit.getText().toString()) ? 0 : Double.parseDouble(this.salaryEdit.getText().toString());
        loanInfo.valueText = this.detailedAddressEdit.getText().toString();

        enabled = true;
        nextButton.setEnabled(enabled);
        nextButton.setBackgroundResource(R.color.primary_button_red_thick);
        return enabled;
    }

    /**
     * 将loanInfo中保存的数据显示在界面上
     */
    private void fillData() {
        // Each field is overwritten only when the stored value is non-empty, so whatever is
        // already on screen stays otherwise.
        if (!CommonUtil.isEmpty(this.loanInfo.hint)) {
            industryItem.setInfo(this.loanInfo.hint);
        }

        if (!CommonUtil.isEmpty(this.loanInfo.companyName)) {
            companyEdit.setText(loanInfo.companyName);
        }

        if (!CommonUtil.isEmpty(this.loanInfo.companyPhone)) {
            companyPhoneEdit.setText(loanInfo.companyPhone);
        }

        if (!CommonUtil.isEmpty(this.loanInfo.department)) {
            departmentEdit.setText(loanInfo.department);
        }

        if (!CommonUtil.isEmpty(this.loanInfo.remark)) {
            positionItem.setInfo(this.loanInfo.remark);
        }

        // Decoding reverses the year*10000 + month*100 encoding. For 123405 the year is 12 and the
        // month is 34, which fails the 1-to-12 check and leaves the label and picker unchanged.
        // The year must be after startYear and no later than currentYear().
        if (this.loanInfo.entryTime != null && this.loanInfo.entryTime > 1000) {
            // 设置入职时间
            Integer year = this.loanInfo.entryTime / 10000;
            Integer month = ((this.loanInfo.entryTime % 10000) / 100);
            if (year > this.startYear && year <= currentYear() && month > 0 && month <= 12){
                StringBuilder sb = new StringBuilder();
                sb.append(year).append("年").append(month).append("月");
                entryTimeItem.setInfo(sb.toString());
                // Picker indexes are year-startYear for the year row and month-1 for the month.
                timePicker.setSelectOptions(year-this.startYear, month-1);
            }
        } else {
            // A null or small value is reset to 0 so refreshNextButton can compare it without
            // unboxing a null.
            this.loanInfo.entryTime = 0;
        }

        if (this.loanInfo.salary != null && this.loanInfo.salary > 0) {
            // BigDecimal.valueOf uses the double's shortest decimal form, so 5000.5 is shown as
            // "5000.5" and 5000.0 as "5000.0".
            this.salaryEdit.setText(BigDecimal.valueOf(this.loanInfo.salary).toString());
        }

        String address = loanInfo.unit+">"+loanInfo.alias+">"+loanInfo.detail;
        // An alias that is empty, or equal to the text "null" in any letter case, is left out,
        // giving "unit>detail".
        if (CommonUtil.isEmpty(loanInfo.alias)||loanInfo.alias.toLowerCase().equals("null")) {
            address = loanInfo.unit+">"+loanInfo.detail;
        }
        if (!CommonUtil.isEmpty(loanInfo.unit) && !CommonUtil.isEmpty(loanInfo.detail)) {
            addressItem.setInfo(address);
        }

        if (!CommonUtil.isEmpty(loanInfo.valueText)) {
            detailedAddressEdit.setText(loanInfo.valueText);
        }

        // The form content is made visible only after the loaded data has been filled in.
        scrollView.setVisibility(View.VISIBLE);
        hideLoading();
    }

    /**
     * The watcher is created during construction, so it already exists when initListeners
     * registers it on the text fields.
     */
    private TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            refreshNextButton();
        }
    };

}
