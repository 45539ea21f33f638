/*
 * Shows the payment confirmation screen for one order and pays it from the user's wallet balance
 * once a chain of server checks passes. Each onResume calls getData, which loads the order into
 * detailBean. setContent then computes payMoney, and the balance and usable-coupon requests
 * follow. Pressing the pay button re-enters getData with doPay true, which moves through the
 * wallet-status, password-exists, password-check and commit calls in that order. Each step starts
 * the next only from its callback. detailBean, payMoney and currentCoupon are shared across all
 * these callbacks.
 */
package com.lornera.jubao.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.BankTXInfoParserBean;
import com.lornera.jubao.domain.BaseDataParserBean;
import com.lornera.jubao.domain.BaseParserBean;
import com.lornera.jubao.domain.ConfigParserBean;
import com.lornera.jubao.domain.CouponParserBean;
import com.lornera.jubao.domain.CouponUsedParserBean;
import com.lornera.jubao.domain.HasUseCouponParserBean;
import com.lornera.jubao.domain.OrderSYDetailParserBean;
import com.lornera.jubao.domain.WalletInfoParserBean;
import com.lornera.jubao.view.custom.CustomDialog;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;

/**
 * 类：支付确认Activity
 * 
 */
public class SurePayActivity extends BaseActivity {

	/*************** Instance ****************/
	private CustomDialog customDialog;
	/**
	 * Order details from the most recent getData response; null until that first response arrives,
	 * and replaced on every reload.
	 */
	private OrderSYDetailParserBean.OrderSYDetailContentParserBean detailBean;
	/**
	 * Always formats with two decimals and a '.' separator because it uses US symbols, so its
	 * output can be read back by Double.parseDouble whatever the device locale.
	 */
	private DecimalFormat df;
	/**
	 * Amount actually charged: the order amount minus a coupon discount, rounded to cents by
	 * setPayMoney. getRemainData compares the balance against it and the password dialog shows it.
	 */
	private double payMoney;
	/**
	 * Cleared in initData when the stored config disables paying; onClick then shows a "not
	 * opened" toast instead of starting payment.
	 */
	private boolean canPay = true;

	/*************** UI ****************/
	private LinearLayout contentLayout;
	private TextView moneyTV, couponTV1, couponTV2, couponTV3, remainTV,
			truePayTV;
	private LinearLayout couponLayout, noticeLayout;
	private ImageView couponArrowIV;
	private Button commitBtn;

	// **************优惠券***************//
	private JSONArray couponsJA;
	/**
	 * Coupon chosen in UseCardActivity, or null. It survives reloads, so every getData recomputes
	 * payMoney with it, and the pay flow registers it before paying.
	 */
	private CouponParserBean currentCoupon;

