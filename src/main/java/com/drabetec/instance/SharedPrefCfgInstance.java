/*
 * Singleton wrapper around the app's default SharedPreferences that reads detection settings and
 * stores login data. The settings are action options, counts, difficulty, server address and
 * project license. Numeric settings are stored as strings and converted to ints through
 * Check.IsNum. String resources supply both the keys and the fallback values, and the fallbacks
 * are also used when there is no preferences object. Init and Release only flip a flag, so readers
 * work as soon as getInstance(Context) has built the instance.
 */
package com.drabetec.instance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.drabetec.util.BaseModuleInterface;
import com.drabetec.util.Check;
import com.galravo.facerecog.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

public class SharedPrefCfgInstance implements BaseModuleInterface {

	private Context mContext = null;
	private boolean mInit = false;
	private SharedPreferences mPreferences = null;
	
	/**
	 * These key strings are what is stored on disk, so changing one leaves values saved under the
	 * old spelling unreadable.
	 */
	public static final String SP_KEY_LOGINHISTROY = "LOGINHISTROY";
	public static final String SP_KEY_IDCARD = "IDCARD";
	public static final String SP_KEY_NAME = "NAME";
	public static final String SP_KEY_RE_LOGININFO = "RE_LOGININFO";
	
	private static SharedPrefCfgInstance mInstance = null;
	/**
	 * Returns null until getInstance(Context) has run; UploadHelperThread calls this and needs it
	 * to be set.
	 */
	public static SharedPrefCfgInstance getInstance(){
		return mInstance;
	}

	public static BaseModuleInterface getInstance(Context mContext){
		if(mInstance == null){
			mInstance = new SharedPrefCfgInstance( mContext);
		}
		return mInstance;
	}

	private SharedPrefCfgInstance( Context mContext){
		this.mContext = mContext;
		mPreferences =PreferenceManager.getDefaultSharedPreferences(this.mContext); 
	}
	
	@Override
	public boolean Init() {
		mInit = true;
		return true;
	}

	@Override
	public boolean IsInit() {
		return mInit;
	}

	@Override
	public boolean Release() {
		mInit = false;
		return true;
	}

	@Override
	public String getLastError() {
		return null;
	}

	@SuppressLint("NewApi")
	public int getActionOptions(){
		int result_option = 0;
		
		if(mPreferences!=null){
			// Each selected entry is a numeric string used as a bit flag and ORed in, so {"1","4"}
			// gives 5. No stored set gives 0, and a non-numeric entry makes parseInt throw
			// NumberFormatException.
			Set<String> options = mPreferences.getStringSet(mContext.getString(R.string.action_options_key), null);
			if(options!=null){
				for(String op : options){
					result_option  |= Integer.parseInt(op);
				}
			}
		}else{
			// Without preferences, flags 1, 2 and 4 are all enabled, giving 7.
			result_option = 1|2|4;
		}
		return result_option;
	}
	
	public int getActionCount(){
		int result_count = 0;
		if(mPreferences!=null){
			// The stored value is a string, so the default is also a string resource and both go
			// through Check.IsNum.
			String count = mPreferences.getString(mContext.getString(R.string.action_count_options_key),mContext.getString(R.string.action_count_default_value));
			result_count = Check.IsNum(count);
		}else{
			result_count = Check.IsNum(mContext.getString(R.string.action_count_default_value));
		}
		
		return result_count;
	}
	
	public int getDiffLevel(){
		int result_diff = 0;
		if(mPreferences!=null){
			String current_diff = mPreferences.getString(mContext.getString(R.string.difficulty_level_options_key), mContext.getString(R.string.difficulty_level_default_value));
			result_diff = Check.IsNum(current_diff);
		}else{
			result_diff = Check.IsNum(mContext.getString(R.string.difficulty_level_default_value));
		}

		return result_diff;
	}
	
	public int getBestPhotoCount(){
		int result_count = 0;
		if(mPreferences!=null){
			String current_count = mPreferences.getString(mContext.getString(R.string.bestphoto_count_key), mContext.getString(R.string.auto_bestphoto_count_defvalue));
			result_count = Check.IsNum(current_count);
		}else{
			result_count = Check.IsNum(mContext.getString(R.string.auto_bestphoto_count_defvalue));
		}

		return result_count;
	}
	
