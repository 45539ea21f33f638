/*
 * Static helpers for the older screens; besides the static fields signKey, needRegetPurse and
 * payStatusMap, which every caller in the process shares, the class keeps no state. Amount
 * formatters parse text through toDecimal and return the input unchanged when it is not a number.
 * Everything persisted goes into the private preferences file SP_MAIN through the MainSP helpers.
 * The account and the username are stored there only after Des2 encryption, so reading them back
 * needs the same Des2 key and iv that wrote them. Signing hashes a caller-built origin string with
 * signKey and stores the digest as the sign parameter.
 */
package com.lornera.jubao.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornera.elementlib.common.ElementNetUtil;
import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;
import com.lornera.jubao.domain.AccountBean;
import com.lornera.jubao.domain.BannerBean;
import com.lornera.jubao.domain.PCForUserParserBean;
import com.lornera.jubao.domain.PCForWithDrawParserBean;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 旧版界面共用的实用方法: 字符串判断与格式化, 主共享参数 (SP_MAIN) 的读写, 当前账号,
 * 请求签名, 屏幕与位图处理.
 */
public class Utility {

	private static final String TAG = Utility.class.getSimpleName();

	/** 主共享参数文件名 */
	private static final String SP_MAIN = "SP_MAIN";

	/**
	 * 请求签名所用的密钥: 取系统属性 jubao.legacy.sign_key (也可直接给字段赋值), 未设置时为占位值.
	 */
	public static String signKey = System.getProperty("jubao.legacy.sign_key", "YOUR_SIGN_KEY");

	/** 钱包数据需要重新获取 */
	public static boolean needRegetPurse = false;

	/** 语言类型, 与 ComParams.LANG_CHINESE / LANG_ENGLISH 相同 */
	private static final int LANG_CHINESE = 0;
	/**
	 * Only the value 1 selects English in checkCurrentLang; any other saved value falls back to
	 * Chinese.
	 */
	private static final int LANG_ENGLISH = 1;

	/** 订单号 -> 支付结果 */
	public static Map<String, Integer> payStatusMap = new HashMap<String, Integer>();

	// ------------------------------------------------------------ 字符串

	public static boolean isNotNull(String str) {
		// Whitespace-only text counts as empty, so isNull("  ") is true.
		return str != null && str.trim().length() > 0;
	}

	public static boolean isNull(String str) {
		return !isNotNull(str);
	}

	/** 全部为数字 */
	public static boolean isNumeric(String str) {
		// The + needs at least one digit, so an empty string fails, and signs, spaces and decimal
		// points fail too, e.g. "12.5".
		return str != null && Pattern.matches("[0-9]+", str);
	}

	/** 同时包含数字和字母 */
	public static boolean isMatchPassword(String password) {
		// Each lookahead scans the whole string on its own, so "abc123" passes while "abcdef" and
		// "123456" fail; other characters may appear alongside.
		return password != null && Pattern.matches("^(?=.*[0-9])(?=.*[a-zA-Z]).+$", password);
	}

