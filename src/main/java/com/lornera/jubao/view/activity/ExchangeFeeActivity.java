/*
 * Lets the user exchange a balance, passed in through the "KEY_INFO" extra, for phone credit of an
 * amount picked from a list. initData reads the allowed amounts from the cached config (entry type
 * 9, a JSON array of integers) into the parallel arrays nums and moneys. The selector popup and
 * the confirm button then set money and check it against fee. Confirming runs validate; then
 * doCheck fetches user info, and commitScore submits the exchange only if mobile, real name and
 * card number are all present. A "200" reply opens the success screen with request code 0, and its
 * RESULT_OK leads onActivityResult to call back().
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.SpinnerMenuAdapter;
import com.lornera.jubao.domain.ConfigParserBean;
import com.lornera.jubao.domain.UserInfoParserBean;
import com.lornera.jubao.view.custom.CustomDialog;

import java.util.LinkedHashMap;

import org.json.JSONArray;

public class ExchangeFeeActivity extends BaseActivity {
	private TextView tvUseFee;
	private TextView tvPhoneIsError;
	private TextView moneyTV;
	private LinearLayout laySelect;
	private Button btnSure;
	private EditText edtPhoneNum;
	private CustomDialog customDialog;
	
	/**
	 * Display labels, index-aligned with nums. Both stay null when no type-9 config entry is
	 * found, which initData and the selector check before using them.
	 */
	private String[] moneys;
	private int[] nums;
	/**
	 * Redeemable amount read from the intent. It is 0 when the extra is missing, so validate then
	 * rejects every positive amount.
	 */
	private int fee=0;
	/**
	 * Currently selected amount. It starts at 0, so validate refuses to confirm until an amount
	 * has been loaded or picked.
	 */
	private int money=0;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_exchange_fee);
		tvUseFee = (TextView) findViewById(R.id.exchange_fee_use_tv);
		edtPhoneNum = (EditText) findViewById(R.id.exchange_fee_phonum_edt);
		tvPhoneIsError = (TextView) findViewById(R.id.exchange_fee_num_isok);
		moneyTV = (TextView) findViewById(R.id.exchange_fee_select_yuan_tv);
		laySelect = (LinearLayout) findViewById(R.id.exchange_fee_select_yuan_lay);
		btnSure = (Button) findViewById(R.id.exchange_fee_sure_btn);
		
		laySelect.setOnClickListener(this);
		btnSure.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		try {
			fee = getIntent().getIntExtra("KEY_INFO", 0);
			customDialog=new CustomDialog(this);

			setTitle("兑换话费");
			showBackBtn();
			showRightBtn("兑换记录", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(ExchangeFeeActivity.this,ExchangeRecordActivity.class));
				}
			});
			tvUseFee.setText("您可兑换"+fee+"元话费：");
			
            // Config JSON cached in main shared preferences. A missing value can give a null bean,
            // which the next check guards against.
            ConfigParserBean bean = new Gson().fromJson(Utility.getStringFromMainSP(this, "SP_MAIN_CONFIG"), ConfigParserBean.class);
			
			if (bean!=null&&bean.getContent()!=null&&bean.getContent().size()>0) {
				for (int i = 0; i < bean.getContent().size(); i++) {
					// Only type 9 entries are read. If several exist, each one replaces the
					// arrays, so the last one parsed wins.
					switch (bean.getContent().get(i).getType()) {
					case 9:
						if (Utility.isNotNull(bean.getContent().get(i).getContents())) {
							String content=bean.getContent().get(i).getContents();
							if (Utility.isNotNull(content)) {
								// For example, "[10,30,50]" gives nums {10,30,50} and the labels
								// "10 元", "30 元" and "50 元". getInt throws on a non-integer
								// element, and the outer catch then ends initData.
								JSONArray  ja=new JSONArray(content);
								nums=new int[ja.length()];
								moneys=new String[ja.length()];
								for (int j = 0; j < ja.length(); j++) {
									nums[j]=ja.getInt(j);
									moneys[j]=ja.getInt(j)+" 元";
								}
							}
						}
						
						break;
					default:
						break;
					}
				}
			}
				
				
			// Preselects the first amount and greys its label when it exceeds fee. For example,
			// with fee 20 and a first amount of 30 the label turns grey, yet money is still 30, so
			// validate will refuse it.
			if (moneys!=null&&moneys.length>0) {
				money=nums[0];
				if (money >fee) {
					moneyTV.setTextColor(getResources().getColor(R.color.grey));
				}else{
					moneyTV.setTextColor(getResources().getColor(R.color.dark_gray));
				}
				moneyTV.setText(moneys[0]);
				
				
			}
			} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.exchange_fee_select_yuan_lay:
				if (moneys!=null&&moneys.length>0) {
					// The dropdown lists moneys. Picking position p sets money to nums[p] and
					// recolours the label by the same rule initData uses.
					popupWindow=ViewUtil.showMenuDown(this,laySelect,  0, 0, new SpinnerMenuAdapter(this, moneys), new  AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							popupWindow.dismiss();
							money=nums[position];
							if (money >fee) {
								moneyTV.setTextColor(getResources().getColor(R.color.grey));
							}else{
								moneyTV.setTextColor(getResources().getColor(R.color.dark_gray));
							}
							moneyTV.setText(moneys[position]);
						}
					});
				}else{
					showToastShort("未获取到可充值的话费");
				}
				break;
			case R.id.exchange_fee_sure_btn:
				if (validate()) {
					doCheck();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Checks in order and toasts only the first failure: an empty number, a length other than 11
	 * characters, no amount, or an amount above fee. It also returns false if any check throws.
	 */
	private boolean validate() {
		boolean ret = false;
		try {
			if (Utility.isNull(edtPhoneNum.getText().toString())) {
				showToastShort("请输入正确的手机号");
			}else if ((edtPhoneNum.length()!=11)) {
				showToastShort("手机号格式异常");
			}else if(money<=0) {
				showToastShort("请选择兑换的话费金额");
			}else if (money>fee) {
				showToastShort("您的积分不足以兑换"+money+"元话费");
			}else{
				ret = true;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return ret;
	}
	
	/**
	 * Fetches the current account's user info before submitting. A non-empty reply is decoded and
	 * cached under SP_MAIN_CACHE_USER_INFO. An empty reply falls back to that cache, so the check
	 * can pass on stale data.
	 */
	private void doCheck() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("mobile", Des2.encode(Utility.getCurrentAccount(this).getMobile()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalappuserinfo");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {
	
				@Override
				public void processData(int statusCode, Object paramObject,
						String json) {
					try {
						String userInfoString="";
						if (Utility.isNotNull(json)) {
							userInfoString=Des2.decodeValue(json);
							Utility.saveStringToMainSP(ExchangeFeeActivity.this, "SP_MAIN_CACHE_USER_INFO", userInfoString);
						}else{
							userInfoString=Utility.getStringFromMainSP(ExchangeFeeActivity.this, "SP_MAIN_CACHE_USER_INFO");
						}
						if (Utility.isNotNull(userInfoString)) {
							UserInfoParserBean userInfoParserBean=new Gson().fromJson(userInfoString, UserInfoParserBean.class);
							// If any one of mobile, real name or card number is empty, the
							// exchange is blocked and a dialog leads to AccountActivity instead.
							boolean userInfoIsPerfect=true;
							if (Utility.isNull(userInfoParserBean.getMobile())) {
								userInfoIsPerfect=false;
							}
							if (Utility.isNull(userInfoParserBean.getRealname())) {
								userInfoIsPerfect=false;
							}
							if (Utility.isNull(userInfoParserBean.getCard_number())) {
								userInfoIsPerfect=false;
							}
							if (userInfoIsPerfect) {
								commitScore();
							}else{
								currentDialog = customDialog.showNoticeDialog(ExchangeFeeActivity.this, "请先去我的账户设置完善个人信息", "确　定", new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										currentDialog.dismiss();
										startActivity(new Intent(ExchangeFeeActivity.this,AccountActivity.class));
									}
								});
							}
						}else{
							showToastShort(getResources().getString(R.string.Failed_user_information));
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
					}
				}
			}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Submits the uid, the phone number typed in (not the account's mobile) and the selected
	 * amount, each passed through Des2.encode. Replies 101 to 103 show a toast, 104 opens a dialog
	 * leading to WalletAddBankActivity, and 200 counts as success. Any other reply, or an empty
	 * one, shows a failure toast.
	 */
	private void commitScore() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			map.put("mobile", Des2.encode(edtPhoneNum.getText().toString()));
			map.put("number", Des2.encode(String.valueOf(money)));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalappExchangeFee");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {
	
				@Override
				public void processData(int statusCode, Object paramObject,
						String json) {
					try {
						if (Utility.isNotNull(json)) {
							String result=Des2.decodeValue(json);
							
							if (result.equals("101")) {
								showToastShort("参数不符合规则");
							}else if (result.equals("102")) {
								showToastShort("时间戳和加密串不匹配");
							}else if (result.equals("103")) {
								showToastShort("没有足够的积分充值提交的充值金额");
							}else if (result.equals("104")) {
								currentDialog = customDialog.showNoticeDialog(ExchangeFeeActivity.this, "离兑换只差一步啦！请完成银行卡认证再来吧", "马上去", new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										currentDialog.dismiss();
										startActivity(new Intent(ExchangeFeeActivity.this,WalletAddBankActivity.class).putExtra("KEY_FROM", 25));
									}
								});
							}else if (result.equals("200")) {
								// Marks success for the caller of this activity. The success
								// screen receives the amount under KEY_INFO and is opened with
								// request code 0.
								setResult(RESULT_OK);
								startActivityForResult(new Intent(ExchangeFeeActivity.this,ForSuccessfulActivity.class).putExtra("KEY_INFO", money), 0);
							}else{
								showToastShort("提交申请失败！");
							}
						}else{
							showToastShort("提交申请失败！");
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
					}
				}
			}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 returning RESULT_OK from the success screen calls back(). Any other
		// result leaves this screen open.
		if (resultCode == RESULT_OK) {
    		switch (requestCode) {
    		case 0:
    			back();
    			break;

    		default:
    			break;
    		}
    	}
	}
}