	public String getServHttpProjectUrl(){
		String result_url = null;
		if(mPreferences!=null){
			result_url = mPreferences.getString(mContext.getString(R.string.server_address_key), mContext.getString(R.string.server_address_defvalue));
		}else{
			result_url = mContext.getString(R.string.server_address_defvalue);
		}
		
		return result_url;
	}
	
	public String getProjectLicense(){
		String result_licesne = null;
		if(mPreferences!=null){
			result_licesne = mPreferences.getString(mContext.getString(R.string.project_id_key), mContext.getString(R.string.project_id_defvalue));
		}else{
			result_licesne = mContext.getString(R.string.project_id_defvalue);
		}
		return result_licesne;
	}
	
	public boolean isOpenTick(){
		boolean isOpen = false;
		String current_opentick = null;
		if(mPreferences!=null){
			current_opentick = mPreferences.getString(mContext.getString(R.string.is_open_tick_key), mContext.getString(R.string.is_open_tick_default_value));
		}
		
		// The setting is on only when the stored text is exactly 开启 (enabled); any other value
		// gives false.
		isOpen = current_opentick.equals("开启")?true: false;
		return isOpen;
	}
	
	/**
	 * Returns null, not false, when there is no preferences object, so unboxing the result needs a
	 * null check.
	 */
	public Boolean isRemLogin(){
		Boolean isRem = null;
		
		if(mPreferences !=null){
			isRem = mPreferences.getBoolean(SP_KEY_RE_LOGININFO, false);
		}
		
		return isRem;
	}
	
	public void setRemLogin(Boolean isRemLogin){
		if(mPreferences !=null){
			SharedPreferences.Editor edit = mPreferences.edit();
			edit.putBoolean(SP_KEY_RE_LOGININFO, isRemLogin);
			// commit writes synchronously and blocks the calling thread until the value is saved.
			edit.commit();
		}
	}
	
	public void setLoginInfo(String name, String idCard){
		if(mPreferences !=null){
			SharedPreferences.Editor edit = mPreferences.edit();
			edit.putString(SP_KEY_NAME, name);
			edit.putString(SP_KEY_IDCARD, idCard);
			edit.commit();
		}
	}
	
	public String getUserName(){
		String name = null;
		
		if(mPreferences !=null){
			// An unset name reads as an empty string, while a missing preferences object gives
			// null.
			name = mPreferences.getString(SP_KEY_NAME, "");
		}
		return name;
	}
	
	public String getUserIdcard(){
		String idCard = null;
		
		if(mPreferences !=null){
			idCard = mPreferences.getString(SP_KEY_IDCARD, "");
		}
		return idCard;
	}
	
	public String getLoginHis(){
		String loginHis = null;
		
		if(mPreferences !=null){
			// History is one comma-joined string written by setLoginHis, or null if nothing has
			// been saved yet.
			loginHis = mPreferences.getString(SP_KEY_LOGINHISTROY, null);
		}
		return loginHis;
	}
	
	@SuppressLint("CommitPrefEdits")
	public void setLoginHis(String login){
		if(mPreferences !=null){
			SharedPreferences.Editor edit = mPreferences.edit();
			String loginStr = getLoginHis();
			ArrayList<String> loginList = null;
			
			if(loginStr ==null){
				loginList = new ArrayList<String>();
			}else{
				// Splitting on commas rebuilds the ordered list, oldest first.
				loginList = new ArrayList<String>(Arrays.asList(loginStr.split(",")));
			}
		
			boolean bAlreadyHave = false;
			for(int i=0; i< loginList.size(); i++){
				if(loginList.get(i).equals(login)){
					bAlreadyHave = true;
				}
			}
			// A login already in the list is not moved, so the order reflects first use rather
			// than latest use.
			if(!bAlreadyHave){
				loginList.add(login);
			}
			// Each call adds at most one entry, so dropping the oldest once caps the history at
			// five. For example, a,b,c,d,e plus f becomes b,c,d,e,f.
			if(loginList.size()>5){
				loginList.remove(0);
			}
			
			edit.putString(SP_KEY_LOGINHISTROY, convertToString(loginList));
			edit.commit();
		}
	}
	
	/**
	 * Joins with commas and no trailing separator, matching the split in setLoginHis. An empty
	 * list gives an empty string.
	 */
	private String convertToString(ArrayList<String> loginList) {
		StringBuilder builder = new StringBuilder();
        String or = "";

        for (String word : loginList) {
            builder.append(or);
            builder.append(word);
            or = ",";
        }

        return builder.toString();
	}
}
