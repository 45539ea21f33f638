/*
 * Shows a simpler "more" screen. initView binds six tappable rows and three labels, initData fills
 * the WeChat, hotline and version labels from the cached SP_MAIN_CONFIG JSON and the app version,
 * and onClick opens each row's page in WebPageActivity. The hotline and version actions are
 * separate public methods. The version check sends the same request and handles the reply the same
 * way as MoreActivity.getUpdateVersion.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.ConfigParserBean;

import java.util.LinkedHashMap;

import org.json.JSONArray;

public class MoreActivity1 extends BaseActivity {
	private LinearLayout understandJBHLayout, safeLayout, questionLayout,
			hornLayout, newsInfoLayout,feedBackLayout;
	private TextView wechatTV,hotLineTV, versionTV;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_more_1);
		understandJBHLayout=$(R.id.more_1_lay_understand_jbh);
		safeLayout=$(R.id.more_1_lay_safe);
		questionLayout=$(R.id.more_1_lay_question);
		hornLayout=$(R.id.more_1_lay_horn);
		newsInfoLayout=$(R.id.more_1_lay_news_info);
		feedBackLayout=$(R.id.more_1_lay_feedback);
		wechatTV = $(R.id.more_1_tv_weixin);
		hotLineTV = $(R.id.more_1_tv_hotline);
		versionTV = $(R.id.more_1_tv_version);
		understandJBHLayout.setOnClickListener(this);
		safeLayout.setOnClickListener(this);
		questionLayout.setOnClickListener(this);
		hornLayout.setOnClickListener(this);
		newsInfoLayout.setOnClickListener(this);
		feedBackLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle("更多");
		// Only type 0 and type 1 items are read here: 0 fills wechatTV and 1 fills hotLineTV, and
		// a later item of the same type overwrites an earlier one. A null or empty config leaves
		// both labels unchanged.
		ConfigParserBean configParserBean = new Gson().fromJson(Utility
				.getStringFromMainSP(this, "SP_MAIN_CONFIG"),
				ConfigParserBean.class);
		if (configParserBean != null && configParserBean.getContent() != null
				&& configParserBean.getContent().size() > 0) {
			for (int i = 0; i < configParserBean.getContent().size(); i++) {
				switch (configParserBean.getContent().get(i).getType()) {
				case 0:
					wechatTV.setText(configParserBean.getContent().get(i)
							.getContents());
					break;
				case 1:
					hotLineTV.setText(configParserBean.getContent().get(i)
							.getContents());
					break;

				}
			}
		}
		// Same format as MoreActivity's version label: the current_version text, then "V", then
		// the version name.
		versionTV.setText(getResources().getString(
				R.string.current_version)
				+ "V"
				+ Utility.getCurrentVersionName(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each article entry opens WebPageActivity on host_url_yj plus a fixed article path, and
		// feedback the app's feedback form. The URL strings and view ids must stay in step with
		// the server and the layout.
		case R.id.more_1_lay_understand_jbh:
			startActivity(new Intent(MoreActivity1.this,
					WebPageActivity.class).putExtra(
					"KEY_TITLE", "了解聚宝匯").putExtra(
					"KEY_URL",
					getResources().getString(R.string.host_url_yj)
							+ "article/index/appnewslist/typename/understand"));
			break;
		case R.id.more_1_lay_safe:
			startActivity(new Intent(MoreActivity1.this,
					WebPageActivity.class).putExtra(
					"KEY_TITLE", "安全保障").putExtra(
					"KEY_URL",
					getResources().getString(R.string.host_url_yj)
							+ "article/index/appnewslist/typename/safe"));
			break;
		case R.id.more_1_lay_question:
			startActivity(new Intent(MoreActivity1.this,
					WebPageActivity.class).putExtra(
					"KEY_TITLE", "常见问题").putExtra(
					"KEY_URL",
					getResources().getString(R.string.host_url_yj)
							+ "article/index/appnewslist/typename/about"));
			break;
		case R.id.more_1_lay_horn:
			startActivity(new Intent(MoreActivity1.this,
					WebPageActivity.class).putExtra(
					"KEY_TITLE", "服务公告").putExtra(
					"KEY_URL",
					getResources().getString(R.string.host_url_yj)
							+ "article/index/appnewslist/typename/notice"));
			break;
		case R.id.more_1_lay_news_info:
			startActivity(new Intent(MoreActivity1.this,
					WebPageActivity.class).putExtra(
					"KEY_TITLE", "新闻资讯").putExtra(
					"KEY_URL",
					getResources().getString(R.string.host_url_yj)
							+ "article/index/appnewslist/typename/news"));
			break;
		// Feedback opens a fixed external form URL rather than one built on host_url_yj, so
		// changing host_url_yj does not affect it.
		case R.id.more_1_lay_feedback:
			startActivity(new Intent(MoreActivity1.this,
					WebPageActivity.class).putExtra(
					"KEY_TITLE", "意见反馈").putExtra(
					"KEY_URL", "http://form.mikecrm.com/f.php?t=FORM_ID"));
			break;
		}
	}
	
	/**
	 * This method is not registered in initView; a public method taking a single View matches the
	 * signature a layout's android:onClick attribute requires. An empty hotline label skips the
	 * call, and ACTION_CALL dials directly, which needs the CALL_PHONE permission.
	 */
	public void onClickHotline(View view) {
		String phone = hotLineTV.getText().toString();
		if (Utility.isNotNull(phone)) {
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + phone));
			startActivity(intent);
		}
	}
	
	/**
	 * Has the same View-parameter signature as onClickHotline and only starts the update check.
	 */
	public void onClickVersion(View view) {
		getUpdateVersion();
	}

	/**
	 * Sends the Des2-encoded version name and type "1" under key totalTotalappVersion. An empty
	 * reply shows the failure toast and a decoded "103" shows the other toast. Otherwise the first
	 * object of the decoded JSON array is saved under SP_MAIN_UPDATE before MainActivity's
	 * instance runs showUpdate. Parse errors are only logged.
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
													MoreActivity1.this,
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

}
