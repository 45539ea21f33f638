/*
 * Runs the screen for withdrawing the account balance to the user's bank card. initData reads the
 * balance from the launching Intent and fires two requests: getTXData and getHF. getTXData chains
 * into getData, and getData chains into setContent, which fills in the bank details and reveals
 * the form. When the card's flag is 1, the user must pick a province and city on a wheel, which
 * loads branches through getPoints, and then pick a branch in SelectActivity. Confirming runs
 * validate, then a pay-password dialog, then checkPassword, and only a correct password reaches
 * commit. txCountBean and infoBean must be loaded before validate or commit runs.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornera.elementlib.common.ElementNetUtil;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.SyncImageLoader;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.listener.OnAdressCommitListener;
import com.lornera.jubao.domain.BankTXInfoParserBean;
import com.lornera.jubao.domain.BaseDataParserBean;
import com.lornera.jubao.domain.BaseParserBean;
import com.lornera.jubao.domain.HFContentParserBean;
import com.lornera.jubao.domain.SupportPointsParserBean;
import com.lornera.jubao.domain.TXCountParserBean;
import com.lornera.jubao.view.custom.CustomDialog;
import com.lornera.jubao.view.wheel.WheelHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 提现页面
 * 
 */
public class WithDrawActivity extends BaseActivity {
	private TextView tv_bankCard;// 银行卡号
	private LinearLayout infoLayout, provinceLayout, pointLayout,
			preGetTimeLayout, noticeLayout;
	private TextView bankNameTV, txCountTV, provinceTV, pointTV,
			quotaTV, noticeTV;
	private EditText et;
	private Button confireOut;
	private ImageView clearIV, logoIV, noticeCloseIV;
	private ScrollView sv;

	/**
	 * Filled by getTXData and getData respectively. validate, setContent and commit read them
	 * without null checks, so the form is only shown once both have loaded.
	 */
	private TXCountParserBean txCountBean;
	private BankTXInfoParserBean infoBean;

	private CustomDialog customDialog;
	/**
	 * Branch list for the current city. It stays null until getPoints receives a non-empty result,
	 * and clearPoint resets it when the city changes.
	 */
	private List<SupportPointsParserBean.SupportPointsContentParserBean> pointList;
	private SupportPointsParserBean.SupportPointsContentParserBean currentPoint;
	private String[] pointArray;
	/**
	 * Balance string passed in under KEY_VALUE. It is shown in the input hint and parsed as a
	 * double in validate as the upper bound for the amount.
	 */
	private String cashT;// 账户余额
	/**
	 * The current values are the confirmed selection. The temp values hold what the wheel reported
	 * in onCommit until its confirm button copies them over.
	 */
	private String currentProvince, currentCity, tempProvince, tempCity;

	private SyncImageLoader syncImageLoader;

	/**
	 * The confirm button gets no click listener here. The amount TextWatcher attaches it only once
	 * the input is a valid amount of at least 0.01.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_withdraw_1);
		sv = (ScrollView) findViewById(R.id.withdraw_sv);
		noticeLayout = (LinearLayout) findViewById(R.id.with_draw_notice_layout);
		noticeTV = (TextView) findViewById(R.id.with_draw_notice_tv);
		noticeCloseIV = (ImageView) findViewById(R.id.with_draw_notice_close);
		logoIV = (ImageView) findViewById(R.id.withdraw_logo);
		bankNameTV = (TextView) findViewById(R.id.withdraw_tv_bank_name);
		tv_bankCard = (TextView) findViewById(R.id.withdraw_tv_bankcard_number);
		et = (EditText) findViewById(R.id.withdraw_ed_crash);
		confireOut = (Button) findViewById(R.id.withdraw_btn_confire_out);
		clearIV = (ImageView) findViewById(R.id.withdraw_img_clear);
		txCountTV = (TextView) findViewById(R.id.withdraw_tx_count);
		infoLayout = (LinearLayout) findViewById(R.id.withdraw_info_layout);
		provinceLayout = (LinearLayout) findViewById(R.id.withdraw_layout_province);
		provinceTV = (TextView) findViewById(R.id.withdraw_tv_province);
		pointLayout = (LinearLayout) findViewById(R.id.withdraw_layout_point);
		pointTV = (TextView) findViewById(R.id.withdraw_tv_point);
		quotaTV = (TextView) findViewById(R.id.withdraw_quota);
		preGetTimeLayout = (LinearLayout) findViewById(R.id.withdraw_pre_get_time_layout);
		noticeCloseIV.setOnClickListener(this);
		clearIV.setOnClickListener(this);
		et.addTextChangedListener(new inputCarshTextChanged());
		provinceLayout.setOnClickListener(this);
		pointLayout.setOnClickListener(this);

	}

	/**
	 * Both requests start in parallel. getTXData failing closes the screen via back(), while a
	 * getHF failure only leaves the notice hidden.
	 */
	@Override
	protected void initData() {
		showBackBtn();
		setTitle("提现");
		customDialog = new CustomDialog(this);
		syncImageLoader = new SyncImageLoader(this);
		cashT = getIntent().getStringExtra("KEY_VALUE");
		et.setHint("账户余额" + Utility.getSepValue(cashT));
		getTXData();
		getHF();
	}

