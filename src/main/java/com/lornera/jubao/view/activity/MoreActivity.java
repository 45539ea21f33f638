/*
 * Builds the settings-style "more" screen: it fills labels from stored preferences, routes row
 * taps to other activities, toggles the app language and logs the user out. initView must run
 * before initData and onClick, because both read the view fields it binds. The cached
 * SP_MAIN_CONFIG JSON is parsed again with Gson on each use, and its content items are picked by
 * numeric type. Two server calls go through serverDataManager with Des2-encoded parameters and
 * Des2-decoded replies. onResume and logout both rerun judgeGet, so the flow row follows the login
 * state.
 */
package com.lornera.jubao.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.ConfigParserBean;
import com.lornera.jubao.view.custom.SwitchButton;

import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;

public class MoreActivity extends BaseActivity {
	private TextView wechatTV, phoneTV, langTV, versionTV;
	/**
	 * Kept in a field because the dialog's own button listeners dismiss it; it is assigned from
	 * show(), which returns before either button can be pressed.
	 */
	private AlertDialog alertDialog;
	private Button logoutBtn;
	private LinearLayout accountLayout, inviteLayout, passwordLayout,
			phoneLayout, wechatLayout, updateLayout, langLayout,
			searchLayout, gesturesLayout, flowLayout, helpCentryLayout;
	private ScrollView sv;
	private ImageView flowLine;
	private SwitchButton changeBtn;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_more);
		sv = (ScrollView) findViewById(R.id.more_sv);
		logoutBtn = (Button) findViewById(R.id.more_btn_logout);
		accountLayout = (LinearLayout) findViewById(R.id.more_account);
		inviteLayout = (LinearLayout) findViewById(R.id.more_invite);
		passwordLayout = (LinearLayout) findViewById(R.id.more_password);
		phoneLayout = (LinearLayout) findViewById(R.id.more_phone);
		wechatLayout = (LinearLayout) findViewById(R.id.more_wechat);
		phoneTV = (TextView) findViewById(R.id.more_phone_tv);
		wechatTV = (TextView) findViewById(R.id.more_wechat_tv);
		updateLayout = (LinearLayout) findViewById(R.id.more_update);
		versionTV = (TextView) findViewById(R.id.more_version);
		langLayout = (LinearLayout) findViewById(R.id.more_lang);
		langTV = (TextView) findViewById(R.id.more_lang_tv);
		searchLayout = (LinearLayout) findViewById(R.id.more_search);
		gesturesLayout = (LinearLayout) findViewById(R.id.more_gestures);
		flowLine = (ImageView) findViewById(R.id.more_flow_line);
		flowLayout = (LinearLayout) findViewById(R.id.more_flow);
		helpCentryLayout = (LinearLayout) findViewById(R.id.more_help_centry);
		changeBtn=(SwitchButton)findViewById(R.id.more_help_centry_change_btn);
		helpCentryLayout.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		langLayout.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		gesturesLayout.setOnClickListener(this);
		flowLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		try {
			// The label is the current_version text, then "V", then the version name; a version
			// name of 2.1 gives the current_version text followed by "V2.1".
			versionTV.setText(getResources().getString(R.string.current_version)
					+ "V"
					+ Utility.getCurrentVersionName(this));
			
			// A stored code of 0, or no stored code, shows the english_version label with the
			// switch off. A code of 1 shows the literal English label with the switch on. Any
			// other value leaves both untouched.
			int currentLang = Utility.getIntFromMainSP(this,
					"SP_MAIN_CURRENT_LANG",
					0);
			switch (currentLang) {
			case 0:
				langTV.setText(getResources().getString(
						R.string.english_version));
				changeBtn.setSelected(false);
				break;
			case 1:
				langTV.setText("Switch to Chinese version");
				changeBtn.setSelected(true);
				break;

			}
			// Gson returns null for a missing or empty preference string, and the null check below
			// covers that. Type 0 items fill wechatTV and type 1 items fill phoneTV; a later item
			// of the same type overwrites an earlier one.
			ConfigParserBean configParserBean = new Gson().fromJson(
					Utility.getStringFromMainSP(this,
							"SP_MAIN_CONFIG"),
					ConfigParserBean.class);
			if (configParserBean != null && configParserBean.getContent() != null
					&& configParserBean.getContent().size() > 0) {
				for (int i = 0; i < configParserBean.getContent().size(); i++) {
					switch (configParserBean.getContent().get(i).getType()) {
					case 0:
						wechatTV.setText(configParserBean.getContent().get(i).getContents());
						break;
					case 1:
						phoneTV.setText(configParserBean.getContent().get(i).getContents());
						break;

					}
				}
			}

			//切换语言
			changeBtn.setListener(new SwitchButton.OnChangeListener() {
				
				@Override
				public void onChanged(boolean isOpen) {
					// The stored code is read again here instead of reusing the value from
					// initData, so each toggle compares against whatever was saved last. The !=
					// guards skip saving and the locale change when the switch already matches the
					// stored language.
					int currentLang = Utility.getIntFromMainSP(MoreActivity.this,
							"SP_MAIN_CURRENT_LANG",
							0);
					if(isOpen){
						if (currentLang !=1) {
							Utility.saveIntToMainSP(MoreActivity.this,
									"SP_MAIN_CURRENT_LANG",
									1);
							langTV.setText("Switch to Chinese version");
							// The locale is applied through MainActivity's instance, not this
							// activity, and only after the new code has been saved.
							Utility.setCurrentLang(MainActivity.getInstance_2(),
									Locale.ENGLISH,
									1);	
						}
					}else{
						if (currentLang !=0) {
							Utility.saveIntToMainSP(MoreActivity.this,
									"SP_MAIN_CURRENT_LANG",
									0);
							langTV.setText(getResources().getString(
									R.string.english_version));
							Utility.setCurrentLang(MainActivity.getInstance_2(),
									Locale.SIMPLIFIED_CHINESE,
									1);	
						}
						
					}
				}
			});
			
		} catch (Exception e) {
			// A failure while filling labels or attaching the listener is only logged, and the
			// steps after it are skipped.
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.more_account:
				// Rows that need an account show a toast to a logged-out user and open
				// LoginActivity. Account uses request code 0, invite 2 and password 1; gestures
				// and flow reuse 0.
				if (Utility.getCurrentAccount(MoreActivity.this) != null) {
					startActivity(new Intent(MoreActivity.this,
							AccountActivity.class));
				} else {
					showToastShort(getResources().getString(R.string.not_logged_on));
					startActivityForResult(new Intent(MoreActivity.this,
							LoginActivity.class), 0);
				}

				break;
			case R.id.more_invite:
				if (Utility.getCurrentAccount(MoreActivity.this) != null) {
					startActivity(new Intent(MoreActivity.this,
							MyInviteActivity.class));
				} else {
					showToastShort(getResources().getString(R.string.not_logged_on));
					startActivityForResult(new Intent(MoreActivity.this,
							LoginActivity.class), 2);
				}

				break;
			case R.id.more_password:
				if (Utility.getCurrentAccount(MoreActivity.this) != null) {
					// getCurrentAccount is called again here rather than cached, and its mobile
					// number is passed to the password screen as KEY_MOBILE.
					startActivity(new Intent(MoreActivity.this,
							EditPasswordActivity.class).putExtra(
							"KEY_MOBILE",
							Utility.getCurrentAccount(MoreActivity.this)
									.getMobile()));
				} else {
					showToastShort(getResources().getString(R.string.not_logged_on));
					startActivityForResult(new Intent(MoreActivity.this,
							LoginActivity.class), 1);
				}

				break;
			case R.id.more_phone:
				String phone = phoneTV.getText().toString();
				// Nothing happens when the phone label is empty. ACTION_CALL places the call
				// directly, which Android allows only with the CALL_PHONE permission; a
				// SecurityException lands in the catch below and is only logged.
				if (Utility.isNotNull(phone)) {
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + phone));
					startActivity(intent);
				}
				break;
			case R.id.more_update:
				getUpdateVersion();
				break;
			case R.id.more_help_centry:
				// Each type 6 item with non-empty contents launches WebPageActivity with the
				// learning_section title and that URL, so two such items open two pages. With no
				// type 6 item the tap does nothing.
				ConfigParserBean configParserBean = new Gson().fromJson(
						Utility.getStringFromMainSP(this,
								"SP_MAIN_CONFIG"),
						ConfigParserBean.class);
				if (configParserBean != null && configParserBean.getContent() != null
						&& configParserBean.getContent().size() > 0) {
					for (int i = 0; i < configParserBean.getContent().size(); i++) {
						switch (configParserBean.getContent().get(i).getType()) {
						case 6:
							if (Utility.isNotNull(configParserBean.getContent()
									.get(i).getContents())) {
								startActivity(new Intent(MoreActivity.this,
										WebPageActivity.class)
										.putExtra(
												"KEY_TITLE",
												getResources()
														.getString(
																com.lornera.jubao.R.string.learning_section))
										.putExtra(
												"KEY_URL",
												configParserBean.getContent()
														.get(i).getContents()));
							}
							break;
						}
					}

				}
				break;
			case R.id.more_search:
				// The URL starts as host_url_yj plus article/mabout. A non-empty type 8 item
				// replaces it, and the last such item wins; the page opens either way.
				String url = getString(R.string.host_url_yj)+"article/mabout";
				ConfigParserBean configParserBean2 = new Gson().fromJson(
						Utility.getStringFromMainSP(this,
								"SP_MAIN_CONFIG"),
						ConfigParserBean.class);
				if (configParserBean2 != null && configParserBean2.getContent() != null
						&& configParserBean2.getContent().size() > 0) {
					for (int i = 0; i < configParserBean2.getContent().size(); i++) {
						switch (configParserBean2.getContent().get(i).getType()) {
						case 8:
							if (Utility.isNotNull(configParserBean2.getContent()
									.get(i).getContents())) {
								url=configParserBean2
												.getContent()
												.get(i).getContents();
							}
							break;
						}
					}

				}
				
				startActivity(new Intent(MoreActivity.this,
						WebPageActivity.class).putExtra("KEY_TITLE",
								getString(R.string.about_us)).putExtra(
						"KEY_URL", url));
				break;
			case R.id.more_gestures:
				if (Utility.getCurrentAccount(MoreActivity.this) != null) {
					startActivity(new Intent(MoreActivity.this,
							GesturesActivity.class));
				} else {
					showToastShort(getResources().getString(R.string.not_logged_on));
					startActivityForResult(new Intent(MoreActivity.this,
							LoginActivity.class), 0);
				}

				break;
			case R.id.more_flow:
				if (Utility.getCurrentAccount(MoreActivity.this) != null) {
					startActivity(new Intent(MoreActivity.this,
							GetTrafficActivity.class));
				} else {
					showToastShort(getResources().getString(R.string.not_logged_on));
					startActivityForResult(new Intent(MoreActivity.this,
							LoginActivity.class), 0);
				}
				break;
			case R.id.more_btn_logout:
				alertDialog = new AlertDialog.Builder(this)
						.setTitle(R.string.remind)
						.setMessage(R.string.sure_to_logout)
						.setNegativeButton(R.string.btn_str_cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										alertDialog.dismiss();
									}
								})
						.setPositiveButton(R.string.btn_str_sure,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										alertDialog.dismiss();
										Utility.setCurrentAccount(
												MoreActivity.this, null);
										// With the account cleared, judgeGet sees no account and
										// hides the flow row. The scroll-to-top is posted to the
										// view's queue, so it runs after this click handler
										// returns.
										setLoginStatus();
										sv.post(new Runnable() {
											@Override
											public void run() {
												sv.smoothScrollTo(0, 0);
											}
										});
									}
								}).show();
				break;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}

	}

	/**
	 * Asks the server, under key totalTotalappVersion, about the current version name, with both
	 * parameters Des2-encoded. In the callback an empty reply shows the failure toast, and a
	 * decoded reply of "103" shows the other toast. Any other reply is parsed as a JSON array; its
	 * first object is saved under SP_MAIN_UPDATE, and then MainActivity's instance runs
	 * showUpdate. An empty array does nothing, and a parse error is only logged.
	 */
	private void getUpdateVersion() {
		try {
			RequestBean requestBean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("version_id",
					Des2.encode(Utility.getCurrentVersionName(this)));
			map.put("type", Des2.encode("1"));
			requestBean.setRequestDataMap(map);
			requestBean.setContext(this);
			requestBean.setKey("totalTotalappVersion");
			serverDataManager.getDataFromServerSoapMagento(requestBean,
					new DataCallback<Object>() {

						@Override
						public void processData(int statusCode, Object paramObject,
								String result) {
							try {
								if (Utility.isNotNull(result)) {
									String resultStr = Des2
											.decodeValue(result);
									if (resultStr
											.equals("103")) {
										showToastShort("您当前已是最新版本");
									} else {
										JSONArray jsonArray = new JSONArray(
												resultStr);
										if (jsonArray != null
												&& jsonArray.length() > 0) {
											String updateJson = jsonArray
													.getJSONObject(0)
													.toString();
											Utility.saveStringToMainSP(
													MoreActivity.this,
													"SP_MAIN_UPDATE",
													updateJson);
											MainActivity.getInstance_2()
													.showUpdate();
										}
									}
								} else {
									showToastShort("检查更新版本失败");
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
	 * Public entry point that only reruns judgeGet; onResume and the logout confirmation both call
	 * it.
	 */
	public void setLoginStatus() {
		judgeGet();
	}

	@Override
	protected void back() {
		// Back handling is passed to MainActivity's instance; this method does not call the
		// superclass version.
		MainActivity.getInstance_2().back();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to this screen, including from LoginActivity, so the flow row
		// matches the current account.
		setLoginStatus();
	}

	/**
	 * 判断流量
	 */
	private void judgeGet() {
		// Without an account, the flow row and its divider are hidden at once and no request is
		// sent. Otherwise the Des2-encoded mobile number and device IMEI go to
		// flowFlowappjudgeget. The decoded reply is compared with 101, 102 and 104, but both
		// branches, an empty reply and any exception all hide the same two views.
		try {
			if (Utility.getCurrentAccount(MoreActivity.this) == null) {
				flowLine.setVisibility(View.GONE);
				flowLayout.setVisibility(View.GONE);
			} else {
				RequestBean requestBean = new RequestBean();
				LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
				map.put("tel", Des2.encode(Utility
						.getCurrentAccount(MoreActivity.this).getMobile()));
				map.put("device_id",
						Des2.encode(Utility.getImei(MoreActivity.this)));
				requestBean.setRequestDataMap(map);
				requestBean.setContext(this);
				requestBean.setKey("flowFlowappjudgeget");
				serverDataManager.getDataFromServerSoapMagento(requestBean,
						new DataCallback<Object>() {

							@Override
							public void processData(int statusCode, Object paramObject,
									String result) {
								try {
									if (Utility.isNotNull(result)) {
										String resultStr = Des2
												.decodeValue(result);
										if (resultStr
												.equals("101")
												|| resultStr
														.equals("102")
												|| resultStr
														.equals("104")) {
											flowLine.setVisibility(View.GONE);
											flowLayout.setVisibility(View.GONE);
										} else {
											flowLine.setVisibility(View.GONE);
											flowLayout
													.setVisibility(View.GONE);
										}
									} else {
										flowLine.setVisibility(View.GONE);
										flowLayout.setVisibility(View.GONE);
									}
								} catch (Exception e) {
									LogTool.e(TAG, e);
									flowLine.setVisibility(View.GONE);
									flowLayout.setVisibility(View.GONE);
								}
							}
						}, true);
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
}