	/**
	 * Only the notice row gets its listener here; couponLayout and commitBtn get theirs later,
	 * from setCouponInfo and getRemainData, once server data decides whether they should respond.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_sure_pay);

		this.contentLayout = (LinearLayout) this
				.findViewById(R.id.sure_pay_content_layout);
		this.moneyTV = (TextView) this.findViewById(R.id.sure_pay_money);
		this.couponLayout = (LinearLayout) this
				.findViewById(R.id.sure_pay_coupon_layout);
		this.couponTV1 = (TextView) this.findViewById(R.id.sure_pay_coupon_tv1);
		this.couponTV2 = (TextView) this.findViewById(R.id.sure_pay_coupon_tv2);
		this.couponTV3 = (TextView) this.findViewById(R.id.sure_pay_coupon_tv3);
		this.couponArrowIV = (ImageView) this
				.findViewById(R.id.sure_pay_coupon_arrow);
		this.remainTV = (TextView) this.findViewById(R.id.sure_pay_remain);
		this.truePayTV = (TextView) this.findViewById(R.id.sure_pay_real_pay);
		this.commitBtn = (Button) this.findViewById(R.id.sure_pay_btn);
		this.noticeLayout = (LinearLayout) this
				.findViewById(R.id.sure_pay_notice);
		
		this.noticeLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		try {
			this.setTitle("支付确认");
			this.showBackBtn();
			this.customDialog = new CustomDialog(this);
			// The US symbols ensure a value like 950.5 is written as "950.50" and not "950,50",
			// which parseDouble would reject.
			this.df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
			
			// Reads the config JSON cached in the main shared preferences. If it is absent or
			// unparseable, the exception is logged and canPay keeps its default of true.
			ConfigParserBean configBean = new Gson().fromJson(Utility.getStringFromMainSP(this, "SP_MAIN_CONFIG"), ConfigParserBean.class);
			if(configBean != null && configBean.getContent() != null && configBean.getContent().size() > 0) {
				for(int i=0; i<configBean.getContent().size(); i++) {
					// Only entries of type 3 are consulted; a contents value of "2" on any such
					// entry disables paying, and any other value leaves canPay unchanged.
					switch(configBean.getContent().get(i).getType()) {
					case 3:
						if(Utility.isNotNull(configBean.getContent().get(i).getContents()) && configBean.getContent().get(i).getContents().equals("2")) {
							this.canPay = false;
						}
						
						break;
					}
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * Handles taps on two views: the coupon row, whose listener is attached only when a coupon is
	 * selected or available, and the pay button, which gets its listener only when the balance
	 * covers payMoney.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.sure_pay_coupon_layout:
				// Opens the coupon picker with request code 3 and passes the order amount and the
				// current coupon code, or null, so the picker can filter and mark the selection.
				// The choice comes back in onActivityResult.
				this.startActivityForResult(
						new Intent(this, UseCardActivity.class).putExtra(
								"KEY_MONEY", String.valueOf(this.detailBean.getOrder_amt())).putExtra("KEY_CODE", this.currentCoupon != null ? this.currentCoupon.getCode() : null), 3);

				break;
			case R.id.sure_pay_btn:
				// 判断支付状态
				switch (this.detailBean.getPay_stat()) {
				case 0:
				case 3:
					if(this.canPay) {
						// 判断订单状态
						if (this.detailBean.getOrder_stat() == 0 && this.validate()) {
							if(this.currentCoupon != null) {
								this.hasCouponUsed();
							}else{
								this.getData(true);
							}
						}
					} else {
						this.showToastShort(this.getResources().getString(R.string.not_opened));
					}

					break;
				}

				break;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * Rejects a non-positive payMoney, which happens when the coupon discount equals or exceeds
	 * the order amount. For example, a 1200 coupon on a 1000 order gives -200 and shows the
	 * coupon-not-applicable toast.
	 */
	private boolean validate() {
		boolean result = true;

		if (this.payMoney <= 0) {
			this.showToastShort("您选择的优惠券不适用于本订单");
			result = false;
		}

		return result;
	}

	@Override
	protected void onResume() {
		// Runs on first show and again after returning from the coupon picker or the bank and
		// password screens, so the order, balance and coupons are refreshed each time.
		// onActivityResult runs before this, so a newly chosen coupon is already in currentCoupon.
		super.onResume();

		// 请求数据
		this.getData(false);
	}

