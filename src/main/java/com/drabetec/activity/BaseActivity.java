/*
 * Removes the title bar and makes sure the collected-info and config singletons exist, calling the
 * config's Init only while it reports that it is not initialised.
 */
package com.drabetec.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.drabetec.bean.CollectInfoInstance;
import com.drabetec.instance.SharedPrefCfgInstance;

/**
 * SDK 界面的基类：无标题栏，准备采集信息与配置的单例
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before any content is set, so this call comes ahead
		// of super.onCreate and of any setContentView in a subclass.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		CollectInfoInstance.getInstance(getApplicationContext());
		if (!SharedPrefCfgInstance.getInstance(getApplicationContext()).IsInit()) {
			SharedPrefCfgInstance.getInstance().Init();
		}
	}
}
