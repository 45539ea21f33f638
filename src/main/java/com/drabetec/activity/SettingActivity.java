/*
 * Preference screen for server, project and liveness-action settings. onCreate loads the
 * preference layout, adds a header whose back button finishes the activity, then binds the
 * preferences and fills their summaries. Summaries come from stored values, from
 * SharedPrefCfgInstance, from the native library version and from the app's version name.
 * onPreferenceChange rewrites a summary as each value changes and returns true, so every change is
 * kept.
 */
package com.drabetec.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.drabetec.instance.SharedPrefCfgInstance;
import com.drabetec.so.InvokeSoLib;
import com.drabetec.so.struct.OFVersionParam;
import com.drabetec.view.PreferenceHead;
import com.galravo.facerecog.R;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Set;

/**
 * 设置界面
 */
public class SettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	/* 地址url */
	EditTextPreference mUrl;
	
	/* 场景id */
	EditTextPreference mProjectId; 
	
	/* 最佳图片张数 */
	ListPreference mBestPhCount;

	/* 是否开启随机动作 */
	ListPreference mIsOpenTick;

	/* 版本信息 */
	private Preference mVersionInfo,mAppVersion;
	
	/* 随机动作的个数 */
	ListPreference mActionCount;
	/* 难度级别 */
	ListPreference mDiffictltLevel;
	
	/* 随机动作选项设置 */
	MultiSelectListPreference mActionOptions;

	/**
	 * Must be set before initPreference runs, because initTypeFromSharedPreferences reads the
	 * stored action set from it.
	 */
	SharedPreferences mPreferences;
	
	/**
	 * Change listeners go only on the list preferences; the URL and project-id fields keep their
	 * default behaviour. The action-count summary appends a unit to the configured number, for
	 * example 3 becomes "3次".
	 */
	private void initPreference(){
		mUrl = (EditTextPreference)findPreference(getResources().getString(R.string.server_address_key));
		mProjectId = (EditTextPreference)findPreference(getResources().getString(R.string.project_id_key));
		mBestPhCount = (ListPreference)findPreference(getResources().getString(R.string.bestphoto_count_key));
		mBestPhCount.setOnPreferenceChangeListener(this);
		mIsOpenTick = (ListPreference)findPreference(getResources().getString(R.string.is_open_tick_key));
		mIsOpenTick.setOnPreferenceChangeListener(this);
		mVersionInfo = this.findPreference(getResources().getString(R.string.version_info_key));
		
		/*获取软件版本号*/
		mAppVersion = this.findPreference(getResources().getString(R.string.app_version_key));
		mActionCount = (ListPreference)this.findPreference(getResources().getString(R.string.action_count_options_key));
		mActionCount.setSummary(SharedPrefCfgInstance.getInstance().getActionCount()+"次");

		mDiffictltLevel = (ListPreference)this.findPreference(getResources().getString(R.string.difficulty_level_options_key));
		int diffLevel = SharedPrefCfgInstance.getInstance().getDiffLevel();
		String diffValue="";
		// Levels 0 to 2 map to the three labels. Any other value leaves the summary empty.
		switch (diffLevel) {
		case 0:
			diffValue="简单";
			break;
		case 1:
			diffValue="普通";
			break;
		case 2:
			diffValue="困难";
			break;

		default:
			break;
		}
		mDiffictltLevel.setSummary(diffValue);
		
		mActionOptions = (MultiSelectListPreference)this.findPreference(getResources().getString(R.string.action_options_key));
		initTypeFromSharedPreferences();
				
		mActionCount.setOnPreferenceChangeListener(this);
		mDiffictltLevel.setOnPreferenceChangeListener(this);
		mActionOptions.setOnPreferenceChangeListener(this);
	}
	
	@SuppressLint("NewApi")
	private void initTypeFromSharedPreferences() {
		Set<String> sets = mPreferences.getStringSet(getResources().getString(R.string.action_options_key), null);
		if(sets != null){
			CharSequence[] entries = mActionOptions.getEntries();
			int index;
			String summaryValue = null;
			Iterator<String> iterator=sets.iterator();   
			while(iterator.hasNext()){
				if(summaryValue == null)
					summaryValue = "";
				index = mActionOptions.findIndexOfValue(iterator.next());
				summaryValue = summaryValue+ entries[index]+" ";
			}
			mActionOptions.setSummary(summaryValue);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.activity_setting);
		mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		PreferenceHead mPHead = new PreferenceHead(this);
		mPHead.setOnBackButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Order -1 places the header before the preferences loaded from the layout.
		mPHead.setOrder(-1);
		getPreferenceScreen().addPreference(mPHead);
		initPreference();
		// The version is built from four numbers joined with dots, followed by the description
		// bytes decoded as GB2312. If decoding fails, the description stays empty.
		if(InvokeSoLib.getInstance() != null){
			OFVersionParam mVersionParam = new OFVersionParam();
			InvokeSoLib.getInstance().getVersion(mVersionParam);
			String strVersion = "";
			try {
				strVersion = new String(mVersionParam.strDescription, "gb2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String version = mVersionParam.iVersion1 + "." + mVersionParam.iVersion2 + "." + mVersionParam.iVersion3 + "." + mVersionParam.iVersion4;
			mVersionInfo.setSummary(version+"\n"+strVersion);
		}
		PackageManager pManager = null;
		PackageInfo pInfo = null;   
		pManager = getPackageManager();  
		// 获取package的信息   
		try {
			// Flag 0 requests only the basic package information, which is enough for versionName.
			pInfo = pManager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mAppVersion.setSummary(pInfo.versionName);
	}

	/**
	 * 设置项变更时更新其摘要
	 */
	@SuppressLint("NewApi")
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// For each single-choice list, the summary becomes the entry label that matches the new
		// value.
		if(preference.getKey().equals(getString(R.string.bestphoto_count_key))){
			int index = ((ListPreference) preference).findIndexOfValue((String)newValue);
			preference.setSummary(((ListPreference) preference).getEntries()[index]);
		}
		if(preference.getKey().equals(getString(R.string.is_open_tick_key))){
			int index = ((ListPreference) preference).findIndexOfValue((String)newValue);
			preference.setSummary(((ListPreference) preference).getEntries()[index]);
		}
		if(preference.getKey().equals(getString(R.string.action_count_options_key))){
			int index = ((ListPreference) preference).findIndexOfValue((String)newValue);
			preference.setSummary(((ListPreference) preference).getEntries()[index]);
		}
		if(preference.getKey().equals(getString(R.string.difficulty_level_options_key))){
			int index = ((ListPreference) preference).findIndexOfValue((String)newValue);
			preference.setSummary(((ListPreference) preference).getEntries()[index]);
		}
		// The new set is stored explicitly and summarised. An empty set shows a toast saying that
		// three actions apply by default.
		if (preference.getKey().equals(getString(R.string.action_options_key))) {
			String actionTypeSum = getActionTypeSum((Set<String>)newValue);
			Set<String> resultSet = (Set<String>)newValue;
			if(((Set<String>) newValue).size()==0){
				Toast.makeText(getApplicationContext(), "不选默认为三个动作", Toast.LENGTH_SHORT).show();
			}
			
			((MultiSelectListPreference) preference).setValues(resultSet);
			preference.setSummary(actionTypeSum);
		}
		// Returning true lets the framework persist the new value.
		return true;   
	}

	/**
	 * Maps values 1, 2 and 4 to blink, open-mouth and raise-head labels and skips any other
	 * number. Values must be numeric strings for Integer.parseInt. For example, {"1","4"} gives
	 * "眨眼 抬头 " in iteration order.
	 */
	private String getActionTypeSum(Set<String> sets) {
		String diffValues = "";
		int curValue = 0;
		Iterator<String> iterator=sets.iterator();   
		while(iterator.hasNext()){
			curValue = Integer.parseInt(iterator.next());
			switch (curValue) {
			case 1:
				diffValues += "眨眼 ";
				break;
			case 2:
				diffValues += "张嘴 ";
				break;
			case 4:
				diffValues += "抬头 ";
				break;
			default:
				break;
			}
		}
		return diffValues;
	}
	
}