	public static boolean isEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
	}

	/** 把 \\uXXXX 转义还原成字符 */
	public static String decodeUnicode(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length());
		int i = 0;
		while (i < str.length()) {
			char c = str.charAt(i);
			if (c == '\\' && i + 5 < str.length() && str.charAt(i + 1) == 'u') {
				try {
					sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				} catch (NumberFormatException e) {
					// 不是转义, 原样保留
				}
			}
			// Reached for ordinary characters and for failed escapes, which are then copied one
			// character at a time.
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	// ------------------------------------------------------------ 金额与号码格式

	private static BigDecimal toDecimal(String value) {
		// Null or blank becomes zero, so the formatters print 0.00 instead of failing.
		if (isNull(value)) {
			return BigDecimal.ZERO;
		}
		// Thousands commas are dropped so "1,234.5" parses to 1234.5; other non-numeric text
		// throws NumberFormatException, which the callers catch.
		return new BigDecimal(value.trim().replace(",", ""));
	}

	/** 保留两位小数, 如 1234.5 -> "1234.50" */
	public static String getPriceValue(String value) {
		try {
			// HALF_UP turns 2.345 into "2.35"; toPlainString avoids exponent notation for very
			// large or small values.
			return toDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (Exception e) {
			LogTool.e(TAG, e);
			// On unparsable input the original text is returned, so the screen shows what it was
			// given.
			return value;
		}
	}

	/** 保留两位小数 */
	public static String getPriceValue(double value) {
		// BigDecimal.valueOf goes through the double's shortest decimal text, so 1.005 becomes
		// "1.01" rather than the "1.00" the exact binary value would round to.
		return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** 千分位分隔并保留两位小数, 如 1234.5 -> "1,234.50" */
	public static String getSepValue(String value) {
		try {
			// DecimalFormat rounds HALF_EVEN by default, so 2.345 gives "2.34" here but "2.35" in
			// getPriceValue; separators follow the default locale.
			return new DecimalFormat("#,##0.00").format(toDecimal(value));
		} catch (Exception e) {
			LogTool.e(TAG, e);
			return value;
		}
	}

	/** 千分位分隔并保留两位小数 */
	public static String getSepValue(double value) {
		return new DecimalFormat("#,##0.00").format(value);
	}

	/** 大额金额: 满一万以"万"为单位, 如 50000 -> "5万"; 其余为整数金额 */
	public static String getLargePriceValue(String value) {
		try {
			BigDecimal amount = toDecimal(value);
			BigDecimal wan = new BigDecimal(10000);
			// Exactly 10000 already switches to the 万 unit.
			if (amount.compareTo(wan) >= 0) {
				// Dividing by 10000 always terminates, so divide without a scale cannot throw;
				// 123456 gives "12.3456万".
				return amount.divide(wan).stripTrailingZeros().toPlainString() + "万";
			}
			// Smaller amounts keep their decimals with trailing zeros dropped, e.g. "1234.50"
			// gives "1234.5".
			return amount.stripTrailingZeros().toPlainString();
		} catch (Exception e) {
			LogTool.e(TAG, e);
			return value;
		}
	}

	/** 手机号中间四位隐藏, 如 13812345678 -> "138****5678" */
	public static String getMobileFormat(String mobile) {
		if (mobile == null || mobile.length() < 7) {
			return mobile;
		}
		// Keeps the first three and last four characters and puts exactly four stars between them,
		// whatever the length of the middle.
		return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
	}

	/** 证件号只显示首尾各四位 */
	public static String getIdNumFormat(String idNum) {
		// Up to eight characters are returned in full; longer ones get one star per hidden
		// character, so 18 characters show as 4, then 10 stars, then 4.
		if (idNum == null || idNum.length() <= 8) {
			return idNum;
		}
		StringBuilder sb = new StringBuilder(idNum.substring(0, 4));
		for (int i = 4; i < idNum.length() - 4; i++) {
			sb.append('*');
		}
		return sb.append(idNum.substring(idNum.length() - 4)).toString();
	}

	/** 姓名只显示最后一个字 */
	public static String getNameFormat(String name) {
		// Null and one-character names are returned as they are; "ABC" becomes "**C".
		if (name == null || name.length() < 2) {
			return name;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length() - 1; i++) {
			sb.append('*');
		}
		return sb.append(name.charAt(name.length() - 1)).toString();
	}

	/** 证件类型名称, 依次对应 I (身份证), P (护照), O (其他) */
	public static String[] getIdTypeArray(Context context) {
		return context.getResources().getStringArray(R.array.id_type_array);
	}

	/** 预约信息 (JSON 文本) */
	public static String getReservationInfo(String name, String mobile, String email) {
		try {
			JSONObject jo = new JSONObject();
			// JSONObject.put with a null value removes the key, so a missing field is left out of
			// the text rather than written as null.
			jo.put("name", name);
			jo.put("mobile", mobile);
			jo.put("email", email);
			return jo.toString();
		} catch (Exception e) {
			LogTool.e(TAG, e);
			return null;
		}
	}

	/** 城市图标 */
	public static int getIconByCity(String name) {
		return R.drawable.icon_guess_city;
	}

	// ------------------------------------------------------------ 签名

	private static String md5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// BigInteger drops leading zero bytes, so %032x pads back to the full 32 hex digits of
			// the digest.
			return String.format("%032x", new BigInteger(1, md.digest(text.getBytes("UTF-8"))));
		} catch (Exception e) {
			// Failures are rethrown unchecked, so a signing error reaches the caller of addSign.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 加签名参数 sign = md5(签名原串 + "_" + 密钥)
	 */
	public static void addSign(LinkedHashMap<String, Object> map, String origin) {
		// Overwrites any existing sign entry, and a new one goes last in the LinkedHashMap's
		// order; the origin string is built by the caller and must match what the server hashes
		// for that request.
		map.put("sign", md5(origin + "_" + signKey));
	}

	/**
	 * 加签名参数 sign = md5(签名原串 + 密钥), 中间不加下划线
	 */
	public static void addSignWithoutLine(LinkedHashMap<String, Object> map, String origin) {
		map.put("sign", md5(origin + signKey));
	}

	// ------------------------------------------------------------ 主共享参数

	private static SharedPreferences getMainSP(Context context) {
		// The one MODE_PRIVATE file behind every getter and setter below.
		return context.getSharedPreferences(SP_MAIN, Context.MODE_PRIVATE);
	}

	public static String getStringFromMainSP(Context context, String key) {
		return getMainSP(context).getString(key, null);
	}

	public static void saveStringToMainSP(Context context, String key, String value) {
		// commit writes synchronously and its result is ignored; putString with a null value
		// removes the key.
		getMainSP(context).edit().putString(key, value).commit();
	}

	public static int getIntFromMainSP(Context context, String key, int defaultValue) {
		return getMainSP(context).getInt(key, defaultValue);
	}

	public static void saveIntToMainSP(Context context, String key, int value) {
		getMainSP(context).edit().putInt(key, value).commit();
	}

	public static void removeValueFromMainSP(Context context, String key) {
		getMainSP(context).edit().remove(key).commit();
	}

	// ------------------------------------------------------------ 当前账号

	/**
	 * 当前登录的账号; 未登录时为 null. 账号以 Des2 加密的 JSON 保存在 SP_MAIN_ACCOUNT_JSON.
	 */
	public static AccountBean getCurrentAccount(Context context) {
		// Same key that setCurrentAccount writes in encrypted form.
		String saved = getStringFromMainSP(context, "SP_MAIN_ACCOUNT_JSON");
		if (isNull(saved)) {
			return null;
		}
		try {
			// Des2.decodeValue throws IllegalStateException when the text cannot be decrypted, for
			// example under a different key; the catch turns that into null, i.e. logged out.
			return new Gson().fromJson(Des2.decodeValue(saved), AccountBean.class);
		} catch (Exception e) {
			LogTool.e(TAG, e);
			return null;
		}
	}

	/**
	 * 保存当前账号; 为 null 时清除 (退出登录)
	 */
	public static void setCurrentAccount(Context context, AccountBean account) {
		if (account == null) {
			removeValueFromMainSP(context, "SP_MAIN_ACCOUNT_JSON");
		} else {
			// Serialized to JSON, then encrypted; an encryption failure is not caught here and
			// reaches the caller.
			saveStringToMainSP(context, "SP_MAIN_ACCOUNT_JSON", Des2.encode(new Gson().toJson(account)));
		}
	}

	/** 保存登录用的用户名 (Des2 加密) */
	public static void saveUsername(Context context, String username) {
		// A null username encodes to null, which removes the saved entry.
		saveStringToMainSP(context, "SP_MAIN_USERNAME_JM", Des2.encode(username));
	}

	/** 上次登录的用户名 */
	public static String getUsername(Context context) {
		String saved = getStringFromMainSP(context, "SP_MAIN_USERNAME_JM");
		try {
			// Decryption failures are caught so an unreadable entry yields null rather than an
			// exception.
			return isNull(saved) ? null : Des2.decodeValue(saved);
		} catch (Exception e) {
			LogTool.e(TAG, e);
			return null;
		}
	}

	/** 记下当前订单号 */
	public static void setCurrentOrderId(Context context, String orderId) {
		saveStringToMainSP(context, "SP_MAIN_CURRENT_ORDER_ID", orderId);
	}

	// ------------------------------------------------------------ 语言

	/**
	 * 切换界面语言
	 *
	 * @param flag 调用方给出的标记 (切换时不使用)
	 */
	public static void setCurrentLang(Context context, Locale locale, int flag) {
		if (context == null) {
			return;
		}
		Resources res = context.getResources();
		Configuration config = res.getConfiguration();
		config.locale = locale;
		res.updateConfiguration(config, res.getDisplayMetrics());
		Resources appRes = context.getApplicationContext().getResources();
		// The application context may share this Resources object; only when it differs is its
		// configuration updated too, so lookups through the application context also get the new
		// locale.
		if (appRes != res) {
			Configuration appConfig = appRes.getConfiguration();
			appConfig.locale = locale;
			appRes.updateConfiguration(appConfig, appRes.getDisplayMetrics());
		}
	}

	/** 按保存的语言 (SP_MAIN_CURRENT_LANG) 设置界面语言 */
	public static void checkCurrentLang(Context context) {
		// Defaults to Chinese when nothing has been saved.
		int lang = getIntFromMainSP(context, "SP_MAIN_CURRENT_LANG", LANG_CHINESE);
		setCurrentLang(context, lang == LANG_ENGLISH ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE, lang);
	}

	// ------------------------------------------------------------ 设备与屏幕

	public static String getImei(Context context) {
		return ElementNetUtil.getImei(context);
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getCurrentVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			LogTool.e(TAG, e);
			return "";
		}
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the dimension does not exist, and the height is then
		// reported as 0.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static void showSoftInput(Context context, View view) {
		// Focus comes first because the input method is shown for the focused view.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 网络连接失败提示, 可进入系统网络设置
	 */
	public static void showNetFailDialog(final Context context) {
		try {
			// Showing a dialog on a finishing activity fails, so that case is skipped; other
			// failures while building or showing are logged by the catch.
			if (context instanceof Activity && ((Activity) context).isFinishing()) {
				return;
			}
			new AlertDialog.Builder(context)
					.setTitle(R.string.net_fail_title)
					.setMessage(R.string.net_fail_message)
					.setPositiveButton(R.string.net_fail_setting, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
						}
					})
					.setNegativeButton(R.string.net_fail_cancel, null)
					.show();
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	// ------------------------------------------------------------ 页面跳转

	/** 用浏览器打开网页 */
	public static void openWebPage(Context context, String url) {
		if (isNull(url)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets a context that is not an activity start the browser.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 点击广告图: 在应用内网页打开广告的地址
	 *
	 * @param autoLog 网页是否带登录信息打开
	 */
	public static void setJump(Context context, BannerBean bean, boolean autoLog) {
		if (bean == null || isNull(bean.getUrl())) {
			return;
		}
		Intent intent = new Intent();
		// The activity is named by its class string, so it must be declared under this exact name;
		// title, url and the login flag travel as extras under these keys.
		intent.setClassName(context, "com.lornera.jubao.view.activity.WebPageActivity");
		intent.putExtra("KEY_TITLE", bean.getTitle());
		intent.putExtra("KEY_URL", bean.getUrl());
		intent.putExtra("KEY_AUTO_LOG", autoLog);
		context.startActivity(intent);
	}

	// ------------------------------------------------------------ 文件

	/**
	 * 下载地址对应的文件名: [0] 文件名, [1] 下载中的临时文件名
	 */
	public static String[] getFileName(String url) {
		String name = url;
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		name = name.substring(name.lastIndexOf('/') + 1);
		return new String[] { name, name + ".tmp" };
	}

	/** 下载文件的保存目录 (以 / 结尾) */
	public static String getDownloadSavePath(Context context) {
		// getExternalFilesDir returns null when shared storage is unavailable; the internal files
		// directory is used instead.
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		// The child path is resolved under root even though it starts with a slash.
		File dir = new File(root, "/jbw/pdf/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The trailing slash lets callers append a name from getFileName directly.
		return dir.getAbsolutePath() + "/";
	}

	private static <T> T readAssetJson(Context context, String name, TypeToken<T> type) {
		try {
			InputStream in = context.getAssets().open(name);
			Reader reader = new InputStreamReader(in, "UTF-8");
			try {
				// The anonymous TypeToken keeps the generic list type Gson needs; finally closes
				// the reader, and with it the asset stream, even when parsing throws.
				return new Gson().fromJson(reader, type.getType());
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
			// A missing asset and bad JSON both end here as null.
			return null;
		}
	}

	/** 个人资料用的省市列表 (assets/provinces_cities_user.txt) */
	public static List<PCForUserParserBean> getPCListForUser(Context context) {
		List<PCForUserParserBean> list = readAssetJson(context, "provinces_cities_user.txt",
				new TypeToken<List<PCForUserParserBean>>() {
				});
		// Callers get a list in every case, empty when the asset could not be read.
		return list != null ? list : new ArrayList<PCForUserParserBean>();
	}

	/** 提现用的省市列表 (assets/province_cities_withdraw.txt) */
	public static List<PCForWithDrawParserBean> getPCListForWithDraw(Context context) {
		List<PCForWithDrawParserBean> list = readAssetJson(context, "province_cities_withdraw.txt",
				new TypeToken<List<PCForWithDrawParserBean>>() {
				});
		return list != null ? list : new ArrayList<PCForWithDrawParserBean>();
	}

	// ------------------------------------------------------------ 位图

	public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			try {
				// decodeStream returns null for data it cannot decode, so callers must handle null
				// in either path.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
			return null;
		}
	}

	/** 缩放到给定宽高 */
	public static Bitmap changeBitmapSize(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** 缩放到给定宽度, 保持宽高比 */
	public static Bitmap changeBitmapSize(Bitmap bitmap, int width) {
		// Integer arithmetic: 400x300 scaled to width 200 gives 200*300/400 = 150; Math.max keeps
		// the height at least 1, since createScaledBitmap rejects a zero size.
		int height = width * bitmap.getHeight() / bitmap.getWidth();
		return Bitmap.createScaledBitmap(bitmap, width, Math.max(height, 1), true);
	}

	/** 圆角位图 */
	public static Bitmap toRoundBitmap(Bitmap bitmap, int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded rectangle is drawn first as a mask; with SRC_IN the bitmap lands only where
		// that mask is opaque, leaving transparent corners in the ARGB_8888 output.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** 位图转 PNG 字节 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		// Recycling comes after compression because the pixels are needed until then; the caller
		// must not use bmp afterwards.
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}

	/** 位图转 JPEG 字节, 降低质量直到不超过 32 KB (分享缩略图的上限) */
	public static byte[] bmpToByteArrayNew(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality steps down 100, 90, ... 10, at most nine retries; if quality 10 still exceeds 32
		// KB, that result is returned anyway.
		while (out.size() > 32 * 1024 && quality > 10) {
			quality -= 10;
			// reset discards the previous attempt so only the last compression is returned.
			out.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
