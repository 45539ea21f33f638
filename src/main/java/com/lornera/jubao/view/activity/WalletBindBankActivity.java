/*
 * Shows the user's bank card details for checking and opens the wallet account when they submit.
 * initData first calls judgeLock, and only a reply of "100" lets the screen load. The card data
 * then comes from the KEY_OBJECT extra, parsed as BankTXInfoParserBean JSON, or from getData when
 * the extra is empty. Either way setContent fills the fields and reveals the scroll view. The
 * replies "101" and "102" and any failure close the screen. Any other reply is shown in a notice
 * dialog that closes the screen when dismissed.
 */
package com.lornera.jubao.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.BankTXInfoContentParserBean;
import com.lornera.jubao.domain.BankTXInfoParserBean;
import com.lornera.jubao.domain.BaseParserBean;
import com.lornera.jubao.view.custom.CustomDialog;

import java.util.LinkedHashMap;

public class WalletBindBankActivity extends BaseActivity{

	private ScrollView sv;
	private TextView nameTV;
	private TextView idTV;
	private TextView cardTypeTV;
	private TextView cardNumTV;
	private CheckBox cb;
	private TextView ruleNameTV;
	private Button commitBtn;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_wallet_bind_bank);
		sv = (ScrollView) findViewById(R.id.wallet_bind_bank_sv);
		nameTV = (TextView) findViewById(R.id.wallet_bind_bank_tv_name);
		idTV = (TextView) findViewById(R.id.wallet_bind_bank_tv_id);
		cardTypeTV = (TextView) findViewById(R.id.wallet_bind_bank_tv_card_type);
		cardNumTV = (TextView) findViewById(R.id.wallet_bind_bank_et_card_num);
		cb = (CheckBox) findViewById(R.id.wallet_bind_bank_cb);
		ruleNameTV = (TextView) findViewById(R.id.wallet_bind_bank_rule_name);
		commitBtn = (Button) findViewById(R.id.wallet_bind_bank_btn_commit);
		
		commitBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		try{
			showBackBtn();
			setTitle("核对银行卡");
			//默认勾选
			cb.setChecked(true);
			//首先判断是否能开通钱包
			judgeLock();
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wallet_bind_bank_btn_commit:
			// Submission is blocked with a toast until the agreement box is ticked. initData ticks
			// it by default.
			if(!cb.isChecked()){
				showToastShort("请选择是否阅读并接受《聚宝匯专属账户开户协议》");
				return;
			}
			commit();
			break;
		}
	}

	public void onClickRule(View v){
		Intent intent = new Intent(this,WebPageActivity.class);
		intent.putExtra("KEY_TITLE", "聚宝匯专属账户开户协议");
		//组织URL
		String url = new StringBuilder(getString(R.string.host_url_yj)).append("mobile/app/rule.php").toString();
		intent.putExtra("KEY_URL", url);
		startActivity(intent);
	}
	
	private void setContent(BankTXInfoContentParserBean bean){
		nameTV.setText(bean.getAcct_name());
		// The ID number is shown through Utility.getIdNumFormat. The scroll view stays hidden
		// until this method runs, so nothing shows before card data arrives.
		idTV.setText(Utility.getIdNumFormat(bean.getCred_num()));
		cardTypeTV.setText(bean.getBank_name());
		cardNumTV.setText(bean.getAcct_num());
		sv.setVisibility(View.VISIBLE);
	}
	private void judgeLock(){
		try{
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid",Des2.encode(Utility.getCurrentAccount(this).getCustomerId())); 
			map.put("type",Des2.encode("0"));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("customerCustomerislock");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>(){

				@Override
				public void processData(int statusCode, Object paramObject,String json) {
					try{
						if(Utility.isNotNull(json)){
							json = Des2.decodeValue(json);
							// The decoded reply is compared as a plain string. "100" continues
							// loading; "101" and "102" show a toast and close the screen.
							if(json.equals("100") ){
								String record = getIntent().getStringExtra("KEY_OBJECT");
								if(Utility.isNotNull(record)){
									BankTXInfoParserBean bean = new Gson().fromJson(record, BankTXInfoParserBean.class);
									setContent(bean.getData());
								}else{
									getData();
								}
							}else if(json.equals("101") ){
								showToastShort("参数错误");
								back();
							}else if(json.equals("102") ){
								showToastShort("验证错误");
								back();
							}else{
								// Any other reply is treated as a message. One double quote is
								// stripped from each end, so "\"abc\"" becomes abc, and
								// Utility.decodeUnicode converts it before display.
								if(json.startsWith("\"")){
									json = json.substring(1);
								}
								if(json.endsWith("\"")){
									json = json.substring(0,json.length()-1);
								}
								currentDialog = new CustomDialog(WalletBindBankActivity.this).showNoticeDialog(WalletBindBankActivity.this,Utility.decodeUnicode(json) , "确　定", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										currentDialog.cancel();
									}
								});
								// The dialog's button calls cancel, so closing the dialog either
								// way leaves the screen.
								currentDialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										back();
									}
								});
							}
						}else{
							showToastShort("验证用户权限失败");
							back();
						}
					}catch(Exception e){
						LogTool.e(TAG, e);
						showToastShort("验证用户权限失败");
						back();
					}
				}
				
			},false);
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	private void getData(){
		try{
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("walletsMoneygetInWalletInfo");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>(){

				@Override
				public void processData(int statusCode, Object paramObject,String json) {
					try{
						// Reply code 100 fills the fields. Any other code only shows the server's
						// message, and the screen stays open with its content hidden.
						if(statusCode == 200&&Utility.isNotNull(json)){
							json = Des2.decodeValue(json);
							BankTXInfoParserBean bean = new Gson().fromJson(json, BankTXInfoParserBean.class);
							if(bean.getCode() == 100){
								setContent(bean.getData());
							}else{
								showToastShort(bean.getMsg());
							}
						}else{
							showToastShort("获取银行卡信息失败");
							back();
						}
					}catch(Exception e){
						LogTool.e(TAG, e);
						showToastShort("获取银行卡信息失败");
						back();
					}
				}
				
			},false);
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	private void commit(){
		try{
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("walletsMoneyappinwallet");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>(){

				@Override
				public void processData(int statusCode, Object paramObject,String json) {
					// Only HTTP status 200 is handled. Any other status passes silently.
					if(statusCode == 200){
						try{
							if(Utility.isNotNull(json)){
								json = Des2.decodeValue(json);
								BaseParserBean bean = new Gson().fromJson(json, BaseParserBean.class);
								// Code 0 means the card was already verified, and 106 shows the
								// server's message. Code 2 sets RESULT_OK, opens
								// UpdateTradePasswordActivity with KEY_FROM 31 and closes this
								// screen. Every other code shows the generic failure toast.
								switch(bean.getCode()){
								case 0:
									showToastShort("您已认证过银行卡");
									break;
								case 2:
									showToastShort("银行卡认证成功！");
									setResult(RESULT_OK);
									startActivity(new Intent(WalletBindBankActivity.this,UpdateTradePasswordActivity.class).putExtra("KEY_FROM", 31));
									back();
									break;
								case 106:
									showToastShort(bean.getMsg());
									break;
								default:
									showToastShort("银行卡认证失败，请您核对信息");
									break;
								}
							}else{
								showToastShort("银行卡认证失败，请您核对信息");
							}
						}catch(Exception e){
							LogTool.e(TAG, e);
						}
					}
				}
				
			},false);
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
}
