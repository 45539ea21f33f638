/*
 * Loads the applicant's personal details, lets the user edit them, and saves them back.
 * afterInitViews shows a loading state and requests the data; the handler's message 2 merges the
 * reply into the shared loanInfo and fillViews copies it into the widgets. Typing in the five edit
 * fields, or returning from a picker (request codes 1–4), re-runs collectValidInputs, which writes
 * the edit text into loanInfo and decides whether the next button is enabled. Pressing next runs
 * validateInputs, then sends loanInfo, and message 1 reports the save result. initListeners
 * dereferences the views, so it needs initViews to have run first.
 */
package com.lornera.jubao.view.activity.loan;

import android.content.Intent;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.loan.LoanUserInfoAndJobBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ScreenUtils;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.loan.dict.SurveyDict;
import com.lornera.jubao.view.widget.ListMenuItem;
import com.lornera.jubao.view.widget.SimpleTextWatcher;

/**
 * <p>描述:	 个人信息修改流程</p>
 */
public class LoanUserInfoActivity extends LoanUserInfoBaseActivity {

//	 提交请求时的标记
private boolean submitFlag = true;
	
	private ScrollView infoScrollView;
	private ListMenuItem realNameItem;	//真实姓名
	private ListMenuItem idCardItem;		//身份证
	private ListMenuItem marriageItem; 	//婚姻状况
	private ListMenuItem educationItem;	//学历
	private ListMenuItem addressItem;		//现居地址
	private EditText detailedAddressEdit;		//详细住址
	private EditText contactPersonEdit; 	//紧急联系人
	private EditText workUnitEdit;			//工作单位
	private EditText emailEdit;			//电子邮箱
	private ListMenuItem relationshipItem; //与联系人关系
	private EditText contactPhoneEdit;	//紧急联系人电话
	private Button nextButton;

