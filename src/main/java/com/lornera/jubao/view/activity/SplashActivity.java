/*
 * Shows the splash screen: it starts analytics and the network proxy, shows a cached launch image
 * or the bundled one, then makes two server calls in a fixed chain before leaving. getConfig's
 * callback always calls getUpdateVersion from its finally block. That callback's finally posts the
 * single message that makes handler pick the next screen. startTime is shared across the chain so
 * that the splash stays up for at least two seconds, however fast the calls finish.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.ElementUtil;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.SyncImageLoader;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.ConfigContentParserBean;
import com.lornera.jubao.domain.ConfigParserBean;
import com.mato.sdk.proxy.Proxy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

	/**
	 * Runs once, when getUpdateVersion's callback posts its message, and closes the splash after
	 * starting exactly one next screen.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The stored guide code defaults to 0, so a fresh install, or any install whose stored
			// code is below the current version code, goes to the guide first.
			if (Utility.getIntFromMainSP(SplashActivity.this, "SP_MAIN_LAST_GUIDE_CODE", 0) < ElementUtil
					.getCurrentVersionCode(SplashActivity.this)) {
				startActivity(new Intent(SplashActivity.this, GuideActivity.class));
			} else {
				// Any positive stored flag routes through the gesture password screen, with
				// KEY_NEED_BACK false; otherwise the main screen opens directly.
				if(Utility.getIntFromMainSP(SplashActivity.this, "SP_MAIN_NEED_GESTURE_PASSWORD", 0) > 0) {
					startActivity(new Intent(SplashActivity.this, GesturePasswordActivity.class).putExtra("KEY_NEED_BACK", false));
				} else {
					startActivity(new Intent(SplashActivity.this, MainActivity.class));
				}
			}
			back();
		}

	};
	private SyncImageLoader syncImageLoader;
	private ImageView iv;
	/**
	 * Millisecond timestamp taken in initData; the final callback measures the elapsed splash time
	 * against it.
	 */
	private long startTime;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_splash);
		iv = (ImageView) findViewById(R.id.splash_iv);
	}

	@Override
	protected void initData() {
		try {
			// 友盟分析及自定义参数
			MobclickAgent.updateOnlineConfig(this);
			Proxy.supportWebview(getApplication());
			Proxy.start(getApplication());
			syncImageLoader = new SyncImageLoader(this);
			// Recorded before either network call, so the two-second minimum counts from here and
			// includes request time.
			startTime = new Date().getTime();
			// 加载启动图
			String splashUrl = Utility.getStringFromMainSP(this, "SP_MAIN_SPLASH_URL");
			// With no cached URL the bundled drawable is used; a failed download falls back to it
			// too, through onError.
			if (Utility.isNotNull(splashUrl)) {
				syncImageLoader.loadImage(splashUrl, "/jbw/img/",
						new OnFileLoadListener() {
							@Override
							public void onFileLoad(int requestId, String fileName, Object obj) {
								setSplashImg((Bitmap) obj);
							}

							@Override
							public void onError(int requestId, String fileName) {
								setDefaultImg();
							}
						});

			} else {
				setDefaultImg();
			}

			// Runs whether or not the image has loaded, so the image load and the request chain
			// proceed independently.
			getConfig();
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	private void setDefaultImg() {
		try {
			iv.setBackgroundResource(R.drawable.splash_bg);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Receives the bitmap that the loader hands to onFileLoad.
	 */
	private void setSplashImg(Bitmap bmp) {
		iv.setBackgroundDrawable(new BitmapDrawable(bmp));
	}

	/**
	 * 获取配置信息
	 */
	private void getConfig() {
		try {
			RequestBean bean = new RequestBean();
			bean.setContext(this);
			bean.setKey("totalTotalappconfig");

			// The reply is Des2-decoded into a JSON array, and each element is mapped to a
			// ConfigContentParserBean. The whole list is stored as JSON under SP_MAIN_CONFIG. An
			// empty reply or empty array leaves the stored config as it was.
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {
				@Override
				public void processData(int resultCode, Object object, String result) {
					try {
						if (Utility.isNotNull(result)) {
							String temp = Des2.decodeValue(result);
							JSONArray ja = new JSONArray(temp);
							// 保存配置信息内容
							if (ja != null && ja.length() > 0) {
								ConfigParserBean bean = new ConfigParserBean();
								bean.setContent(new ArrayList<ConfigContentParserBean>());
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									ConfigContentParserBean dto = new Gson().fromJson(
											jo.toString(), ConfigContentParserBean.class);
									bean.getContent().add(dto);
								}
								Utility.saveStringToMainSP(SplashActivity.this,
										"SP_MAIN_CONFIG", new Gson().toJson(bean));
							}
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
					} finally {
						// In finally so the version check, and therefore navigation, still happens
						// when the config reply is empty, malformed or fails to decode.
						getUpdateVersion();
					}
				}
			}, true);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * 获取版本更新信息
	 */
	private void getUpdateVersion() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// Both parameters are Des2-encoded; type is always the string "1".
			map.put("version_id", Des2.encode(Utility.getCurrentVersionName(this)));
			map.put("type", Des2.encode("1"));

			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalappVersion");

			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {
				@Override
				public void processData(int resultCode, Object object, String result) {
					try {
						if (Utility.isNotNull(result)) {
							String temp = Des2.decodeValue(result);
							// 无版本更新，删除本地保存的版本更新信息
							if (temp.equals("103")) {
								Utility.removeValueFromMainSP(SplashActivity.this,
										"SP_MAIN_UPDATE");
							} else {
								JSONArray ja = new JSONArray(temp);
								if (ja != null && ja.length() > 0) {
									JSONObject jo = ja.getJSONObject(0);
									// 保存新版本信息
									Utility.saveStringToMainSP(SplashActivity.this,
											"SP_MAIN_UPDATE", jo.toString());
								}
							}
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
					} finally {
						long currenttime = new Date().getTime();
						// Pads the splash to 2000 ms: a reply at 700 ms posts with a 1300 ms
						// delay, while one at 2500 ms posts at once.
						if (currenttime - startTime < 2000) {
							handler.sendEmptyMessageDelayed(0, 2000
									- (currenttime - startTime));
						} else {
							handler.sendEmptyMessage(0);
						}
					}
				}
			}, true);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

}