	/**
	 * Derives payMoney from detailBean and currentCoupon, so detailBean must already be loaded.
	 * Any parse error is logged and leaves payMoney at its previous value.
	 */
	private void setPayMoney() {
		try {
			if (this.currentCoupon != null) {
				// 优惠券
				if(this.currentCoupon.getCoupon_type_name().equals("优惠券")) {
					double yhMoney = Double.parseDouble(this.currentCoupon.getCoupon_money());
					this.payMoney = this.detailBean.getOrder_amt() - yhMoney;
				}else{
					this.payMoney = this.detailBean.getOrder_amt();
				}
			} else {
				this.payMoney = this.detailBean.getOrder_amt();
			}

			// Rounds to cents by formatting and parsing back. For example, 1000 minus 49.999
			// becomes "950.00" and then 950.0.
			this.payMoney = Double.parseDouble(this.df.format(this.payMoney));

			// Zero or negative amounts show "-" and will fail validate when the user presses pay.
			if (this.payMoney > 0) {
				this.truePayTV.setText(Utility.getSepValue(this.payMoney));
			} else {
				this.truePayTV.setText("-");
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * Fills the amounts and sets the button label from the order and pay statuses. When doPay is
	 * true and the order is still payable, it starts the wallet check that leads to payment. With
	 * doPay false it only refreshes the coupon row's visibility.
	 */
	private void setContent(boolean doPay) {
		try {
			this.moneyTV.setText(Utility.getSepValue(this.detailBean
					.getOrder_amt()));

			// Must run before getRemainData, which the getData callback starts next and which
			// compares the balance with payMoney.
			this.setPayMoney();

			// 与订单状态对应
			switch (this.detailBean.getOrder_stat()) {
			case 0:
				// 与支付状态对应
				switch (this.detailBean.getPay_stat()) {
				case 0:
				case 3:
					this.commitBtn.setText(this.getResources().getString(
							R.string.pay_now));

					// doPay is true only when getData was reached from the pay button path,
					// directly or after the coupon check or save. A plain refresh never starts
					// payment.
					if (doPay) {
						this.getWalletInfo();
					} else {
						// Orders marked "Y" as inner sale skip the coupon-visibility request, so
						// the coupon row keeps whatever visibility it already has.
						if (!Utility.isNull(this.detailBean.getIs_inner_sale())
								&& this.detailBean.getIs_inner_sale().equals(
										"Y")) {

						} else {
							this.hasUseCoupon();
						}
					}

					break;
				case 1:
					this.commitBtn.setText("已支付");

					break;
				case 2:
					this.commitBtn.setText("支付中");

					break;
				}

				break;
			case 1:
				this.commitBtn.setText("已支付");

				break;
			case 2:
				this.commitBtn.setText("已取消");

				break;
			case 3:
				this.commitBtn.setText("已过期");

				break;
			case 4:
				this.commitBtn.setText("已结算");

				break;
			case 5:
				this.commitBtn.setText("已退款");

				break;
			}

			// The content stays hidden until the first order response has been applied, even if
			// one of the steps above threw.
			this.contentLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/*************** Server Method ****************/
	private void getData(final boolean doPay) {
		// Loads the order named by the KEY_ID extra for the current customer. Its callback runs
		// setContent, getRemainData and getUnuseCoupon in that order, because the last two read
		// payMoney and the order amount from the fresh detailBean.
		try {
			RequestBean requestBean = new RequestBean();

			LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();

			dataMap.put("user_id", Utility.getCurrentAccount(this)
					.getCustomerId());
			dataMap.put("order_id", this.getIntent()
					.getStringExtra("KEY_ID"));
			// The signature input is the customer id followed by the order id, in the same order
			// as the parameters; reordering them changes the signature.
			Utility.addSign(
					dataMap,
					new StringBuffer().append(
							Utility.getCurrentAccount(this).getCustomerId())
							.append(this.getIntent().getStringExtra(
									"KEY_ID")).toString());

			requestBean.setRequestDataMap(dataMap);
			requestBean.setContext(this);
			requestBean.setRequestUrl("UserOrders/getDetail.json");
			requestBean.setHttpType(2);
			requestBean.setNeedEncrypting(false);
			requestBean.setParseClass(OrderSYDetailParserBean.class);
			this.serverDataManager
					.getDataFromServerHttpGet(
							requestBean,
							new DataCallback<OrderSYDetailParserBean>() {

								@Override
								public void processData(int paramInt,
										OrderSYDetailParserBean paramT, String paramString) {
									// A null response leaves the previous detailBean and screen
									// unchanged; on the first load the content stays hidden.
									if (paramT != null) {
										try {
											detailBean = paramT.getData();
											setContent(doPay);

											getRemainData();

											getUnuseCoupon();
										} catch (Exception e) {
											LogTool.e(TAG, e);
										}
									}
								}

							}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * Fetches the coupons usable for this order amount. Every parameter is passed through
	 * Des2.encode, and the reply is decoded with Des2.decodeValue into a JSON array before
	 * setCouponInfo picks the row text.
	 */
	private void getUnuseCoupon() {
		try {
			RequestBean requestBean = new RequestBean();

			LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
			dataMap.put("uid",
					Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			dataMap.put("type", Des2.encode(String.valueOf(1)));
			// limit_money is the full order amount, not payMoney, so the coupon list does not
			// depend on the coupon already chosen.
			dataMap.put("limit_money",
					Des2.encode(String.valueOf(this.detailBean.getOrder_amt())));

			requestBean.setRequestDataMap(dataMap);
			requestBean.setContext(this);
			requestBean.setKey("totalTotalcouponNewLists");
			this.serverDataManager.getDataFromServerSoapMagento(requestBean,
					new DataCallback<Object>() {

						@Override
						public void processData(int paramInt, Object paramT,
								String paramString) {
							try {
								// Anything other than HTTP 200 with a non-empty body leaves
								// couponsJA and the coupon row as they were.
								if (paramInt == 200
										&& Utility.isNotNull(paramString)) {
									String jsonString = Des2
											.decodeValue(paramString);
									couponsJA = new JSONArray(jsonString);

									setCouponInfo();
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
	 * Chooses among three states. With a chosen coupon it shows its amount and stays tappable.
	 * With no choice but a non-empty list it prompts the user to choose. Otherwise it shows none
	 * available and removes the click listener, so the picker cannot open.
	 */
	private void setCouponInfo() {
		if (this.currentCoupon != null) {
			// 已选卡券
			this.couponTV1.setText("您已使用一张");
			this.couponTV2.setText(this.currentCoupon.getCoupon_money() + "元");
			this.couponTV3.setText("卡券");
			this.couponArrowIV.setVisibility(View.VISIBLE);

			this.couponLayout.setOnClickListener(this);
		} else {
			if (this.couponsJA != null && this.couponsJA.length() > 0) {
				this.couponTV1.setText("请选择");
				this.couponTV2.setText("");
				this.couponTV3.setText("卡券");
				this.couponArrowIV.setVisibility(View.VISIBLE);

				this.couponLayout.setOnClickListener(this);
			} else {
				this.couponTV1.setText("暂无可用");
				this.couponTV2.setText("");
				this.couponTV3.setText("卡券");
				this.couponArrowIV.setVisibility(View.GONE);

				this.couponLayout.setOnClickListener(null);
			}
		}
	}

	/**
	 * Reads the wallet balance and enables the pay button only if valid_cash covers payMoney. For
	 * example, valid_cash "1000.00" against 950.0 selects the button and hides the notice, while
	 * 900.00 removes the listener and shows the notice.
	 */
	private void getRemainData() {
		try {
			RequestBean requestBean = new RequestBean();

			LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
			dataMap.put("uid",
					Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));

			requestBean.setRequestDataMap(dataMap);
			requestBean.setContext(this);
			requestBean.setKey("walletsMoneygetInWalletInfo");
			this.serverDataManager.getDataFromServerSoapMagento(requestBean,
					new DataCallback<Object>() {

						@Override
						public void processData(int paramInt, Object paramT,
								String paramString) {
							try {
								if (paramInt == 200
										&& Utility.isNotNull(paramString)) {
									String jsonString = Des2
											.decodeValue(paramString);
									BankTXInfoParserBean bean = new Gson()
											.fromJson(jsonString,
													BankTXInfoParserBean.class);

									// Code 100 is the only success value handled; other codes show
									// the server message. A successful response with null data
									// leaves the balance and button unchanged.
									if (bean.getCode() == 100) {
										// 成功
										if (bean.getData() != null) {
											// valid_cash is a string; it is displayed through
											// getSepValue and also parsed as a double for the
											// comparison that follows.
											remainTV.setText(Utility
													.getSepValue(bean.getData()
															.getValid_cash()));

											// 校验余额够不够用
											if (Double.parseDouble(bean
													.getData().getValid_cash()) >= payMoney) {
												commitBtn.setSelected(true);
												commitBtn
														.setOnClickListener(SurePayActivity.this);
												noticeLayout.setVisibility(View.GONE);
											} else {
												commitBtn.setSelected(false);
												commitBtn
														.setOnClickListener(null);
												noticeLayout.setVisibility(View.VISIBLE);
											}
										}
									} else {
										showToastShort(bean.getMsg());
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
	 * Asks whether this user may use a coupon on this investment project. Code 1 hides the coupon
	 * row, code 2 shows it, and any other code shows the server message. It is also called from
	 * checkPassword when the intent carries a coupon code.
	 */
	private void hasUseCoupon() {
		try {
			RequestBean requestBean = new RequestBean();

			LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();

			dataMap.put("user_id", Utility.getCurrentAccount(this)
					.getCustomerId());
			dataMap.put("invm_proj_id", this.detailBean.getInvm_proj_id());
			// The signature covers the customer id followed by the project id, matching the two
			// parameters.
			Utility.addSignWithoutLine(
					dataMap,
					new StringBuffer()
							.append(
									Utility.getCurrentAccount(this)
											.getCustomerId()).append(
									this.detailBean.getInvm_proj_id())
							.toString());

			requestBean.setRequestDataMap(dataMap);
			requestBean.setContext(this);
			requestBean.setRequestUrl("mobile/api/couponIsUseByUserInvm");
			requestBean.setHttpType(2);
			requestBean.setNeedEncrypting(false);
			requestBean.setParseClass(HasUseCouponParserBean.class);
			this.serverDataManager.getDataFromServerHttpGet(requestBean,
					new DataCallback<HasUseCouponParserBean>() {

						@Override
						public void processData(int paramInt,
								HasUseCouponParserBean paramT,
								String paramString) {
							try {
								if (paramT != null) {
									switch (paramT.getCode()) {
									case 1:
										couponLayout.setVisibility(View.GONE);
										break;
									case 2:
										couponLayout.setVisibility(View.VISIBLE);
										break;
									default:
										showToastShort(paramT.getMsg());
										break;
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
	 * Checks with the server whether the selected coupon code is already used before paying. It
	 * requires currentCoupon to be non-null, which onClick ensures before calling.
	 */
	private void hasCouponUsed() {
		try {
			RequestBean requestBean = new RequestBean();

			LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();

			dataMap.put("user_id", Utility.getCurrentAccount(this)
					.getCustomerId());
			dataMap.put("code", this.currentCoupon.getCode());
			Utility.addSignWithoutLine(
					dataMap,
					new StringBuffer()
							.append(
									Utility.getCurrentAccount(this)
											.getCustomerId()).append(
									this.currentCoupon.getCode()).toString());

			requestBean.setRequestDataMap(dataMap);
			requestBean.setContext(this);
			requestBean.setRequestUrl("mobile/api/couponIsUse");
			requestBean.setHttpType(2);
			requestBean.setNeedEncrypting(false);
			requestBean.setParseClass(CouponUsedParserBean.class);
			this.serverDataManager.getDataFromServerHttpGet(requestBean,
					new DataCallback<CouponUsedParserBean>() {

						@Override
						public void processData(int paramInt,
								CouponUsedParserBean paramT, String paramString) {
							try {
								if (paramT != null) {
									switch (paramT.getCode()) {
									// Code 1 means used. If it was used on this same order the
									// flow continues to payment through getData(true), and
									// otherwise the user must pick another coupon. Code 2 means
									// unused, so the coupon is saved against the order first.
									case 1:
										// 卡券已使用
										if (Utility.isNotNull(paramT
												.getOrderid())
												&& paramT.getOrderid().equals(
														detailBean.getId())) {
											// 同一订单
											getData(true);
										} else {
											showToastShort("卡券已使用，请选择其他卡券");
										}

										break;
									case 2:
										saveCoupon();

										break;
									default:
										showToastShort(paramT.getMsg());
										break;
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
	 * Binds the selected coupon to this order on the server, then on code 1 re-enters the pay flow
	 * with getData(true). Failures show the server message, or a generic server-error toast when
	 * none is given.
	 */
	private void saveCoupon() {
		try {
			RequestBean requestBean = new RequestBean();

			LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();

			dataMap.put("user_id", Utility.getCurrentAccount(this)
					.getCustomerId());
			dataMap.put("user_order_id", this.detailBean.getId());
			dataMap.put("code", this.currentCoupon.getCode());
			dataMap.put("card_amt", this.currentCoupon.getCoupon_money());
			// card_type comes from the exact type name: "现金券" gives 1, "收益券" gives 2, and any
			// other name gives 3.
			if(this.currentCoupon.getCoupon_type_name().equals("现金券")) {
				dataMap.put("card_type", 1);
			}else if(this.currentCoupon.getCoupon_type_name().equals("收益券")) {
				dataMap.put("card_type", 2);
			}else{
				dataMap.put("card_type", 3);
			}
			dataMap.put("invm_proj_id", this.detailBean.getInvm_proj_id());
			// The project name is URL-encoded as UTF-8 for the parameter but enters the signature
			// in raw form. The signature concatenates the values in the same order as they are put
			// into the map.
			dataMap.put("invm_proj_name", URLEncoder.encode(
					this.detailBean.getInvm_proj_name(), "UTF-8"));
			Utility.addSignWithoutLine(
					dataMap,
					new StringBuffer().append(dataMap.get("user_id"))
							.append(dataMap.get("user_order_id")).append(
									dataMap.get("code")).append(
									dataMap.get("card_amt")).append(
									dataMap.get("card_type")).append(
									dataMap.get("invm_proj_id")).append(
									this.detailBean.getInvm_proj_name())
							.toString());

			requestBean.setRequestDataMap(dataMap);
			requestBean.setContext(this);
			requestBean.setRequestUrl("mobile/api/cardCouponSave");
			requestBean.setHttpType(2);
			requestBean.setNeedEncrypting(false);
			requestBean.setParseClass(BaseParserBean.class);
			this.serverDataManager.getDataFromServerHttpGet(requestBean,
					new DataCallback<BaseParserBean>() {

						@Override
						public void processData(int paramInt,
								BaseParserBean paramT, String paramString) {
							try {
								if (paramT != null) {
									if (paramT.getCode() == 1) {
										// 成功
										currentCoupon = currentCoupon;
										
										getData(true);
									} else {
										if (Utility.isNotNull(paramT.getMsg())) {
											showToastShort(paramT.getMsg());
										} else {
											showToastShort("服务器错误");
										}
									}
								} else {
									showToastShort("服务器错误");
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
	 * Only RESULT_OK results are handled. Request 3 is the coupon picker. Requests 0 and 2 close
	 * this screen with RESULT_OK, and request 2 forwards the returned intent to the caller.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// 判断请求是否成功
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 3:
				String json = intent.getStringExtra("KEY_JSON");
				// An OK result without KEY_JSON clears the selection, so the coupon row returns to
				// the prompt or the none-available state. The amount is recomputed by the getData
				// in the onResume that follows.
				if (Utility.isNotNull(json)) {
					this.currentCoupon = new Gson().fromJson(json,
							CouponParserBean.class);

					this.setCouponInfo();
				} else {
					this.currentCoupon = null;

					this.setCouponInfo();
				}

				break;
			case 0:
				this.setResult(Activity.RESULT_OK);
				this.back();
				break;
			case 2:
				this.setResult(Activity.RESULT_OK, intent);
				this.back();
				break;
			}
		}
	}

	/**
	 * First step after the pay button reloads the order. It fetches the wallet and branches on its
	 * status. Status 0 shows a notice that the account is suspended, and status 1 continues to the
	 * password check. When code 100 comes with no data, getBankTXInfo is called to route the user
	 * to bank-card setup.
	 */
	private void getWalletInfo() {
		try {
			RequestBean requestBean = new RequestBean();

			LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();

			dataMap.put("uid",
					Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			requestBean.setRequestDataMap(dataMap);
			requestBean.setContext(this);
			requestBean.setKey("walletsMoneygetWalletInfo");
			this.serverDataManager.getDataFromServerSoapMagento(requestBean,
					new DataCallback<Object>() {

						@Override
						public void processData(int paramInt, Object paramT,
								String paramString) {
							try {
								if (paramInt == 200) {
									if (Utility.isNotNull(paramString)) {
										String jsonString = Des2
												.decodeValue(paramString);

										WalletInfoParserBean bean = new Gson()
												.fromJson(jsonString,
														WalletInfoParserBean.class);
										// A non-200 reply is ignored silently, while an empty body
										// shows a load-failure toast.
										if (bean.getCode() == 100) {
											// 已绑定钱包
											if (bean.getData() != null) {
												switch (bean.getData().getStatus()) {
												case 0:
													currentDialog = customDialog.showNoticeDialog(SurePayActivity.this, "您的资金账户出现异常，充值、提现、余额支付被暂停使用，详情请拨打服务热线400-000-0000！", "确　定", new OnClickListener() {
														
														@Override
														public void onClick(View v) {
															currentDialog.dismiss();
														}
													});
													
													break;
												case 1:
													getSetPassword();

													break;
												}
											} else {
												// 未绑定钱包
												getBankTXInfo();
											}
										} else {
											showToastShort(bean.getMsg());
										}
									} else {
										showToastShort("获取数据失败");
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
	 * Uses the same balance key as getRemainData but only checks acct_num. With an account number,
	 * it sends the user to WalletBindBankActivity with the decoded JSON. Without one, it sends the
	 * user to WalletAddBankActivity with KEY_FROM 25.
	 */
	private void getBankTXInfo() {
		try {
			RequestBean requestBean = new RequestBean();

			LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();

			dataMap.put("uid",
					Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));

			requestBean.setRequestDataMap(dataMap);
			requestBean.setContext(this);
			requestBean.setKey("walletsMoneygetInWalletInfo");
			this.serverDataManager.getDataFromServerSoapMagento(requestBean,
					new DataCallback<Object>() {

						@Override
						public void processData(int paramInt, Object paramT,
								String paramString) {
							try {
								if (paramInt == 200
										&& Utility.isNotNull(paramString)) {
									// Declared final because the dialog's click handler captures
									// it after this callback returns.
									final String jsonString = Des2
											.decodeValue(paramString);
									BankTXInfoParserBean bean = new Gson()
											.fromJson(jsonString,
													BankTXInfoParserBean.class);

									if (bean.getCode() == 100) {
										if (bean.getData() != null
												&& Utility.isNotNull(bean
														.getData().getAcct_num())) {
											// 已绑定银行卡
											currentDialog = customDialog
													.showNoticeDialog(
															SurePayActivity.this,
															"请核对银行卡信息",
															"确　定",
															new OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	currentDialog
																			.dismiss();
																	startActivity(new Intent(
																			SurePayActivity.this,
																			WalletBindBankActivity.class)
																			.putExtra(
																					"KEY_OBJECT",
																					jsonString));
																}

															});
										} else {
											currentDialog = customDialog
													.showNoticeDialog(
															SurePayActivity.this,
															"请先绑定提现银行卡",
															"确　定",
															new OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	currentDialog
																			.dismiss();
																	startActivity(new Intent(
																			SurePayActivity.this,
																			WalletAddBankActivity.class)
																			.putExtra(
																					"KEY_FROM",
																					25));
																}

															});
										}
									} else {
										showToastShort(bean.getMsg());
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
	 * Asks whether a trade password exists. Code 0 opens the password dialog showing payMoney. Any
	 * other code sends the user to UpdateTradePasswordActivity with KEY_FROM 31, and then no
	 * payment happens on this pass.
	 */
	private void getSetPassword() {
		try {
			RequestBean requestBean = new RequestBean();

			LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
			dataMap.put("accountid", Des2.encode(Utility
					.getCurrentAccount(this).getCustomerId()));

			requestBean.setRequestDataMap(dataMap);
			requestBean.setContext(this);
			requestBean.setKey("customerCustomerHavepaypwd");
			this.serverDataManager.getDataFromServerSoapMagento(requestBean,
					new DataCallback<Object>() {

						@Override
						public void processData(int paramInt, Object paramT,
								String paramString) {
							try {
								if (paramInt == 200) {
									if (Utility.isNotNull(paramString)) {
										String jsonString = Des2
												.decodeValue(paramString);
										BaseDataParserBean baseBean = new Gson()
												.fromJson(jsonString,
														BaseDataParserBean.class);

										if (baseBean.getCode() == 0) {
											// 已设置密码
											customDialog
													.showPayPasswordDialog1(
															SurePayActivity.this,
															Utility.getSepValue(payMoney),
															new OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	// The dialog hands the entered password back through
																	// the clicked view's tag, read here as text.
																	String password = String
																			.valueOf(v
																					.getTag());
																	checkPassword(password);
																}

															});
										} else {
											// 未设置密码
											currentDialog = customDialog
													.showNoticeDialog(
															SurePayActivity.this,
															"请先设置交易密码",
															"确　定",
															new OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	currentDialog
																			.dismiss();
																	startActivity(new Intent(
																			SurePayActivity.this,
																			UpdateTradePasswordActivity.class)
																			.putExtra(
																					"KEY_FROM",
																					31));
																}

															});
										}
									} else {
										showToastShort("获取数据失败");
									}
								} else {
									showToastShort("获取数据失败");
								}
							} catch (Exception e) {
								LogTool.e(TAG, e);

								showToastShort("获取数据失败");
							}
						}

					}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * Validates the entered password on the server, with both account id and password passed
	 * through Des2.encode. Code 0 proceeds to commit. Any other code shows the server's message in
	 * a dialog whose second button opens ForgetTradePasswordActivity.
	 */
	private void checkPassword(String password) {
		try {
			RequestBean requestBean = new RequestBean();

			LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
			dataMap.put("accountid", Des2.encode(Utility
					.getCurrentAccount(this).getCustomerId()));
			dataMap.put("password", Des2.encode(password));

			requestBean.setRequestDataMap(dataMap);
			requestBean.setContext(this);
			requestBean.setKey("customerCustomerValidatepaypwd");
			this.serverDataManager.getDataFromServerSoapMagento(requestBean,
					new DataCallback<Object>() {

						@Override
						public void processData(int paramInt, Object paramT,
								String paramString) {
							try {
								if (paramInt == 200
										&& Utility.isNotNull(paramString)) {
									String jsonString = Des2
											.decodeValue(paramString);

									BaseDataParserBean baseBean = new Gson()
											.fromJson(jsonString,
													BaseDataParserBean.class);

									if (baseBean.getCode() == 0) {
										// When the launching intent carries KEY_COUPON_CODE,
										// hasUseCoupon is started before commit. Both requests run
										// without waiting for each other, so commit does not
										// depend on the coupon check's result.
										String couponCode = getIntent().getStringExtra("KEY_COUPON_CODE");
										
										if(Utility.isNotNull(couponCode)) {
											hasUseCoupon();
											commit();
										}else{
											commit();
										}
									} else {
										currentDialog = customDialog
												.showJumpDialog(
														SurePayActivity.this,
														baseBean.getData(),
														"取　消",
														"找回密码",
														new OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																currentDialog
																		.dismiss();
															}

														},
														new OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																currentDialog
																		.dismiss();

																startActivity(new Intent(
																		SurePayActivity.this,
																		ForgetTradePasswordActivity.class));
															}

														});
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
	 * Final step, which submits the wallet payment for the order in KEY_ID. On code 1 it opens
	 * ExperienceSuccessActivity with the order details, returns RESULT_OK and closes this screen.
	 * Non-200 replies and null bodies show a payment-failed toast.
	 */
	private void commit() {
		try {
			RequestBean requestBean = new RequestBean();

			LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>();
			dataMap.put("id", this.getIntent().getStringExtra("KEY_ID"));
			dataMap.put("user_id", Utility.getCurrentAccount(this)
					.getCustomerId());
			dataMap.put("project_id", this.detailBean.getInvm_proj_id());
			// The signature input is order id, then customer id, then project id, the same order
			// as the parameters in the map.
			Utility.addSign(
					dataMap,
					new StringBuffer().append(
							this.getIntent().getStringExtra("KEY_ID"))
							.append(
									Utility.getCurrentAccount(this)
											.getCustomerId()).append(
									this.detailBean.getInvm_proj_id())
							.toString());

			requestBean.setRequestDataMap(dataMap);
			requestBean.setContext(this);
			requestBean.setRequestUrl("Wallets/walletPayApp.json");
			requestBean.setHttpType(2);
			requestBean.setNeedEncrypting(false);
			requestBean.setParseClass(BaseParserBean.class);
			this.serverDataManager.getDataFromServerHttpGet(requestBean,
					new DataCallback<BaseParserBean>() {

						@Override
						public void processData(int paramInt,
								BaseParserBean paramT, String paramString) {
							try {
								if (paramInt == 200) {
									if (paramT != null) {
										if (paramT.getCode() == 1) {
											// 下单成功
											showToastShort(getResources()
													.getString(
															R.string.purchase_succeed));

											// KEY_TIME keeps the text before the first space of
											// ln_end_tm, so a value like "A B" becomes "A"; a
											// value without a space is passed as is. The amounts
											// are passed already formatted by getSepValue.
											startActivity(new Intent(
													SurePayActivity.this,
													ExperienceSuccessActivity.class)
													.putExtra(
															"KEY_FROM",
															6)
													.putExtra(
															"KEY_NAME",
															detailBean
																	.getInvm_proj_name())
													.putExtra(
															"KEY_PRICE",
															Utility.getSepValue(detailBean
																	.getOrder_amt()))
													.putExtra(
															"KEY_MONEY",
															Utility.getSepValue(detailBean
																	.getInterest()))
													.putExtra(
															"KEY_TIME",
															detailBean
																	.getLn_end_tm()
																	.contains(" ") ? detailBean
																	.getLn_end_tm()
																	.substring(
																			0,
																			detailBean
																					.getLn_end_tm()
																					.indexOf(
																							" "))
																	: detailBean
																			.getLn_end_tm()
													).putExtra("KEY_ID", detailBean.getId()));

											// Setting RESULT_OK before back lets the caller's
											// onActivityResult see that the payment completed.
											setResult(Activity.RESULT_OK);
											back();
										} else {
											showToastShort(paramT.getMsg());
										}
									} else {
										showToastShort("付款失败");
									}
								} else {
									showToastShort("付款失败");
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
}