	/**
	 * One watcher is shared by all five edit fields, so every keystroke in any of them re-checks
	 * the whole form and recolours the button.
	 */
	private TextWatcher inputWatcher = new SimpleTextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(collectValidInputs()){
				nextButton.setEnabled(true);
				nextButton.setBackgroundResource(R.color.primary_button_red_thick);			
			}else{
				nextButton.setEnabled(false);
				nextButton.setBackgroundResource(R.color.primary_line_gray_heavy);
			}
		}
	};

	/**
	 * 
	 * <p>描述:收集输入信息</p>
	 */
	private boolean collectValidInputs(){
		// The button is forced to the disabled gray state first, so a failed check always leaves
		// it disabled even if the caller does nothing.
		boolean validateSuc = false;
		nextButton.setEnabled(false);
		nextButton.setBackgroundResource(R.color.primary_line_gray_heavy);
		//检查个人信息是否填完：
		if(!CommonUtil.isEmpty(loanInfo.extraText)
				&& !CommonUtil.isEmpty(loanInfo.detail) && CommonUtil.isPhoneNumber(contactPhoneEdit.getText().toString())
				&& !CommonUtil.isEmpty(detailedAddressEdit.getText().toString())
				&& !CommonUtil.isEmpty(contactPersonEdit.getText().toString()) 
				&& !CommonUtil.isEmpty(emailEdit.getText().toString())
				&& !CommonUtil.isEmpty(workUnitEdit.getText().toString())
				&& loanInfo.priority >= 0 && !CommonUtil.isEmpty(loanInfo.linkText)) {
			// Edit text reaches loanInfo only when the whole check passes; these field pairings
			// must stay the same as the ones fillViews reads back.
			loanInfo.shortName = workUnitEdit.getText().toString();
			loanInfo.fullName = emailEdit.getText().toString();
			loanInfo.valueText = detailedAddressEdit.getText().toString();
			loanInfo.altCode = contactPersonEdit.getText().toString();
			loanInfo.helpText = contactPhoneEdit.getText().toString();
			validateSuc = true;
		}
		return validateSuc;
	}
	
	/**
	 * 
	 * <p>描述:验证信息</p>
	 */
	private boolean validateInputs(){
		// Checks stop at the first failure, so only one toast is shown; the email is trimmed for
		// this check but collectValidInputs stores it untrimmed.
		boolean validateSuc = false;
		//详细地址、紧急联系人、工作单位不允许有单引号(')输入
		if(detailedAddressEdit.getText().toString().contains("\'")){
			Toast.makeText(this, "详细地址中请勿输入(')等特殊符号，请修改后保存", Toast.LENGTH_SHORT).show();
		}else if(contactPersonEdit.getText().toString().contains("\'")){
			Toast.makeText(this, "紧急联系人中请勿输入(')等特殊符号，请修改后保存", Toast.LENGTH_SHORT).show();
		}else if(!ScreenUtils.isValidEmail(emailEdit.getText().toString().trim())) {
			Toast.makeText(this, "邮箱格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
		} else {
			if(workUnitEdit.getText().toString().contains("\'")){
				Toast.makeText(this, "工作单位中请勿输入(')等特殊符号，请修改后保存", Toast.LENGTH_SHORT).show();
			}else{
				validateSuc = true;
			}
		}
		return validateSuc;
	}

	/**
	 * 将服务器请求填充数据添充到视图:
	 */
	private void fillViews(){
		if(!CommonUtil.isEmpty(loanInfo.group)){
			realNameItem.setInfo(loanInfo.group);
		}
		if(!CommonUtil.isEmpty(loanInfo.tag)){
			//覆盖身份证号码前三位和后四位以外的数字
			String coverId = CommonUtil.maskRepeated(loanInfo.tag, "*", 3, 4);
			idCardItem.setInfo(coverId);
		}
		
		// Parts are joined with ">"; an alias that is empty or the text "null" in any case is
		// dropped, e.g. unit "A", alias "NULL", detail "C" gives "A>C".
		String address = loanInfo.unit + ">" + loanInfo.alias + ">" + loanInfo.detail;
		if(CommonUtil.isEmpty(loanInfo.alias) || loanInfo.alias.toLowerCase().equals("null")){
			address = loanInfo.unit + ">" + loanInfo.detail;
		}
		// The address row is set only when both unit and detail exist; otherwise it keeps its
		// layout value.
		if(!CommonUtil.isEmpty(loanInfo.unit) && !CommonUtil.isEmpty(loanInfo.detail)){
			addressItem.setInfo(address);
		}
		if(!CommonUtil.isEmpty(loanInfo.valueText)){
			detailedAddressEdit.setText(loanInfo.valueText);
		}
		if(!CommonUtil.isEmpty(loanInfo.altCode)){
			contactPersonEdit.setText(loanInfo.altCode);
		}
		if(!CommonUtil.isEmpty(loanInfo.linkText)){
			relationshipItem.setInfo(loanInfo.linkText);
		}
		if(!CommonUtil.isEmpty(loanInfo.helpText)){
			contactPhoneEdit.setText(loanInfo.helpText);
		}
		if(!CommonUtil.isEmpty(loanInfo.fullName)){
			emailEdit.setText(loanInfo.fullName);
		}
		if(!CommonUtil.isEmpty(loanInfo.shortName)){
			workUnitEdit.setText(loanInfo.shortName);
		}
		
		// The form stays hidden until the data has been filled in, so the user never sees the
		// half-filled widgets.
		infoScrollView.setVisibility(View.VISIBLE);
		hideLoading();
	}
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_loan_user_info);
		super.initViews();	
		setTitleText("个人信息");
		infoScrollView = (ScrollView)findViewById(R.id.sv_loan_user_info);
		realNameItem = (ListMenuItem)findViewById(R.id.listmenu_loan_user_realname);
		idCardItem = (ListMenuItem)findViewById(R.id.listmenu_loan_user_idcard);
		marriageItem = (ListMenuItem)findViewById(R.id.listmenu_loan_user_marriage);
		educationItem = (ListMenuItem)findViewById(R.id.listmenu_loan_user_education);
		addressItem = (ListMenuItem)findViewById(R.id.listmenu_loan_user_address);
		detailedAddressEdit = (EditText)findViewById(R.id.et_loan_user_detailedaddress);
		contactPersonEdit = (EditText)findViewById(R.id.et_loan_user_contactperson);
		workUnitEdit = (EditText)findViewById(R.id.et_loan_user_unit);
		emailEdit = (EditText)findViewById(R.id.et_loan_user_email);
		relationshipItem = (ListMenuItem)findViewById(R.id.listmenu_loan_user_relationship);
		contactPhoneEdit = (EditText)findViewById(R.id.et_loan_user_contactphone);
		nextButton = (Button)findViewById(R.id.btn_loan_userinfo_next);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each picker returns its choice under "SelectedItem": request code 3 carries a
		// SurveyDict, every other code an OptionItem.
		String selectedString = "";
		if(null != data && null != data.getSerializableExtra("SelectedItem")){
			// Both are initialised so the switch compiles whichever branch ran; only the object
			// matching the request code holds picked data.
			OptionItem optionItem = new OptionItem();
			SurveyDict surveyDict = new SurveyDict();
			// 3: 地址选择
			if(3 == requestCode){
				surveyDict = (SurveyDict) data.getSerializableExtra("SelectedItem");
				selectedString = surveyDict.unit + ">" + surveyDict.alias + ">" + surveyDict.detail;
				// Unlike fillViews, only an empty alias is dropped here, not the text "null".
				if(CommonUtil.isEmpty(surveyDict.alias)){
					selectedString = surveyDict.unit + ">" + surveyDict.detail;
				}
			}else{
				optionItem = (OptionItem) data.getSerializableExtra("SelectedItem");		
				selectedString = String.valueOf(optionItem.name);
			}
			
			switch(requestCode){
			case 1:
				marriageItem.setInfo(selectedString);
				// The option code is parsed as an int, so a non-numeric code throws
				// NumberFormatException.
				loanInfo.flag = Integer.parseInt(String.valueOf(optionItem.code));
				loanInfo.note = String.valueOf(optionItem.name);
				break;
			case 2:
				educationItem.setInfo(selectedString);
				loanInfo.position = Integer.parseInt(String.valueOf(optionItem.code));
				loanInfo.source = String.valueOf(optionItem.name);
				break;
			case 3:
				addressItem.setInfo(selectedString);
				// Copying extraText and detail is what lets collectValidInputs pass after an
				// address is picked.
				loanInfo.provinceId = surveyDict.provinceId;
				loanInfo.unit = surveyDict.unit;
				loanInfo.text = surveyDict.text;
				loanInfo.cityId = surveyDict.cityId;
				loanInfo.alias = surveyDict.alias;
				loanInfo.prefix = surveyDict.prefix;
				loanInfo.districtId = surveyDict.districtId;
				loanInfo.detail = surveyDict.detail;
				loanInfo.extraText = surveyDict.extraText;
				break;
			case 4:
				relationshipItem.setInfo(selectedString);
				loanInfo.priority = Integer.parseInt(String.valueOf(optionItem.code));
				loanInfo.linkText = String.valueOf(optionItem.name);
				break;
			}
			
			// Picker results change no edit text, so the watcher does not fire; the button state
			// is recomputed here instead.
			if(collectValidInputs()){
				nextButton.setEnabled(true);
				nextButton.setBackgroundResource(R.color.primary_button_red_thick);			
			}else{
				nextButton.setEnabled(false);
				nextButton.setBackgroundResource(R.color.primary_line_gray_heavy);
			}
		}
	}
	
	@Override
	public void afterInitViews() {		
		loanHandler = new ActivityHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				// Loading is hidden for every message, including ones no case handles.
				hideLoading();
				switch (msg.what) {
				// Reply to the initial load; on success the server bean is merged into loanInfo
				// before the views are filled from it.
				case 2:	//只请求信息数据。
					LoadResult result = (LoadResult)msg.obj;
					if(!result.success){
						showToast(result.errorMessage);
					}else{
						loanInfo = fillLoanInfo((LoanUserInfoAndJobBean)result.data, loanInfo,submitFlag);
						fillViews();
					}
					break;
				// Reply to the save sent by the next button; success closes the screen.
				case 1: // 保存本页修改的信息
					LoadResult result2 = (LoadResult)msg.obj;
					if(!result2.success){
						showToast(result2.errorMessage);
					}else{
						showToast("保存成功！");
						finish();
					}
					break;
				}
			}
		};
		showLoading();
		// submitFlag is true here, and the same flag goes into fillLoanInfo and into
		// loanInfo.enabled on save.
		super.requestUserInfo(loanHandler, submitFlag); 
	}

	@Override
	public void initListeners() {
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		addressItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request codes 3 and 4 must match the address and relationship branches of
				// onActivityResult.
				startSelectActivity(LoanUserInfoActivity.this, 3);
			}
		});
		
		relationshipItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSelectActivity(LoanUserInfoActivity.this, 4);
			}
		});
		
		detailedAddressEdit.addTextChangedListener(inputWatcher);
		contactPersonEdit.addTextChangedListener(inputWatcher);
		contactPhoneEdit.addTextChangedListener(inputWatcher);
		workUnitEdit.addTextChangedListener(inputWatcher);
		emailEdit.addTextChangedListener(inputWatcher);
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The save is sent only if validateInputs passes; the button is enabled only after
				// collectValidInputs has already copied the edit text into loanInfo.
				if(validateInputs()){
					// 保存修改后的当前用户信息，开始修改当前用户基本信息:
					loanInfo.enabled = submitFlag;
					 requestBaseInfo(loanHandler, loanInfo);
				}
			}
		});
	}
}
