/*
 * Static helpers for Android screens: date-string conversion and checks, Base64, a signed and
 * encrypted request payload, hiding the keyboard, opening a permission settings screen, filtering
 * and measuring CJK text, phone validation, and bitmap, gzip and file byte handling. The methods
 * are independent of each other, except that openPermissionSettings picks one private intent
 * builder from the manufacturer name and falls back to appDetailsIntent. The only mutable state is
 * encryData and encryDataKey, which buildEncryptedPayload writes on every call before copying them
 * into its result.
 */
package com.lornera.jubao.credit.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import codec.Base64Encoder;

import com.drabetec.util.MakeOrderNo;
import com.galravo.security.EncryUtil;
import com.galravo.security.JBHAES;
import com.galravo.security.JBHRSA;
import com.galravo.security.RandomUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.Character.UnicodeBlock;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class CommonUtils {
	/**
	 * Written by buildEncryptedPayload and then read back into its returned map; each call
	 * overwrites both values.
	 */
	private static String encryData;
	private static String encryDataKey;
	/**
	 * Lowercased once at class load, so the substring checks in openPermissionSettings ignore the
	 * case of Build.MANUFACTURER.
	 */
	private static final String manufacturer = Build.MANUFACTURER.toLowerCase();

	/**
	 * Turns a yyyyMMdd string into yyyy-MM-dd. Leniency is off, so an impossible day such as day
	 * 30 of month 02 throws ParseException instead of rolling into the next month.
	 */
	public static String convertDateFormat(String dateStr)
			throws ParseException {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		simpleDateFormat.setLenient(false);
		Date date = simpleDateFormat.parse(dateStr);
		// The parsed Date is written out by a second formatter that uses the output pattern.
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return simpleDateFormat.format(date);
	}

	/**
	 * Parses yyyy-MM-dd in the default time zone and returns the epoch milliseconds as a decimal
	 * string. Returns null when parsing fails, because the exception is only printed.
	 */
	public static String toTimestamp(String dateStr) {
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String result = null;
		try {
			result = String.valueOf(sdf.parse(dateStr).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads the timestamp as epoch milliseconds. Null, empty or the literal "null" give an empty
	 * string. Non-numeric text makes Long.valueOf throw NumberFormatException. A null or empty
	 * pattern falls back to yyyy-MM-dd.
	 */
	public static String formatTimestamp(String timestamp, String dateFormat) {
		String result = "";
		if (timestamp == null || timestamp.isEmpty() || timestamp.equals("null"))
			return result;
		if (dateFormat == null || "".equals(dateFormat)) {
			dateFormat = "yyyy-MM-dd";
		}
		final SimpleDateFormat sdf = new SimpleDateFormat(dateFormat,
				Locale.CHINA);
		final Date date = new Date(Long.valueOf(timestamp));
		result = sdf.format(date);
		return result;
	}

	public static String toBase64(byte[] val) {
		// Null is passed through instead of being encoded.
		return val == null ? null : Base64Encoder.encode(val);
	}

	/**
	 * Puts the fields into a TreeMap so they iterate in sorted key order, adds a generated order
	 * number, and signs with the RSA private key. It then serializes to JSON, AES-encrypts the
	 * JSON under a random key from RandomUtil.getRandom(16), and RSA-encrypts that key with the
	 * public key. Returns a map with "encryData" and "dataKey".
	 */
	public static Map buildEncryptedPayload(String idHolder, String idCard,
			String merAutCode, String strPhoto1, String strPhoto2,
			String rsaPublicKey, String rsaPrivateKey) {
		TreeMap<String, Object> data = new TreeMap<String, Object>();
		data.put("idHolder", idHolder);
		data.put("idCard", idCard);
		data.put("merAutCode", merAutCode);
		data.put("strPhoto1", strPhoto1);
		data.put("strPhoto2", strPhoto2);
		data.put("orderId", MakeOrderNo.makeOrderNum("face"));
		// The signature is computed before "sign" is added, so it covers only the six other
		// entries.
		String sign = EncryUtil.handleRSA(data, rsaPrivateKey);
		data.put("sign", sign);

		System.out.println(data.keySet());
		JSONObject json = new JSONObject(data);
		String strData = json.toString();
		String dataKey = RandomUtil.getRandom(16);

		encryData = JBHAES.encryptToBase64(strData, dataKey);
		// A failure here is only printed, and the method still returns a map.
		try {
			encryDataKey = JBHRSA.encrypt(dataKey, rsaPublicKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(encryData);
		System.out.println(encryDataKey);

		Map map = new HashMap();
		map.put("encryData", encryData);
		map.put("dataKey", encryDataKey);
		return map;
	}

	/**
	 * Does nothing unless the input method is active and a focused view with a window token
	 * exists.
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager iMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (iMethodManager.isActive()) {
			if (activity.getCurrentFocus() != null) {
				if (activity.getCurrentFocus().getWindowToken() != null) {
					iMethodManager.hideSoftInputFromWindow(activity
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}

	}

	/**
	 * Picks an intent by substring of the manufacturer name. If startActivity throws, for example
	 * because a vendor component is absent, it retries with the standard app-details screen; an
	 * exception from that retry propagates to the caller.
	 */
	public static void openPermissionSettings(Activity activity, Context context) {
		Intent intent;
		if (manufacturer.contains("huawei")) {
			intent = huaweiIntent(context);
		} else if (manufacturer.contains("xiaomi")) {
			intent = miuiIntent(context);
		} else if (manufacturer.contains("oppo")) {
			intent = oppoIntent(context);
		} else if (manufacturer.contains("vivo")) {
			intent = vivoIntent(context);
		} else if (manufacturer.contains("samsung")) {
			intent = samsungIntent(context);
		} else if (manufacturer.contains("meizu")) {
			intent = meizuIntent(context);
		} else if (manufacturer.contains("smartisan")) {
			intent = smartisanIntent(context);
		} else {
			intent = appDetailsIntent(context);
		}
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			intent = appDetailsIntent(context);
			activity.startActivity(intent);
		}

	}

	/**
	 * From API 23 on, the standard app-details screen is used. Older releases target a vendor
	 * activity through an explicit component.
	 */
	private static Intent huaweiIntent(Context context) {
		Intent intent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			intent = appDetailsIntent(context);
		} else {
			intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(new ComponentName("com.huawei.systemmanager",
					"com.huawei.permissionmanager.ui.MainActivity"));
		}
		return intent;
	}

	/**
	 * Vendor action that is given this app's package name as an extra.
	 */
	private static Intent miuiIntent(Context context) {
		Intent intent;
		intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("extra_pkgname", context.getPackageName());
		return intent;
	}

	private static Intent oppoIntent(Context context) {

		return appDetailsIntent(context);
	}

	/**
	 * The explicit component differs on either side of API 24.
	 */
	private static Intent vivoIntent(Context context) {

		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("packagename", context.getPackageName());
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			intent.setComponent(new ComponentName(
					"com.vivo.permissionmanager",
					"com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"));
		} else {
			intent.setComponent(new ComponentName("com.iqoo.secure",
					"com.iqoo.secure.safeguard.SoftPermissionDetailActivity"));
		}
		return intent;
	}

	private static Intent samsungIntent(Context context) {
		return appDetailsIntent(context);
	}

	/**
	 * API 24 and later use app details. Below that, a vendor action and component are used, with
	 * the package name as an extra.
	 */
	private static Intent meizuIntent(Context context) {
		Intent intent;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			intent = appDetailsIntent(context);
		} else {
			intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("packageName", context.getPackageName());
			intent.setComponent(new ComponentName("com.meizu.safe",
					"com.meizu.safe.security.AppSecActivity"));
		}
		return intent;
	}

	private static Intent smartisanIntent(Context context) {
		return appDetailsIntent(context);
	}

	/**
	 * Opens the system app-info screen for this package through a package: URI. It also serves as
	 * the fallback for every other builder.
	 */
	private static Intent appDetailsIntent(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromParts("package", context.getPackageName(), null);
		intent.setData(uri);
		return intent;
	}

	/**
	 * Replaces any existing filters on the field. An inserted chunk is dropped whole (returning
	 * "") if any character fails isChineseChar or the whole chunk fails isAllChinese; returning
	 * null keeps the chunk as typed. A deletion has an empty source, so it always passes.
	 */
	public static void setChineseOnlyFilter(EditText editText) {
		InputFilter filter = new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					if (!isChineseChar((source.charAt(i)))) {
						return "";
					}
				}
				if (!isAllChinese(source.toString())) {
					return "";
				}
				return null;
			}
		};
		editText.setFilters(new InputFilter[] { filter });
	}

	/**
	 * Accepts whole Unicode blocks, so general punctuation and fullwidth Latin letters also count
	 * here.
	 */
	public static boolean isChineseChar(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);

		return (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
	}

	/**
	 * Stricter than isChineseChar: each character must also fall in U+4E00..U+9FBB. The loop stops
	 * at the first failure, and an empty string returns true.
	 */
	public static boolean isAllChinese(String input) {
		boolean isChinese = true;
		final char[] chars = input.toCharArray();
		for (int i = 0; i < input.length(); i++) {
			isChinese = isChineseChar(chars[i]);
			if (isChinese) {
				isChinese = chars[i] >= '\u4e00' && chars[i] <= '\u9fbb';
			}
			if (!isChinese) {
				break;
			}

		}
		return isChinese;
	}

	/**
	 * Compresses to JPEG at quality 100. ByteArrayOutputStream ignores flush and close, so
	 * toByteArray still works afterwards.
	 */
	public static byte[] bitmapToBytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			baos.flush();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}


	// Counts a Chinese character as one and any other character as half.
	public static double getStringWidth(String string) {
		double valueLength = 0;
		for (int i = 0; i < string.length(); i++) {
			String temp = string.substring(i, i + 1);
			// Only U+4E00..U+9FA5 count as one. For "ab中" the sum is 0.5+0.5+1 = 2.0; for "abc" it
			// is 1.5, which becomes 1.0 after floor.
			if (temp.matches("[\u4e00-\u9fa5]")) {
				valueLength++;
			} else {
				valueLength += 0.5;
			}
		}
		return Math.floor(valueLength);
	}


	// type "0": mobile number, "1": landline number, "2": either.
	public static boolean isValidPhone(String type, String phoneNum) {
		boolean flag = false;
		// Mobile: 11 digits starting 13, 15, 17 or 18. Landline: an optional 0 plus 2–3 digits and
		// a hyphen, then 7–8 digits not starting with 0. For example, "010-12345678" (length 12)
		// passes type "1".
		Pattern phone1 = Pattern.compile("^(((13[0-9]{1})|(15[0-9]{1})|(18[0-9]{1})|(17[0-9]{1}))+\\d{8})?$");
		Pattern phone2 = Pattern.compile("^(0[0-9]{2,3}\\-)?([1-9][0-9]{6,7})$");
		if ("0".equals(type)) {
			System.out.println(phoneNum.length());
			if (phoneNum.length() == 11) {
				flag = phone1.matcher(phoneNum).matches();
			}

		} else if ("1".equals(type)) {
			// Type "1" also needs a length of 11 to 15, so a bare 7-digit number fails here. Type
			// "2" has no lower bound and accepts it.
			if (phoneNum.length() >= 11 && phoneNum.length() < 16) {
				flag = phone2.matcher(phoneNum).matches();
			}
		} else if ("2".equals(type)) {
			if ((phoneNum.length() == 11 && phone1.matcher(phoneNum).matches())
					|| (phoneNum.length() < 16 && phone2.matcher(phoneNum).matches()))
				flag = true;
		}

		// An unrecognized type returns false.
		return flag;
	}

	/**
	 * Strict yyyyMMdd check; leniency is off, so out-of-range fields fail.
	 */
	public static boolean isValidDate(String aa) {
		boolean flag;

		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
		try {
			sf.setLenient(false);
			sf.parse(aa);
			flag = true;
		} catch (ParseException e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Copies src in 1 KB chunks into the GZIP stream. finish and close run before toByteArray, so
	 * the output includes the gzip trailer.
	 */
	public static byte[] gzipCompress(byte[] src) throws Exception {
		byte[] zipdata = null;
		ByteArrayOutputStream baos = null;
		GZIPOutputStream gzos = null;
		baos = new ByteArrayOutputStream();
		gzos = new GZIPOutputStream(baos);
		byte[] buf = new byte[1024];
		int offset = 0;
		BufferedInputStream is = new BufferedInputStream(new ByteArrayInputStream(src));
		while ((offset = is.read(buf, 0, buf.length)) != -1) {
			gzos.write(buf, 0, offset);
		}
		gzos.finish();
		gzos.flush();
		gzos.close();

		zipdata = baos.toByteArray();
		return zipdata;
	}

	// An existing file is left untouched.
	public static void saveBytesToFile(byte[] bytes, String filename, String filepath) {
		File file = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			// The parent directory must already exist. Creation and write failures are only
			// printed, not thrown.
			file = new File(filepath, filename);
			if(file!=null && file.exists()){
				return;
			}
			file.createNewFile();
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(bytes);
			bos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
					fos = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
					bos = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
