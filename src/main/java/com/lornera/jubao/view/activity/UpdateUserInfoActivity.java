/*
 * Edits one field of the signed-in user's profile (name, English name, ID card number, email,
 * contact address or gender), picked by the int extra "AccountActivity_1", and saves it to the
 * server. initView binds the views. initData calls initUI, which shows the matching input layout,
 * fills it from the launch extras and installs a "保存" title button. That button checks the input,
 * stores the result Intent in the shared intent field, then calls doCommit with the same flag.
 * doCommit sends the field in a request keyed by that flag; on a decoded reply of "1" it returns
 * RESULT_OK with that intent and goes back.
 */
package com.lornera.jubao.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.IdCardUtils;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.listener.OnAdressCommitListener;
import com.lornera.jubao.domain.PCForUserParserBean;
import com.lornera.jubao.view.custom.XCRoundImageView;
import com.lornera.jubao.view.wheel.WheelHelper;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**个人信息界面，加入区域选择*/
public class UpdateUserInfoActivity extends BaseActivity {
	
	/**
	 * Container for the gender choice, made visible only in the 1008 branch of initUI.
	 */
	private LinearLayout update_userInfo_lay_sex;
	//性别选择
	private LinearLayout sex_man_lay,sex_woman_lay;
	//姓名修改输入界面
    private LinearLayout userNameLayout;
    //信息输入框
    private EditText et_userNam;
    
    /**
     * Clear icon for the single-line input; onClick empties et_userNam when it is tapped.
     */
    private ImageView iv_userName_close;
    private LinearLayout idVerificationLayout;
    
    /**
     * Clear icon for the password input; loginPwdTextWatcher shows it only while the password is
     * non-empty.
     */
    private ImageView iv_loginPwd_close;
    private EditText et_loginPwd;
    /**
     * Gets a click listener only from loginPwdTextWatcher, so it does nothing until text is
     * present; a click then starts BindingTelephoneActivity for a result.
     */
    private Button nextButton;
    //个人信息区域选择输入
    private LinearLayout adressLayout;
    /**
     * Shows the chosen province plus city; tapping it opens the wheel picker, and it must be
     * non-empty before an address can be saved.
     */
    private TextView et_area;
    //详细地址
    private EditText et_houseCode;
    //选中的省市文字
    private String adressStr="";
    
    /**
     * Request code for BindingTelephoneActivity, started from the next button.
     */
    private final int requestCode_NEXT = 1;
    private LinearLayout rootLayout;
    
    private TextView tv_qeCodeNickName,tv_qeCodeArea;
    private ImageView iv_qeCodeSex,iv_qeCode;
    private XCRoundImageView iv_qe_code_header;
    private RelativeLayout qeCodeLayout;

	/**
	 * Result Intent built by each save listener just before doCommit; the server callback hands it
	 * to setResult, so it must be assigned before doCommit runs.
	 */
	Intent intent;

	/**
	 * Ids sent as "pro" and "city" for the address branch; seeded from the "cityid" extra by
	 * getProvinceid and replaced only when the picker is confirmed.
	 */
	private String proid,cityid;
	/**
	 * Pending ids from the picker, held apart so that an unconfirmed pick does not change proid
	 * and cityid.
	 */
	private String proidtemp,cityidtemp;