	@Override
	public void onClick(View v) {

		// Only the views registered with this activity as their listener reach here. The confirm
		// button is included only after the TextWatcher has enabled it.
		switch (v.getId()) {
		case R.id.withdraw_layout_province:
			showWheelView(v);
			break;
		case R.id.withdraw_layout_point:
			// Branch selection needs a province, then a city, then a loaded list. If the list is
			// still null, it re-requests it so a later tap can succeed.
			if (currentProvince == null) {
				showToastShort("请先选择省份");
			} else if (currentCity == null) {
				showToastShort("请先选择城市");
			} else if (pointList == null) {
				showToastShort("开户网点信息正在加载中，请稍候");
				getPoints();
			} else if (pointList.size() == 0) {
				showToastShort("暂无网点信息");
			} else {
				// The list is serialized to JSON for SelectActivity. Request code 0 is what
				// onActivityResult matches to read the chosen branch back.
				startActivityForResult(new Intent(this, SelectActivity.class)
						.putExtra("KEY_OBJECT",
								new Gson().toJson(pointList)), 0);
			}
			break;
		case R.id.withdraw_img_clear:
			et.setText("");
			break;
		case R.id.withdraw_btn_confire_out:
			// The dialog shows the amount formatted by Utility.getSepValue. Its callback receives
			// the entered password as the clicked view's tag, which is passed to checkPassword.
			if (validate()) {
				customDialog.showPayPasswordDialog1(this, Utility
						.getSepValue(et.getText().toString()),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String pwd = String.valueOf(v.getTag());
								checkPassword(pwd);
							}
						});
			}
			break;
		case R.id.with_draw_notice_close:
			noticeLayout.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * 显示城市选择器
	 * 
	 * @param v
	 */
	private void showWheelView(View v) {
		// The soft keyboard is hidden first so it does not cover the wheel popup anchored to v.
		ViewUtil.hideSoftInput(this, v.getWindowToken());
		new WheelHelper(this, v, new OnAdressCommitListener() {

			@Override
			public void onCommit(String province, String city,
					PopupWindow popView) {
				// Only this three-string overload stores anything. The pending choice and the
				// wheel's popup are kept so the confirm listener can apply and dismiss them.
				tempProvince = province;
				tempCity = city;
				WithDrawActivity.this.popupWindow = popView;
			}

			// The overloads with ids or a district are not used by this screen and ignore their
			// arguments.
			@Override
			public void onCommit(String province, String city,
					String provinceid, String cityid, PopupWindow popupWindow) {
			}

			@Override
			public void onCommit(String province, String city,
					String district, PopupWindow popWindow) {

			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The province always takes the new value. The city and the branch list are reset
				// and reloaded only when the city actually changed, so re-confirming the same city
				// keeps the chosen branch.
				currentProvince = tempProvince;
				if (Utility.isNull(currentCity)
						|| !currentCity.equals(tempCity)) {
					clearCity();
					clearPoint();
					currentCity = tempCity;
					getPoints();
				}
				// The label joins province and city with no separator, and validate only checks
				// that it is non-empty. popupWindow here is the wheel popup captured in onCommit.
				provinceTV.setText(tempProvince + tempCity);
				popupWindow.dismiss();
			}
		}).showDistancePopupWindow(false);
	}

