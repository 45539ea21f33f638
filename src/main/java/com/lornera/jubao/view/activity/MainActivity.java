/*
 * Hosts the bottom-tab shell. It has four tabs whose content activities are loaded through the
 * inherited showTab(id, Class, ...) after the title bar is adjusted for the chosen tab. initData
 * builds the ServerDataManager, image loader, update dialog and a logout receiver, picks the
 * starting tab from KEY_FROM, and requests splash info. onResume shows a saved update notice each
 * time the activity returns. back() returns to the home tab, or on home needs two presses within
 * two seconds to finish. A static instance lets other classes reach the live activity.
 */
package com.lornera.jubao.view.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.SyncImageLoader;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.control.listener.NetConnectListener;
import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.elementlib.model.ServerDataManager;
import com.lornera.elementlib.view.activity.ElementTabActivity;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.BannerBean;
import com.lornera.jubao.domain.JijinParserBean;
import com.lornera.jubao.domain.SYContentParserBean;
import com.lornera.jubao.domain.UpdateParserBean;
import com.lornera.jubao.view.custom.CustomDialog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;

public class MainActivity extends BaseTabActivity {

	private static final String TAG = MainActivity.class.getName();

	/**
	 * Set in initView to the most recently created MainActivity. getInstance returns it typed as
	 * ElementTabActivity and getInstance_2 returns it as MainActivity.
	 */
	private static MainActivity instance;

	// 底部 "首页".
	private LinearLayout homeTab;

	// 底部投资tab.
	private LinearLayout incomeTab;

	// 底部 "账户".
	private LinearLayout accountTab;
	// 底部 "更多".
	private LinearLayout moreTab;

	public boolean shouldRegetPurse = false;
	public boolean shouldGetDefaultInfo = true;

	private CustomDialog customDialog;// 升级对话框.
	private AlertDialog alertDialog;

	private MyReceiver myReceiver;

	public static ElementTabActivity getInstance() {
		return instance;
	}

	private ServerDataManager serverDataManager;