	/**
	 * Only the two gender layouts, the two clear icons and the area text are routed to onClick
	 * here; the next button gets its listener later from the text watcher.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_update_user_info);
                update_userInfo_lay_sex = (LinearLayout) $(R.id.update_userInfo_lay_sex);
                sex_man_lay = (LinearLayout) $(R.id.sex_man_lay);
                sex_woman_lay = (LinearLayout) $(R.id.sex_woman_lay);
                sex_man_lay.setOnClickListener(this);
                sex_woman_lay.setOnClickListener(this);
                et_userNam = (EditText) $(R.id.update_user_info_et_userName);
		iv_userName_close = (ImageView) $(R.id.update_user_info_iv_userName_close);
		userNameLayout = (LinearLayout) $(R.id.update_userInfo_lay_userName);
		idVerificationLayout = (LinearLayout) $(R.id.update_userInfo_lay_identity_verification);
		iv_loginPwd_close = (ImageView) $(R.id.update_user_info_iv_login_pwd_close);
		et_loginPwd = (EditText) $(R.id.update_user_info_et_login_pwd);
		nextButton = (Button) $(R.id.update_userInfo_btn_identity_verification_next);
		adressLayout=(LinearLayout) $(R.id.update_userInfo_lay_adress);
		et_area = (TextView) $(R.id.update_user_info_et_area);
		et_houseCode = (EditText) $(R.id.update_user_info_et_house_num);
		rootLayout=(LinearLayout) $(R.id.update_user_info_root_lay);
		tv_qeCodeNickName=(TextView) $(R.id.update_user_info_qe_code_tv_nickName);
		iv_qeCodeSex=(ImageView) $(R.id.update_user_info_qe_code_iv_sex);
		tv_qeCodeArea=(TextView) $(R.id.update_user_info_qe_code_tv_area);
		iv_qeCode=(ImageView) $(R.id.update_user_info_iv_qe_code);
		iv_qe_code_header=(XCRoundImageView) $(R.id.update_user_info_iv_qe_code_header);
		qeCodeLayout=(RelativeLayout) $(R.id.update_user_info_lay_qe_code);
		
		iv_userName_close.setOnClickListener(this);
		iv_loginPwd_close.setOnClickListener(this);
		et_area.setOnClickListener(this);
	}
	@Override
	protected void initData() {
		showBackBtn();
		initUI();
	}
	@Override
	public void onClick(View v) {
		// Dispatches by view id; each case matches a view registered as a listener in initView or
		// by loginPwdTextWatcher.
		switch (v.getId()) {
		case R.id.update_user_info_iv_userName_close:
			et_userNam.setText("");
			break;
		case R.id.update_user_info_iv_login_pwd_close:
			et_loginPwd.setText("");
			break;
		case R.id.update_userInfo_btn_identity_verification_next:
			startActivityForResult(
					new Intent(this, BindingTelephoneActivity.class).putExtra(
							"KEY_FROM", 1016), requestCode_NEXT);
			break;
			
		case R.id.update_user_info_et_area:
			selectAdress(v);
			break;
		// The two gender layouts act as a pair of radio buttons: each click selects one and clears
		// the other, and saving reads sex_man_lay.isSelected().
		case R.id.sex_man_lay:
			sex_man_lay.setSelected(true);
			sex_woman_lay.setSelected(false);
			break;
		case R.id.sex_woman_lay:
			sex_man_lay.setSelected(false);
			sex_woman_lay.setSelected(true);
			break;
		default:
			break;
		}
	}
	public void initUI() {
		try {
			// A missing flag gives 0, which falls to the default case, so no input layout or save
			// button is shown.
			final int flag = getIntent().getIntExtra("AccountActivity_1", 0);
			switch (flag) {
			
			case 1002:
				userNameLayout.setVisibility(View.VISIBLE);
				this.setTitle("姓名");
				
				// The extras bundle cannot be null here, because a non-zero flag was just read
				// from it.
				final String userName = getIntent().getExtras().getString("KEY_CODE");
				et_userNam.setHint("请输入姓名");
				if (Utility.isNotNull(userName)) {
					et_userNam.setText(userName);
					// Places the cursor after the pre-filled text.
					et_userNam.setSelection(userName.length());
				}				
				this.showRightBtn("保存", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (Utility.isNull(et_userNam.getText().toString())) {
							showToastShort(R.string.name_please);
						}else {
							intent = new Intent();
							// The result Intent carries the trimmed name; doCommit reads the field
							// again on its own.
							intent.putExtra("userName", et_userNam.getText().toString().trim());
							doCommit(flag);
						}
					}
				});
				break;
				
			case 1003:
				userNameLayout.setVisibility(View.VISIBLE);
				this.setTitle("英文名");
				
				final String englishName = getIntent().getExtras().getString("KEY_CODE");
				et_userNam.setHint("请输入英文名");
				if (Utility.isNotNull(englishName)) {
					et_userNam.setText(englishName);
					et_userNam.setSelection(englishName.length());
				}				
				this.showRightBtn("保存", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (Utility.isNull(et_userNam.getText().toString())) {
							showToastShort("请输入英文名");
						}else {
							intent = new Intent();
							intent.putExtra("englishName", et_userNam.getText().toString().trim());
							doCommit(flag);
						}
					}
				});
				break;

			case 1004:
				userNameLayout.setVisibility(View.VISIBLE);
				this.setTitle("身份证");
				final String idcard = getIntent().getExtras().getString("KEY_CODE");
				et_userNam.setHint("身份证号码");
				if (Utility.isNotNull(idcard)) {
					et_userNam.setText(idcard);
					et_userNam.setSelection(idcard.length());
				}				
				this.showRightBtn("保存", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (Utility.isNull(et_userNam.getText().toString())) {
							showToastShort("请输入您的身份证号码");
						}else {
							//身份证验证
				             ValidationResult idCheck = IdCardUtils.checkIdCard(et_userNam.getText().toString(), true);
				             if (!idCheck.valid) {
				            	 showToastShort(idCheck.message);
				             }
				             if(idCheck.valid){
				            	 	intent = new Intent();
									intent.putExtra("idcard", et_userNam.getText().toString().trim());
									doCommit(flag);
				             }
						}
					}
				});
				break;
			case 1005:
				userNameLayout.setVisibility(View.VISIBLE);
				final String email = getIntent().getExtras().getString("KEY_CODE");
				et_userNam.setHint("请输入邮箱地址");
				if (Utility.isNotNull(email)) {
					et_userNam.setText(email);
					et_userNam.setSelection(email.length());
				}
				this.setTitle("邮箱");
				this.showRightBtn("保存", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The trimmed text is checked for emptiness first, then for format with
						// Utility.isEmail, before anything is submitted.
						String email = et_userNam.getText().toString().trim();
						if (Utility.isNull(email)) {
							showToastShort("请输入电子邮箱");
						}else if (! Utility.isEmail(email)) {
							showToastShort("电子邮箱格式错误");
						}else {
							intent = new Intent();
							intent.putExtra("email", et_userNam.getText().toString().trim());
							doCommit(flag);
						}
					}
				});
				break;
			case 1006:
				adressLayout.setVisibility(View.VISIBLE);
				this.setTitle("联系地址");
				// The address screen is filled from the "provinceandcity" and "detailname" extras,
				// not from "KEY_CODE".
				String pc = getIntent().getStringExtra("provinceandcity");
				String detailName = getIntent().getStringExtra("detailname");
				if(Utility.isNotNull(pc)){
					et_area.setText(pc);
				}
				if(Utility.isNotNull(detailName)){
					et_houseCode.setText(detailName);
					et_houseCode.setSelection(detailName.length());
				}
				this.showRightBtn("保存", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Utility.isNull(et_area.getText().toString().trim())) {
							showToastShort("请选择所在地区");
						}else {
							intent = new Intent();
							// The returned "adress" joins the area text and the detail text with
							// no separator, for example "AB" and "C" give "ABC"; the server itself
							// gets only the detail text plus the ids.
							intent.putExtra("adress", et_area.getText().toString().trim()+et_houseCode.getText().toString().trim());
							doCommit(flag);
						}
					}
				});
				// Must run after the extras are read, because getProvinceid also sets cityid from
				// the "cityid" extra.
				proid = getProvinceid();
				break;
			case 1008:
				update_userInfo_lay_sex.setVisibility(View.VISIBLE);
				final String sex = getIntent().getExtras().getString("KEY_CODE");
				// Any value other than "女", including null or empty, selects the man layout.
				if (Utility.isNotNull(sex)&&"女".equals(sex)) {
					sex_man_lay.setSelected(false);
					sex_woman_lay.setSelected(true);
				}
				else {
					sex_man_lay.setSelected(true);
					sex_woman_lay.setSelected(false);
				}
				this.setTitle("性别");
				this.showRightBtn("保存", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
							intent = new Intent();
							// Chooses "男" or "女" from the layout that is currently selected.
							intent.putExtra("sex", sex_man_lay.isSelected()? "男" : "女" );
							doCommit(flag);
					}
				});
			break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 根据城市id查找所属省份id */
	private String getProvinceid() {
		// Assigns the field cityid as a side effect, so doCommit sends this id unless the picker
		// later replaces it.
		cityid = getIntent().getStringExtra("cityid");
		if(Utility.isNotNull(cityid)){
			// Nested scan that returns the PId of the first province whose city list contains
			// cityid; for example, if "12" is in the second province's cities, that province's PId
			// is returned, and with no match the result is null.
			List<PCForUserParserBean> beans = Utility.getPCListForUser(this);
			for(int i=0;i<beans.size();i++){
				for(int j=0;j<beans.get(i).getCities().size();j++){
					if(cityid.equals(beans.get(i).getCities().get(j).getCId())){
						return beans.get(i).getPId();
					}
				}
			}
		}
		return null;
	}