	/**
	 * 清除省市信息
	 */
	private void clearProvince() {
		// Clears both the stored province and its label, which makes validate reject the form
		// again while the info layout is visible.
		currentProvince = null;
		provinceTV.setText("");
	}

	/**
	 * 清除城市信息
	 */
	private void clearCity() {
		currentCity = null;
	}

	/**
	 * 清除开户网点信息
	 */
	private void clearPoint() {
		pointList = null;
		pointArray = null;
		currentPoint = null;
		pointTV.setText("");
	}

	/**
	 * 查看用户投资协议
	 */
	public void onClickRule(View v) {
		// Takes a View so it can serve as a layout click handler. It opens the agreement page,
		// built from the host_url_yj string resource, in WebPageActivity.
		Intent intent = new Intent(this, WebPageActivity.class)
				.putExtra("KEY_TITLE", "用户投资协议");
		String url = getString(R.string.host_url_yj) + "mobile/app/rule.php";
		intent.putExtra("KEY_URL", url);
		startActivity(intent);
	}

	/**
	 * 验证数据
	 */
	private boolean validate() {
		// Checks run in a fixed order and only the first failure is toasted. For example, with
		// totalcount 3 and rcount 3 the difference is 0, so the monthly-limit message wins even if
		// no amount was typed.
		boolean valid = false;
		if (txCountBean.getTotalcount() - txCountBean.getRcount() <= 0) {
			showToastShort("本月可提现次数已达上限");
		} else if (Utility.isNull(et.getText().toString())) {
			showToastShort("请输入提现金额");
		} else if (Double.valueOf(et.getText().toString()) > Double
				.parseDouble(cashT)) {
			showToastShort("最大可提现金额为" + cashT + "元");
		} else if (Double.parseDouble(et.getText().toString()) < 1) {
			showToastShort("提现最低金额不得小于1元");
		} else if (Double.parseDouble(et.getText().toString()) > txCountBean
				.getLimit_mn()) {
			showToastShort("单笔提现金额不得超过"
					+ Utility.getSepValue(txCountBean.getLimit_mn()) + "元");
		} else if (Double.parseDouble(et.getText().toString()) > 5000000) {
			showToastShort("单笔提现金额不得超过500万元");
		} else if (infoLayout.getVisibility() == View.VISIBLE
				&& Utility.isNull(provinceTV.getText().toString())) {
			showToastShort("请选择省份城市");
		} else if (infoLayout.getVisibility() == View.VISIBLE
				&& Utility.isNull(pointTV.getText().toString())) {
			showToastShort("请选择开户网点");
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 显示银行信息
	 */
	private void setContent() {
		// The old logo is cleared before the asynchronous load so a stale image is not shown. If
		// the load fails, the view stays empty.
		logoIV.setImageBitmap(null);
		if (Utility.isNotNull(infoBean.getData().getLogo())) {
			syncImageLoader.loadImage(infoBean.getData().getLogo(),
					"/jbw/img/", new OnFileLoadListener() {

						@Override
						public void onFileLoad(int type, String tag, Object obj) {
							logoIV.setImageBitmap((Bitmap) obj);
						}

						@Override
						public void onError(int type, String tag) {
						}
					});
		}

		bankNameTV.setText(infoBean.getData().getBank_name());
		// Shows only the last four digits of the account number. For example, an account number of
		// 6222001234 becomes *****1234.
		tv_bankCard.setText("*****"+ infoBean.getData().getAcct_num().substring(
				infoBean.getData().getAcct_num().length() - 4));
		txCountTV.setText("每月限" + txCountBean.getTotalcount()
				+ "次提现，当月已提现" + txCountBean.getRcount() + "次");

		// A flag of 1 means the withdrawal needs province, city and branch. This visibility is
		// what both validate and commit check.
		if (infoBean.getData().getFlag() == 1) {
			infoLayout.setVisibility(View.VISIBLE);
		} else {
			infoLayout.setVisibility(View.GONE);
		}
		// The whole form stays hidden until both the count and card data have arrived.
		sv.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示提现弹窗
	 */
	private void showPopopWindow() {

		try {
			// popupWindow is a shared field, also assigned by the city wheel. A new notice popup
			// is built only if none is currently showing.
			if (popupWindow == null || !popupWindow.isShowing()) {

				RelativeLayout pwLayout = (RelativeLayout) View.inflate(this,
						R.layout.withdraw_popup, null);

				ImageView iv_closePopup = (ImageView) pwLayout
						.findViewById(R.id.withdraw_popup_close);

				// 内容区域
				LinearLayout contentLayout = (LinearLayout) pwLayout
						.findViewById(R.id.withdraw_popup_content);

				// 创建PopupWindow实例
				popupWindow = new PopupWindow(pwLayout,
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,
						true);

				popupWindow.setFocusable(true);

				popupWindow.setOutsideTouchable(false);

				// Giving the PopupWindow a background drawable is what lets older Android versions
				// dismiss it with the back key.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());

				// Tapping the full-screen backdrop dismisses the popup.
				pwLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});

				// Setting a null listener still makes the content view clickable, so taps on it
				// are consumed and do not reach the backdrop's dismiss handler.
				contentLayout.setOnClickListener(null);

				iv_closePopup.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});

				popupWindow.showAtLocation((View) findViewById(R.id.withdraw_parent),
						Gravity.NO_GRAVITY, 0, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Layout click handler that opens the full-screen notice popup.
	 */
	public void onClickNotice(View v) {
		showPopopWindow();
	}

	/**
	 * 查询开户网点列表
	 */
	private void getPoints() {
		try {
			// Returns silently without both parts of the location. Callers rely on this when the
			// city is not yet chosen.
			if (currentProvince == null || currentCity == null) {
				return;
			}
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

			// The bank code comes from infoBean, so this needs getData to have succeeded. Each
			// value is passed through Des2.encode.
			map.put("bankcode", Des2.encode(infoBean.getData().getBank_no()));
			map.put("province", Des2.encode(currentProvince));
			map.put("city", Des2.encode(currentCity));

			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("walletsMoneygetOpenBanks");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode,
								Object paramObject, String json) {
							try {

								if (Utility.isNotNull(json)) {

									String s = Des2.decodeValue(json);
									SupportPointsParserBean bean = new Gson()
											.fromJson(
													s,
													SupportPointsParserBean.class);

									// Only a non-empty result is stored, together with a parallel
									// array of branch names. An empty result leaves pointList null
									// and toasts instead.
									if (bean.getData() != null
											&& bean.getData().size() > 0) {
										pointList = bean.getData();
										pointArray = new String[pointList
												.size()];
										for (int i = 0; i < pointList.size(); i++) {
											pointArray[i] = pointList.get(i)
													.getLink_name();
										}

									} else {
										showToastShort("此城市下没有开户网点");
									}

								} else {

									showToastShort("获取开户网点信息失败");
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
	 * 查询提现历史次数
	 */
	private void getTXData() {
		// Fetches the monthly withdrawal counts and limit. This is the first link of the chain,
		// and it continues to getData only on success.
		try {

			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

			map.put("uid",
					Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			// Each request parameter goes through Des2.encode, and the reply is decoded with
			// Des2.decodeValue before Gson parses it.
			map.put("type", Des2.encode("2"));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("walletsMoneyapprecordcount");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode,
								Object paramObject, String json) {

							try {
								// Any failure (a non-200 status, an empty body, a null parse or an
								// exception) toasts and leaves the screen, because later steps
								// cannot work without txCountBean.
								if (statusCode == 200) {
									if (Utility.isNotNull(json)) {

										String s = Des2.decodeValue(json);
										txCountBean = new Gson().fromJson(s,
												TXCountParserBean.class);
										if (txCountBean != null) {
											getData();
										} else {
											showToastShort("获取提现信息失败");
											back();
										}

									} else {
										showToastShort("获取提现信息失败");
										back();
									}
								} else {
									showToastShort("获取提现信息失败");
									back();
								}
							} catch (Exception e) {
								LogTool.e(TAG, e);
								showToastShort("获取提现信息失败");
								back();
							}
						}
					}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * 查询用户相关信息
	 */
	private void getData() {
		// Loads the bound bank card. It is called only from getTXData's success path, so
		// txCountBean is already set when setContent runs.
		try {

			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

			map.put("uid",
					Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("walletsMoneygetInWalletInfo");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode,
								Object paramObject, String json) {

							try {
								if (statusCode == 200) {
									if (Utility.isNotNull(json)) {

										String s = Des2.decodeValue(json);
										infoBean = new Gson().fromJson(s,
												BankTXInfoParserBean.class);
										// Only code 100 counts as success. Otherwise the server's
										// message is shown and the screen closes.
										if (infoBean.getCode() == 100) {
											setContent();
										} else {
											showToastShort(infoBean.getMsg());
											back();
										}

									} else {
										showToastShort("获取提现信息失败");
										back();
									}
								} else {
									showToastShort("获取提现信息失败");
									back();
								}
							} catch (Exception e) {
								LogTool.e(TAG, e);
								showToastShort("获取提现信息失败");
								back();
							}
						}
					}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * 对比提现密码是否正确
	 * 
	 * @param password
	 */
	private void checkPassword(String password) {
		// Verifies the pay password on the server, and commit is reached only when the code is 0.
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

			map.put("accountid",
					Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			map.put("password", Des2.encode(password));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("customerCustomerValidatepaypwd");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode,
								Object paramObject, String json) {

							try {
								if (statusCode == 200) {
									if (Utility.isNotNull(json)) {

										String s = Des2.decodeValue(json);
										BaseDataParserBean bean = new Gson()
												.fromJson(s,
														BaseDataParserBean.class);
										// On any other code, the server's data text is shown in a
										// two-button dialog. The first button closes it and the
										// second opens ForgetTradePasswordActivity. Non-200 or
										// empty replies leave the screen unchanged.
										if (bean.getCode() == 0) {
											commit();
										} else {

											currentDialog = customDialog
													.showJumpDialog(
															WithDrawActivity.this,
															bean.getData(),
															"取　消", "找回密码",
															new View.OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	currentDialog
																			.dismiss();
																}
															},
															new View.OnClickListener() {
																@Override
																public void onClick(
																		View v) {
																	currentDialog
																			.dismiss();
																	startActivity(new Intent(
																			WithDrawActivity.this,
																			ForgetTradePasswordActivity.class));
																}
															});
										}
									}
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
	 * 提交提现申请
	 */
	private void commit() {
		// Builds the withdrawal record as a JSONObject. The whole JSON string is encoded as the
		// single parameter "date".
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			JSONObject jo = new JSONObject();
			jo.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
			// The raw input text is sent as the amount, after validate has checked it against the
			// balance and limits.
			jo.put("cash", et.getText().toString());
			jo.put("type", "2");
			jo.put("channel", "2");
			jo.put("status", "0");
			jo.put("user_ip", ElementNetUtil.getImei(this));
			jo.put("user_agent", "android");
			jo.put("sale_mode", "2");
			// The remark is the fixed prefix, then the bank name, then the last four digits of the
			// account, matching what setContent shows.
			jo.put("remark", "手机端提现："
					+ infoBean.getData().getBank_name()
					+ infoBean.getData()
							.getAcct_num()
							.substring(
									infoBean.getData().getAcct_num().length() - 4));
			// The code is milliseconds since the epoch followed by a random number from 1000 to
			// 9999. (int)(random*9000) gives 0 to 8999, and adding 1000 always yields exactly four
			// digits.
			jo.put("code_num", String.valueOf(new Date().getTime())
					+ ((int) (Math.random() * 9000) + 1000));

			// Location and branch fields are added only when required. currentPoint is expected to
			// have been set through onActivityResult, since validate demanded a branch label.
			if (infoLayout.getVisibility() == View.VISIBLE) {
				jo.put("cardId", infoBean.getData().getId());
				jo.put("province", currentProvince);
				jo.put("city", currentCity);
				jo.put("openbankname", currentPoint.getLink_name());
				jo.put("linkcd", currentPoint.getLink_cd());
			}

			map.put("date", Des2.encode(jo.toString()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("walletsMoneyappuprd");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode,
								Object paramObject, String json) {

							try {
								if (statusCode == 200) {
									if (Utility.isNotNull(json)) {

										String s = Des2.decodeValue(json);

										BaseParserBean bean = new Gson()
												.fromJson(s,
														BaseParserBean.class);
										// On code 0 it toasts, opens WalletDetailActivity and
										// closes this screen. Any other code toasts the server's
										// message and keeps the form open for a retry.
										if (bean.getCode() == 0) {
											showToastShort("您已成功申请提现"
													+ et.getText().toString()
													+ "元");
											startActivity(new Intent(
													WithDrawActivity.this,
													WalletDetailActivity.class));
											back();
										} else {
											showToastShort(bean.getMsg());
										}

									} else {
										showToastShort("申请提现失败");
									}
								} else {
									showToastShort("申请提现失败");
								}
							} catch (Exception e) {
								LogTool.e(TAG, e);
								showToastShort("申请提现失败");
							}
						}
					}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * 查询提现说明
	 */
	private void getHF() {
		// Fetches the help entry with id "tx". The first entry's HTML content fills the notice
		// banner.
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

			map.put("helpid", Des2.encode("tx"));

			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalapphelpNews");
			serverDataManager.getDataFromServerSoapMagento(bean,
					new DataCallback<Object>() {
						@Override
						public void processData(int statusCode,
								Object paramObject, String json) {

							try {
								// The banner is hidden up front, so any reply that does not yield
								// a list leaves it hidden.
								noticeLayout.setVisibility(View.GONE);
								if (Utility.isNotNull(json)) {

									String s = Des2.decodeValue(json);

									// Gson is only attempted when the decoded text starts with
									// "[", meaning a JSON array.
									if (Utility.isNotNull(s)
											&& s.startsWith("[")) {

										List<HFContentParserBean> list = new Gson()
												.fromJson(
														s,
														new TypeToken<ArrayList<HFContentParserBean>>() {
														}.getType());
										if (list != null && list.size() > 0) {
											noticeTV.setText(Html
													.fromHtml(list.get(0)
															.getFull_content()));
											noticeLayout
													.setVisibility(View.VISIBLE);
											noticeLayout.requestFocus();
										}
									}

								}
							} catch (Exception e) {
								LogTool.e(TAG, e);
							}
						}
					}, true);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * Only request code 0 (branch selection) is handled. A cancelled selection keeps the previous
	 * branch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case 0:
				// SelectActivity returns the chosen branch as JSON under KEY_VALUE. Its name
				// becomes the label that validate checks.
				currentPoint = new Gson().fromJson(
						data.getStringExtra("KEY_VALUE"),
						SupportPointsParserBean.SupportPointsContentParserBean.class);
				pointTV.setText(currentPoint.getLink_name());
				break;
			}
		}
	}

	/**
	 * Normalizes the amount as it is typed and switches the confirm button and helper views
	 * according to whether anything is entered.
	 */
	class inputCarshTextChanged implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Any input swaps the monthly-count text for the expected-arrival layout and shows the
			// clear icon. Empty input reverses this.
			if (s.length() > 0) {
				preGetTimeLayout.setVisibility(View.VISIBLE);
				txCountTV.setVisibility(View.GONE);
				clearIV.setVisibility(View.VISIBLE);
				String value = et.getText().toString();

				// Leading dots are stripped, so ".5" becomes "5". The setText call fires this
				// watcher again, and the second pass evaluates the cleaned value.
				if (value.startsWith(".")) {
					while (value.startsWith(".")) {
						value = value.substring(1);
					}
					et.setText(value);
					if (Utility.isNotNull(value)) {
						et.setSelection(value.length());
					}

				} else if (value.contains(".")
						&& Utility.isNotNull(value.substring(value
								.indexOf(".") + 1))
						&& value.substring(value.indexOf(".") + 1).length() > 2) {
					// Keeps at most two decimal places. For "12.345", the dot is at index 2 and
					// substring(0, 5) gives "12.34". The cursor is then moved to the end.
					value = value.substring(0, value.indexOf(".") + 3);
					et.setText(value);
					if (Utility.isNotNull(value)) {
						et.setSelection(value.length());
					}

				} else if (Double.valueOf(s.toString()) >= 0.01) {
					// Input parsing to at least 0.01 marks the button selected and attaches this
					// activity as its listener, which is the only place confirm gets one.
					confireOut.setSelected(true);
					confireOut.setOnClickListener(WithDrawActivity.this);
				} else {
					// Values below 0.01, such as "0" or "0.00", deselect the button and detach its
					// listener.
					confireOut.setSelected(false);
					confireOut.setOnClickListener(null);
				}
			} else {
				// Cleared input deselects the button but leaves any listener set earlier attached.
				preGetTimeLayout.setVisibility(View.GONE);
				txCountTV.setVisibility(View.VISIBLE);
				confireOut.setSelected(false);
				clearIV.setVisibility(View.GONE);
			}

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

}