	private SyncImageLoader syncImageLoader;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_main);

		instance = this;

		contentLayout = (ViewGroup) findViewById(R.id.main_content_layout);
		// 取tab.
		homeTab = (LinearLayout) findViewById(R.id.main_tab_home);
		incomeTab = (LinearLayout) findViewById(R.id.main_tab_income);
		accountTab = (LinearLayout) findViewById(R.id.main_tab_account);
		moreTab = (LinearLayout) findViewById(R.id.main_tab_more);

		// 设置tab的监听.
		homeTab.setOnClickListener(this);
		incomeTab.setOnClickListener(this);
		accountTab.setOnClickListener(this);
		moreTab.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		try {
			// The server host comes from the host_url string resource. On a connection failure the
			// shared net-fail dialog is shown, and success needs no action.
			serverDataManager = new ServerDataManager(
					MainActivity.this,
					getResources().getString(R.string.host_url),
					null,
					new NetConnectListener(MainActivity.this) {
						@Override
						public void onSuccess() {

						}

						@Override
						public void onFailure() {
							Utility.showNetFailDialog(MainActivity.this);
						}
					});

			syncImageLoader = new SyncImageLoader(MainActivity.this);

			customDialog = new CustomDialog(this);

			myReceiver = new MyReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.lornera.jubao.view.activity.main.logout");
			// The receiver sends the user back to the home tab when the logout action is
			// broadcast. It is unregistered in onDestroy.
			registerReceiver(myReceiver, intentFilter);

			// 判断是否有from的参数, 若有, 要跳到指定的tab.
			if (getIntent().hasExtra("KEY_FROM")) {
				// KEY_FROM 1 opens the More tab and any other value opens home. The extra is
				// removed so the choice is not applied again from the same intent.
				switch (getIntent().getIntExtra("KEY_FROM", -1)) {
				case 1:
					showTab(R.id.main_tab_more);
					getIntent().removeExtra("KEY_FROM");
					break;

				default:
					showTab(R.id.main_tab_home);
					getIntent().removeExtra("KEY_FROM");
					break;
				}
			} else {
				showTab(R.id.main_tab_home);
			}
			// 检查当前语言.
			Utility.checkCurrentLang(MainActivity.this);
			// 获取闪屏.
			getSplash();

		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
		// Every click passes its view id to showTab. Ids other than the four tabs match no case
		// there and change nothing.
		showTab(v.getId());
	}

	public static MainActivity getInstance_2() {
		return instance;
	}

	@Override
	protected void changeTabUI(int resId, boolean isFocused) {
		// Marks the tab view selected or not, letting its selector drawables show which tab is
		// current.
		findViewById(resId).setSelected(isFocused);
	}

	public void backToMainTab() {
		showTab(R.id.main_tab_home);
	}

	// 显示标题栏右侧按钮.
	public void showRightBtn(int resId, View.OnClickListener onClickListener) {
		Button rightBtn = (Button) findViewById(R.id.common_title_btn_menu);
		rightBtn.setBackgroundResource(resId);
		rightBtn.setOnClickListener(onClickListener);
		rightBtn.setVisibility(View.VISIBLE);
	}

	// 隐藏标题栏右侧按钮.
	public void hideRightBtn() {
		((Button) findViewById(R.id.common_title_btn_menu))
				.setVisibility(View.GONE);
	}

	// 显示标题名称.
	public void showName() {
		setTitle(R.string.app_name);
	}

	/**
	 * 显示标题内容.
	 * 
	 * @param resId
	 */
	@Override
	public void setTitle(int resId) {
		// Text titles replace the logo image. showName uses this with app_name, so the home tab
		// shows the name as text.
		ImageView nameIV = (ImageView) findViewById(R.id.common_title_name);
		TextView tv = (TextView) findViewById(R.id.common_title_text);
		nameIV.setVisibility(View.GONE);
		tv.setText(resId);
		tv.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 友盟统计.
		MobclickAgent.onPageStart(this.getClass().getSimpleName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长

		// talkingData统计.
		TCAgent.onResume(this);

		// Runs on every resume, so a stored update notice can appear again after returning from
		// another screen.
		showUpdate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
		// talkingData统计.
		TCAgent.onPause(this);

	}

	/**
	 * 展示升级对话框.
	 */
	public void showUpdate() {
		try {
			// Does nothing while a dialog is still showing. The notice is stored as JSON under
			// SP_MAIN_UPDATE and parsed with Gson. It stays stored only when update_status is
			// exactly "2", so that notice reappears on each resume. An empty or any other status
			// removes it after one showing.
			if (currentDialog == null || !currentDialog.isShowing()) {
				// 取出保存的升级信息.
				String updateSp = Utility.getStringFromMainSP(this,
						"SP_MAIN_UPDATE");

				if (Utility.isNotNull(updateSp)) {
					// 有升级信息, 则转成对象读取出升级标清.
					UpdateParserBean updateBean = new Gson().fromJson(
							updateSp, UpdateParserBean.class);
					// 彈出對話框.
					currentDialog = customDialog.showUpdateDialog(this,
							updateBean);
					if (Utility.isNull(updateBean.getUpdate_status())
							|| !updateBean.getUpdate_status().equals("2")) {
						// 清除保存的升级信息.
						Utility.removeValueFromMainSP(this,
								"SP_MAIN_UPDATE");
					}
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	// 跳转到某个tabactivity.
	@Override
	public void showTab(int currentTabId_param) {
		try {
			// Tapping the tab that is already current does nothing. currentTabId is kept by the
			// base class and compared by resource id.
			if (currentTabId_param != currentTabId) {

				// 隐藏头部设置按钮.
				hideSetBtn();

				switch (currentTabId_param) {
				case R.id.main_tab_home:
					showName();
					showRightBtn(R.drawable.title_btn_notice,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// The notice button needs a logged-in account. Without one it
									// toasts not_logged_on and opens LoginActivity.
									if (Utility
											.getCurrentAccount(MainActivity.this) != null) {
										startActivity(new Intent(
												MainActivity.this,
												ActiveListActivity.class));
									} else {
										// 未登录.
										Toast.makeText(MainActivity.this,
												R.string.not_logged_on,
												Toast.LENGTH_SHORT).show();
										startActivity(new Intent(
												MainActivity.this,
												LoginActivity.class));
									}
								}
							});
					showTab(currentTabId_param, HomeActivity1.class);
					break;
				case R.id.main_tab_income:
					toInvestmentActivity(currentTabId_param,
							InvestmentActivity.enum_from.from_dqtz.toString());
					break;
				case R.id.main_tab_account:
					// Without a logged-in account the tab is not switched: the user sees a toast
					// and LoginActivity, and currentTabId keeps its previous value.
					if (Utility.getCurrentAccount(this) != null) {
						showTab(currentTabId_param, AccountTempActivity_1.class);
					} else {
						// 未登录.
						Toast.makeText(MainActivity.this,
								R.string.not_logged_on, Toast.LENGTH_SHORT)
								.show();
						startActivity(new Intent(MainActivity.this,
								LoginActivity.class));
					}
					break;
				case R.id.main_tab_more:
					setTitle(R.string.tab_more);
					hideRightBtn();
					showTab(currentTabId_param, MoreActivity1.class);
					break;
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	public void toInvestmentActivity(int tabId, String from) {
		setTitle(R.string.jucaifus);
		hideRightBtn();
		// The from string is handed to InvestmentActivity as its KEY_FROM extra. The tab case
		// passes enum_from.from_dqtz.
		showTab(tabId, InvestmentActivity.class, "KEY_FROM", from);
	}

	// 显示头部设置按钮.
	private void showSetBtn(View.OnClickListener onClickListener) {
		Button setBtn = (Button) findViewById(R.id.common_title_btn_set);
		setBtn.setOnClickListener(onClickListener);
		setBtn.setVisibility(View.VISIBLE);
	}

	// 隐藏头部设置按钮.
	private void hideSetBtn() {
		((Button) findViewById(R.id.common_title_btn_set))
				.setVisibility(View.GONE);
	}

	/**
	 * 处理返回事件.
	 */
	@Override
	public void back() {
		try {
			// Say exitTime is 0 and the user presses back on home at 10000 ms. The gap is over
			// 2000, so a toast shows and exitTime becomes 10000. A press at 11500 ms gives 1500,
			// which is not over 2000, so the activity finishes. A press at 12500 ms would give
			// 2500 and only toast again.
			if (currentTabId != R.id.main_tab_home) {// 若当前tab不是 "首页", 则返回首页.
				backToMainTab();
			} else {// 若当前tab是 "首页", 2s之内点击两次back键后, 会退出应用.
				// 判断是否退出应用. 当前时间 - exitTime < 2s, 则退出程序. 否则记录当前时间.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(this, R.string.main_exit_toast,
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					getIntent().removeExtra("KEY_FROM");
					finish();
					Log.i(TAG, TAG + "===> exit from main...");
				}
			}

		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * 取结果数据.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 获取闪屏.
	 */
	private void getSplash() {
		try {
			RequestBean reqBean = new RequestBean();
			LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
			// The type id is passed through Des2.encode. The reply's rawData is passed through
			// Des2.decodeValue and parsed as a JSON array, of which only the first element is read
			// as a BannerBean.
			requestDataMap.put("typeId", Des2.encode("3"));
			// 把请求参数放入请求bean.
			reqBean.setRequestDataMap(requestDataMap);
			reqBean.setContext(this);
			reqBean.setKey("totalTotalappinfo");

			serverDataManager.getDataFromServerSoapMagento(reqBean,
					new DataCallback<Object>() {

						@Override
						public void processData(int paramInt,
								Object paramObject, String rawData) {
							try {
								if (Utility.isNotNull(rawData)) {
									rawData = Des2.decodeValue(rawData);
									JSONArray ja = new JSONArray(rawData);
									if (ja != null && ja.length() > 0) {
										BannerBean splashBean = new Gson()
												.fromJson(ja.getJSONObject(0)
														.toString(),
														BannerBean.class);
										String oldPath = Utility
												.getStringFromMainSP(
														MainActivity.this,
														"SP_MAIN_SPLASH_URL");
										final String url = splashBean
												.getImg_src();
										// The download is skipped when the stored URL equals the
										// new img_src. Otherwise the image is loaded under
										// /jbw/img/, and only a successful load records the key as
										// SP_MAIN_SPLASH_URL. A failed load leaves the old value,
										// so the next launch tries again.
										if (!Utility.isNull(oldPath)
												&& url.equals(oldPath)) {
											// 闪屏未变化, 无需重新下载.
										} else {
											syncImageLoader.loadImage(url, url,
													"/jbw/img/",
													new OnFileLoadListener() {

														@Override
														public void onFileLoad(
																int type,
																String key,
																Object strPath) {
															Utility.saveStringToMainSP(
																	MainActivity.this,
																	"SP_MAIN_SPLASH_URL",
																	key);
														}

														@Override
														public void onError(
																int type,
																String key) {

														}

													});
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

	public List<JijinParserBean> jjList;
	public List<SYContentParserBean> syList;
	public BannerBean adBean;
	
	@Override
	protected void onDestroy() {
		// The receiver registered in initData is released before the base teardown. The null check
		// covers the case where initData threw before creating it.
		if(myReceiver!=null){
			unregisterReceiver(myReceiver);
		}		
		super.onDestroy();
	}

	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.lornera.jubao.view.activity.main.logout")) {
				backToMainTab();
			}
		}

	}

}