	private void selectAdress(View v) {
		// Hides the soft keyboard before the picker popup opens.
		ViewUtil.hideSoftInput(this, v.getWindowToken());
		new WheelHelper(this, v, new OnAdressCommitListener() {

			// The two overloads without ids do nothing; only the one with ids records a choice.
			@Override
			public void onCommit(String provence, String prefecture,PopupWindow popupWindow) {
			}

			@Override
			public void onCommit(String province, String city, String district, PopupWindow popupWindow) {
			}

			@Override
			public void onCommit(String province, String city, String provinceid, String cityid, PopupWindow popupWindow) {
				// Stores the pick as pending and keeps the popup so that the confirm click can
				// dismiss it.
				adressStr = province+city;
				proidtemp = provinceid;
				cityidtemp = cityid;
				UpdateUserInfoActivity.this.popupWindow = popupWindow;
			}
		
		}, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Confirm handler: dismisses the popup, copies the pending ids into proid and
				// cityid, and updates the area text only when adressStr is non-empty.
				popupWindow.dismiss();
				proid = proidtemp;
				cityid = cityidtemp;
				if(Utility.isNotNull(adressStr))
				et_area.setText(adressStr);
			}
		}, true).showDistancePopupWindow(true);
	}

	/**
	 * Builds the update request for the given flag; it reads the input views again, not the result
	 * intent.
	 */
	private void doCommit(final int type) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String,Object> map = new LinkedHashMap<String,Object>();
			// The outer map carries the current account's mobile after Des2.encode, plus the
			// encoded customerData.
			map.put("mobile", Des2.encode(Utility.getCurrentAccount(this).getMobile()));
			LinkedHashMap<String,Object> customerDataMap = new LinkedHashMap<String,Object>();
			switch (type) {
			case 1002:				
				customerDataMap.put("realname", et_userNam.getText().toString().trim());
				break;
			case 1003:
				// Unlike the realname branch, this value and the next two are sent without
				// trimming.
				customerDataMap.put("englishname", et_userNam.getText().toString());
				break;
			case 1004:
				customerDataMap.put("card_number", et_userNam.getText().toString());
				// The birthday is taken from the launch extra "birthday", not worked out from the
				// ID number.
				customerDataMap.put("birthday", getIntent().getStringExtra("birthday"));
				break;
			case 1005:
				customerDataMap.put("email", et_userNam.getText().toString());
				break;
			case 1006:
				customerDataMap.put("address", et_houseCode.getText().toString());
				customerDataMap.put("pro",proid);
				customerDataMap.put("city",cityid);
				break;
			case 1008:
				// Gender is sent as 1 when the man layout is selected, otherwise 2.
				customerDataMap.put("gender",sex_man_lay.isSelected()? 1 : 2);
				break;
			default:
				break;
			}
			
			JSONObject json=new JSONObject(customerDataMap);
			System.out.println("json : "+json);
			// customerData is the JSON text of the per-flag map, passed through Des2.encode, with
			// the key below naming the server operation.
			map.put("customerData", Des2.encode(json.toString()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalappupdatecommon");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {

				@Override
				public void processData(int statusCode, Object obj, String data) {
					try {
						// The reply is passed through Des2.decodeValue: "1" means success, "7"
						// shows the email-exists message, any other non-empty value is shown as
						// is, and an empty reply shows the generic failure text.
						if (Utility.isNotNull(data)) {
							String value = Des2.decodeValue(data);
							if (value.equals("1")) {
								showToastShort(R.string.info_modified);
								// Returns the Intent prepared by the save listener, then leaves
								// the screen.
								UpdateUserInfoActivity.this.setResult(Activity.RESULT_OK, intent);
								UpdateUserInfoActivity.this.back();
							}else if (value.equals("7")) {
								showToastShort("您的邮箱已存在，请更换其他邮箱");
							}else {
								if (Utility.isNotNull(value)) {
									showToastShort(value);
								}else {
									showToastShort(getResources().getString(R.string.failed_to_modify_account));
								}
							}
						}else {
							showToastShort(getResources().getString(R.string.failed_to_modify_account));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	/**
	 * Enables the next button only while the watched text is non-empty, by attaching or removing
	 * this activity as its click listener and toggling its selected state and the clear icon.
	 */
	class loginPwdTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length()>0) {
				nextButton.setOnClickListener(UpdateUserInfoActivity.this);
				nextButton.setSelected(true);
				iv_loginPwd_close.setVisibility(View.VISIBLE);
			}else {
				nextButton.setOnClickListener(null);
				nextButton.setSelected(false);
				iv_loginPwd_close.setVisibility(View.GONE);
			}
		}
	}
}
