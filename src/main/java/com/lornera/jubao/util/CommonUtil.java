/*
 * Static helpers for the app's text, number and device work. They cover lenient number parsing
 * with fallback values, grouped money formatting, string splitting and masking, date and URL query
 * parsing, regex-based input checks, and reads of screen size, version and device id. The class
 * holds no fields, so every method works only from its arguments or from the application context
 * returned by EkApp.getAppContext, which must be available before those methods run. Null-or-empty
 * checks go through isEmpty. formatMoney, and formatCompactAmount below 10000, reuse
 * formatDecimalFloor, so their two-decimal output is truncated rather than rounded.
 */
package com.lornera.jubao.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.view.fragment.WechatShareWindow2;

import java.math.RoundingMode;
import java.net.URI;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Ek工具类
 */
public class CommonUtil {

    /**
     * 将字符串转化为double
     *
     * @param src 数值的字符串
     * @param defaultValue 默认值
     * @return 成功返回转换后的double值，失败返回默认值
     */
    public static double parseDoubleOrDefault(String src, double defaultValue) {
        // The default is stored before parsing, so any failure, whether a null or a non-numeric
        // src, falls through the catch and returns it unchanged.
        double returnValue = defaultValue;
        try {
            // Double.parseDouble trims surrounding whitespace, so " 3.5 " gives 3.5. A grouped
            // value such as "3,456" fails here and yields defaultValue.
            returnValue = Double.parseDouble(src);
        } catch (Exception e) {
            Log.e("EkUtil", "parseDouble error:" + e);
        }
        return returnValue;
    }

    /**
     * 将字符串转化为int
     *
     * @param src 数值字符串
     * @param defaultValue 默认值
     * @return 成功返回转换后的int，失败返回默认值
     */
    public static int parseIntOrDefault(String src, int defaultValue) {
        int returnValue = defaultValue;
        try {
            // Integer.parseInt accepts no decimal point, grouping or surrounding spaces, so
            // "12.0", "1,000" and " 7" all return defaultValue. Values outside the int range fail
            // the same way.
            returnValue = Integer.parseInt(src);
        } catch (Exception e) {
            Log.e("EkUtil", "parseInt error:" + e);
        }
        return returnValue;
    }

    /**
     * 将字符串转化为float
     *
     * @param src 数值字符串
     * @param defaultValue 默认值
     * @return 成功返回转换后的float，失败返回默认值
     */
    public static float parseFloatOrDefault(String src, float defaultValue) {
        float returnValue = defaultValue;
        try {
            // Float.parseFloat rounds to the nearest float, so long decimals keep only about seven
            // significant digits.
            returnValue = Float.parseFloat(src);
        } catch (Exception e) {
            Log.e("EkUtil", "parseFloat error:" + e);
        }
        return returnValue;
    }

    /**
     * 按sectionLength长度分段，在每段之后插入分隔符（字符串末尾不插入），
     * 例如sectionLength为10时，在第10、20、30……个字后插入分隔符
     *
     * @param source 需分割的字符串
     * @param sectionLength 字符串段长度
     * @param separator 分割字符
     * @return  返回分割后的字符串
     */
    public static String insertSeparator(CharSequence source, int sectionLength, CharSequence separator) {
        String resultStr;

        // source must not be null, because toString is called on it first. Only a zero-length
        // source gives "".
        if (isEmpty(source.toString())) {
            resultStr = "";
        } else {
            int length = source.length();
            // A string no longer than one section is returned as is, with no separator added.
            if (length <= sectionLength) {
                resultStr = source.toString();
            } else {
                // sepCount is the number of whole sections. Inserting from the last position back
                // to the first keeps the earlier offsets valid, because each insert only shifts
                // the text after it. Example: length 25 and sectionLength 10 give sepCount 2, so
                // the separator goes in at 20 and then at 10, producing 10 chars, separator, 10
                // chars, separator, 5 chars.
                int sepCount = length / sectionLength;
                StringBuilder sb = new StringBuilder(source);
                while (sepCount > 0) {
                    // This skips the position equal to the full length, so nothing is appended at
                    // the end. With length 20 and sectionLength 10 only the separator at 10 is
                    // inserted.
                    if (sepCount * sectionLength != length) {
                        sb.insert(sepCount * sectionLength, separator);
                    }
                    sepCount--;
                }
                resultStr = sb.toString();
            }
        }
        return resultStr;
    }

    /**
     * 将Double或Float型数值按照如3,456.25 两位小数的形式返回字符串
     * @param src Double或Float型数值
     * @return 数值的字符串形式，例如3456.257将返回"3,456.25"，目前不做四舍五入
     */
    public static String formatAmount(Double src) {
        String returnStr;
        if (src == null) {
            returnStr = "";
        } else {
            // FLOOR rounds toward negative infinity, so 3456.257 gives "3,456.25" but -1.001 gives
            // "-1.01". Grouping and decimal symbols come from the default locale.
            DecimalFormat formatter = new DecimalFormat("#,##0.00");
            formatter.setRoundingMode(RoundingMode.FLOOR);
            returnStr = formatter.format(src);
        }
        return returnStr;
    }
    /**
     * Float overload with the same null handling and FLOOR formatting. The value is formatted
     * through its double form, so digits are cut from the binary value rather than from decimal
     * text.
     */
    public static String formatAmount(Float src) {
        String returnStr;
        if (src == null) {
            returnStr = "";
        } else {
            DecimalFormat formatter = new DecimalFormat("#,##0.00");
            formatter.setRoundingMode(RoundingMode.FLOOR);
            returnStr = formatter.format(src);
        }
        return returnStr;
    }
    /**
     * 将Integer型数值按照千位添加英文逗号的形式返回字符串
     * @param src 整形数值
     * @return 数值的字符串形式，例如 10,000，目前不做四舍五入
     */
    public static String formatInteger(Integer src) {
        String returnStr;
        if (src == null) {
            returnStr = "";
        } else {
            // For Integer input the pattern only adds grouping, for example 10000 gives "10,000".
            // The FLOOR mode has no fraction to act on.
            DecimalFormat formatter = new DecimalFormat("#,##0");
            formatter.setRoundingMode(RoundingMode.FLOOR);
            returnStr = formatter.format(src);
        }
        return returnStr;
    }

    /**
     * 将double值按pattern指定的格式格式化字符串
     * @param pattern 数字格式并保留几位小数，如"#,##0.00"，若为null或长度为0，则默认为"0.0"
     * @param src 需格式化的double值
     * @return 格式化后的字符串
     */
    public static String formatWithPattern(String pattern, Double src) {
        // A null or empty pattern falls back to "0.0", which keeps one decimal under
        // DecimalFormat's default HALF_EVEN rounding. src must be non-null for format to succeed.
        if (TextUtils.isEmpty(pattern)) {
            pattern = "0.0";
        }
        DecimalFormat df = new DecimalFormat();
        df.applyPattern(pattern);
        return df.format(src);
    }

    /**
     * 将double值保留两位小数的字符串
     * @param src double值
     * @return 保留两位小数的字符串，使用DecimalFormat默认的舍入方式
     */
    public static String formatDecimal(double src) {
        // This uses the default HALF_EVEN rounding, unlike the FLOOR helpers, and adds no
        // grouping. So 0.125 gives "0.12", 1234.5 gives "1234.50", and 0.5 gives "0.50" because
        // ##0 forces one integer digit.
        DecimalFormat formatter = new DecimalFormat("##0.00");
        return formatter.format(src);
    }

    /**
     * 截取字符串并加上sourceString：preStringLength为正数时截取前preStringLength个字符并在末尾加上sourceString，
     * 为负数时截取后|preStringLength|个字符并在开头加上sourceString
     *
     * @param source 需要截取的字符串
     * @param sourceString 添加的字符串
     * @param preStringLength 截取后的字符串长度
     * @return 处理后的字符串，源字符串长度不足时返回源字符串，例如：这是我的+"…"
     */
    public static String truncateWithSuffix(String source, String sourceString, int preStringLength) {
        String returnStr;
        if (isEmpty(source)) {
            returnStr = "";
        } else {
            // The sign of preStringLength picks the side and its absolute value is the kept
            // length. Example: ("这是我的文章", "…", 4) gives "这是我的…", and the same call with -2 gives
            // "…文章".
            int prefixLength = Math.abs(preStringLength);
            // The test is strictly less-than, so a source exactly prefixLength long still gets
            // sourceString added: ("abc", "…", 3) gives "abc…".
            if (source.length() < prefixLength) {
                returnStr = source;
            } else {
                if (preStringLength < 0) {
                    int beginIndex = source.length() - prefixLength;
                    returnStr = sourceString + source.substring(beginIndex);
                } else {
                    returnStr = source.substring(0, preStringLength) + sourceString;
                }
            }
        }
        return returnStr;
    }

    /**
     * 将字符串截取前preLength个字符并在末尾加上mask，再加上尾部sufLength个字符然后返回字符串
     *
     * @param source 需要截取的字符串
     * @param mask mask，为空时使用"***"
     * @param preLength 前串
     * @param sufLength 后串
     * @return 返回：前preLength个字符 + mask + 尾部sufLength个字符，源字符串长度不足时返回源字符串
     */
    public static String maskWithPlaceholder(String source, String mask, int preLength, int sufLength) {
        String returnStr;
        if (isEmpty(source)) {
            returnStr = "";
        } else if (source.length() < (preLength + sufLength)) {
            returnStr = source;
        } else {
            StringBuilder returnBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(source)) {
                returnBuilder.append(source.substring(0, preLength));
                returnBuilder.append(TextUtils.isEmpty(mask) ? "***" : mask);
                returnBuilder.append(source.substring(source.length() - sufLength));
            }
            returnStr = returnBuilder.toString();
        }
        return returnStr;
    }

    /**
     * 将以字符串表示的数值，如:3456格式化为"3,456.00"，可再加"元"后返回，即返回"3,456.00元"，
     * 若转换错误则数值部分为空串
     * @param source 以字符串表示的数值
     * @param unitYuan 是否加中文汉字元
     * @return 处理后的string，允许空字符串
     */
    public static String formatMoney(String source, boolean unitYuan) {
        String returnStr;
        if (isEmpty(source)) {
            returnStr = "";
        } else {
            // This strips grouping commas and any literal "null" text, so "3,456" becomes "3456".
            // An input of "null" becomes empty and returns "" without the unit.
            String sourceString = source.replace(",", "").replace("null", "");
            if (isEmpty(sourceString)) {
                returnStr = "";
            } else {
                // formatDecimalFloor truncates to two decimals and returns "" on unparsable text.
                // So "3456" gives "3,456.00", and "abc" with unitYuan set gives just "元".
                returnStr = formatDecimalFloor(sourceString);
                if (unitYuan) {
                    returnStr += "元";
                }
            }
        }
        return returnStr;
    }

    /**
     * 格式化日期
     * @param src 需要格式化的日期
     * @param format 格式，如yyyyMMdd
     * @return 格式化后的字符串，日期为null时返回空串
     */
    public static String formatDate(Date src, String format) {
        String returnStr;
        if (src == null) {
            returnStr = "";
        } else {
            // A new SimpleDateFormat is built on each call. format must be a valid pattern for the
            // constructor to succeed, and Locale.CHINA fixes the month and weekday names.
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
            returnStr = dateFormat.format(src);
        }
        return returnStr;
    }

    /**
     * 解析String得到日期
     * @param src 格式化的日期
     * @param format 格式，如yyyyMMdd
     * @return 返回Date，若不符合格式则返回null
     */
    public static Date parseDate(String src, String format) {
        Date returnDate = null;
        // The formatter is built before the empty check, so the format pattern is validated even
        // when src is empty. The parse is lenient: out-of-range fields roll over, and text after
        // the matched part is ignored. A ParseException gives null.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
        if (!isEmpty(src)) {
            try {
                returnDate = dateFormat.parse(src);
            } catch (ParseException e) {
            }
        }
        return returnDate;
    }

    /**
     * 解析URL，获取其参数，参数之间用"&"分割，键值之间用"="分割，如：A=5&B=6
     * @param uri 取其getRawQuery，参数值经UTF-8解码后放入Map
     * @return 返回需要解析的URL参数的Map形式，无参数时返回null
     */
    public static Map<String, String> parseQueryParams(URI uri) {
        Map<String, String> returnMap = null;
        // getRawQuery keeps percent escapes so each value is decoded exactly once below. A URI
        // without a query yields null here, so the method returns null, not an empty map.
        String queryParam = uri.getRawQuery();
        if (!isEmpty(queryParam)) {
            String[] params = queryParam.split("&");
            if (params != null && params.length != 0) {
                returnMap = new HashMap<>();
                for (String param : params) {
                    String decodeString;
                    // A pair with no value, such as "a=" or "a", splits into one element and is
                    // skipped. For "k=a=b" the split gives ["k", "a", "b"], so only "a" is stored.
                    String[] paramPair = param.split("=");
                    if (paramPair.length > 1) {
                        try {
                            // Only values are URL-decoded, so "+" and "%20" become spaces, while
                            // keys are stored raw. A repeated key keeps its last value, and a
                            // value that fails decoding is logged and its pair dropped.
                            decodeString = URLDecoder.decode(paramPair[1], "UTF-8");
                            returnMap.put(paramPair[0], decodeString);
                        } catch (Exception e) {
                            Log.e("EkUtil", e.getMessage());
                        }
                    }
                }
            }
        }
        return returnMap;
    }

    /**
     * 显示分享页面，标题、内容、url及分享图片均不为空时才显示
     * @param context 环境
     * @param title 标题
     * @param content 内容
     * @param url 分享的url，一般为该要分享的页面的url，不可为空
     * @param shareImg 分享的图片，不可为空
     * @param shareItemIds 分享项参数
     */
    public static void showShareDialog(Context context, String title, String content, String url, Bitmap shareImg,
                                       String shareItemIds) {
        // Only null blocks the window; empty strings pass this check. shareItemIds is handed
        // through without any check.
        if (title != null && content != null && url != null && shareImg != null) {
            WechatShareWindow2 shareWindow =
                    new WechatShareWindow2(context, title, content, url, shareImg, shareItemIds);
            if (!shareWindow.isShowing()) {
                shareWindow.show();
            }
        }
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY restricts the query to activities that accept the default category,
        // which are the ones an implicit startActivity can reach. The result is true when at least
        // one activity matches.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * 判字符串是否为空
     * @param input 字符串
     * @return true为空，否则false
     */
    public static boolean isEmpty(String input) {
        // Whitespace counts as content, so " " is not empty.
        if (null == input || input.length() == 0) {
            return true;
        }
        return false;
    }

    public static boolean containsString(String[] arrays, String checkString) {
        // The list view over the array compares with equals, so a null checkString matches a null
        // element. The array itself must not be null.
        List<String> strings = Arrays.asList(arrays);
        return strings.contains(checkString);
    }

    public static int getScreenWidth() {
        // This reads the default display through the application context. getMetrics reports the
        // size available to the app, which is not necessarily the full physical panel.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) EkApp.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * dp转换为pixels
     * @param dpValue dp
     * @return pixels
     */
    public static int dpToPx(float dpValue) {
        final float scale = EkApp.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at
        // density 2.75 is 27.5 + 0.5 = 28.0, giving 28.
        return (int) (dpValue * scale + 0.5f); //四舍五入
    }

    /**
     * sp转换为pixels
     * @param spValue sp
     * @return pixels
     */
    public static int spToPx(float spValue) {
        // Same rounding as dpToPx but with scaledDensity, which follows the user's font-size
        // setting. 14sp at scaledDensity 3.3 is 46.2 + 0.5 = 46.7, giving 46.
        final float scale = EkApp.getAppContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * 获取屏幕的高度
     * @return 屏幕高度
     */
    public static int getScreenHeight() {
        // Same metrics read as getScreenWidth, returning the height instead.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) EkApp.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 将Double型数值按照千位添加英文逗号、不保留小数的形式返回字符串
     * @param src Double型数值
     * @return 数值的字符串形式，例如3456.25将返回"3,456"，目前不做四舍五入
     */
    public static String formatAmountNoDecimal(Double src) {
        String returnStr;
        if (src == null) {
            returnStr = "";
        } else {
            DecimalFormat formatter = new DecimalFormat("#,##0");
            // FLOOR drops the fraction toward negative infinity, so 3456.99 gives "3,456" and
            // -3456.25 gives "-3,457".
            formatter.setRoundingMode(RoundingMode.FLOOR);
            returnStr = formatter.format(src);
        }
        return returnStr;
    }

    /**
     * 取字符串倒数几位
     * @param originString 源字符串
     * @param getCount 获取位数
     * @return String
     */
    public static String takeLastChars(String originString, int getCount) {
        String returnStr;
        if (isEmpty(originString)) {
            returnStr = "";
        } else {
            // A string no longer than getCount comes back whole. ("6222021234", 4) gives "1234",
            // ("12", 4) gives "12", and a getCount of 0 gives "".
            if (originString.length() > getCount) {
                returnStr = originString.substring(originString.length() - getCount, originString.length());
            } else {
                returnStr = originString;
            }
        }
        return returnStr;
    }

    /**
     * 保留前preLength个字符和后sufLength个字符，中间每个字符替换为mask
     * @param originString 源字符串
     * @param mask mask，为空时使用"*"
     * @param preLength 前串
     * @param sufLength 后串
     * @return 格式化后的字符串
     */
    public static String maskRepeated(String originString, String mask, int preLength, int sufLength) {
        String returnStr;
        if (isEmpty(originString)) {
            returnStr = "";
        } else {
            StringBuilder returnBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(originString)) {
                // A string shorter than the head and tail is kept whole, never repeated.
                preLength = Math.min(preLength, originString.length());
                // The tail is capped at what remains after the head, so the two never overlap. For
                // "abc" with 2 and 2, the head is "ab", the tail shrinks to "c", and no mask is
                // added.
                sufLength = Math.min(sufLength, originString.length() - preLength);
                returnBuilder.append(originString.substring(0, preLength));
                // One mask is added per hidden character, so a one-character mask keeps the source
                // length: ("13812345678", null, 3, 4) gives "138****5678".
                for (int i = preLength; i < originString.length() - sufLength; i++) {
                    returnBuilder.append(TextUtils.isEmpty(mask) ? "*" : mask);
                }
                returnBuilder.append(originString.substring(originString.length() - sufLength));
            }
            returnStr = returnBuilder.toString();
        }
        return returnStr;
    }

    /**
     * 将以字符串表示的数值格式化：一万以内返回两位小数的数值，超过一万返回以万为单位的数值，
     * 如350000返回"35万"，需要时再加"元"
     * @param sourceString 以字符串表示的数值
     * @param unitYuan 是否加元
     * @return 处理后的string
     */
    public static String formatCompactAmount(String sourceString, boolean unitYuan) {
        String returnStr;

        if (isEmpty(sourceString)) {
            returnStr = "";
        } else {
            // Same comma and "null" stripping as formatMoney. Non-numeric text left after
            // stripping makes the Double.parseDouble below throw NumberFormatException to the
            // caller.
            sourceString = sourceString.replace(",", "").replace("null", "");

            if (isEmpty(sourceString)) {
                returnStr = "";
            } else {
                Double result = Double.parseDouble(sourceString);
                // Below 10000 the text goes through formatDecimalFloor, so "9999.999" gives
                // "9,999.99" and negative values stay in this branch.
                if (result < 10000) {
                    if (unitYuan) {
                        returnStr = formatDecimalFloor(sourceString) + "元";
                    } else {
                        returnStr = formatDecimalFloor(sourceString);
                    }
                } else {
                    // Exact multiples of 10000 print as whole 万, e.g. 350000 gives "35万"; others
                    // go through BigDecimalUtil.divide with scale 2.
                    if (result % 10000 > 0d) {
                        returnStr = BigDecimalUtil.divide(Double.parseDouble(sourceString), 10000.0, 2) + "万";
                    } else {
                        returnStr = (int) (result / 10000) + "万";
                    }
                    // The unit is appended after 万, giving for example "35万元".
                    if (unitYuan) {
                        returnStr += "元";
                    }
                }
            }
        }
        return returnStr;
    }

    /**
     * 判断是否是正确的手机号
     * @param mobile 手机号
     * @return 手机号格式正确返回true，否则返回false
     */
    public static boolean isPhoneNumber(String mobile) {
        if (isEmpty(mobile)) {
            return false;
        }
        // The pattern accepts exactly 11 digits whose first two are 13 through 19, with nothing
        // else around them. "13812345678" passes, while "12812345678", "+8613812345678" and digits
        // containing spaces or dashes fail.
        String regex = "^(13|14|15|16|17|18|19)\\d{9}$";
        return mobile.matches(regex);
    }

    /**
     * 获取设备的Id
     * @return 返回设备的Id，没有读取手机状态的权限时返回空串
     */
    public static String getDeviceId() {
        Context context = EkApp.getAppContext();
        // From Android M on, READ_PHONE_STATE is a runtime permission, so it is checked first and
        // "" is returned when it is not granted. Below M the call is made directly.
        // TelephonyManager.getDeviceId can itself return null when no id is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED){
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * 将Double型数值按照如3,456.25 两位小数的形式返回字符串，四舍五入
     * @param src Double型数值
     * @return 数值的字符串形式，例如3456.255将返回"3,456.26"
     */
    public static String formatAmountHalfUp(Double src) {
        String returnStr;
        if (src == null) {
            returnStr = "";
        } else {
            DecimalFormat formatter = new DecimalFormat("#,##0.00");
            // HALF_UP rounds a tie away from zero, unlike the FLOOR used by formatAmount. For
            // 1.125, which is exact in binary, this gives "1.13" where formatAmount gives "1.12".
            formatter.setRoundingMode(RoundingMode.HALF_UP);
            returnStr = formatter.format(src);
        }
        return returnStr;
    }

    /**
     * 判断一个field的长度
     * @param field 需要判断的字段，如身份证号
     * @return 若长度大于等于14则返回true，否则false，空则false
     */
    public static boolean isLongCode(String field) {
        // Only the length is checked, so any 14 or more characters pass whether digits or not.
        // "ABCDEFGHIJKLMN" returns true, and any 13-character string returns false.
        if (isEmpty(field) || field.length() < 14) {
            return false;
        }
        return true;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号，获取失败返回-1
     */
    public static int getVersionCode() {
        int versionCode = -1;
        try {
            Context context = EkApp.getAppContext();
            // This looks up the app's own package with no flags. The -1 set above is kept only
            // when getPackageInfo throws NameNotFoundException.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        return versionCode;
    }

    /**
     * 是否有效的登录密码
     * @param pwd 密码字符
     * @return 如果6到20位密码包含字母和数字，返回true，否则返回false
     */
    public static boolean isValidPassword(String pwd) {
        if (isEmpty(pwd)) {
            return false;
        }
        String regex = "((?=.*\\d)(?=.*[a-zA-Z]))^.{6,20}$";
        return pwd.matches(regex);
    }

    public static String getVersionName() {
        String versionName;
        try {
            Context context = EkApp.getAppContext();
            PackageManager pm = EkApp.getAppContext().getPackageManager();
            // This is the same own-package lookup as getVersionCode. On NameNotFoundException the
            // stack trace goes to System.err and the literal "1" is returned instead of a manifest
            // value.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "1";// error output
            e.printStackTrace(System.err);
        }
        return versionName;
    }

    /**
     * 将以字符串表示的数值，如:3,456.567894312 则返回字符串"3,456.56"，若转换错误则返回空串
     * @param sourceString 以字符串表示的数值
     * @return 处理后的string，允许空字符串
     */
    public static String formatDecimalFloor(String sourceString) {
        Double result;
        String returnStr = "";
        if (!isEmpty(sourceString)) {
            try {
                // Commas are removed before parsing, so "3,456.567894312" parses as
                // 3456.567894312. Any parse failure returns "" at once.
                result = Double.parseDouble(sourceString.replace(",", ""));
            } catch (Exception e) {
                return returnStr;
            }
            DecimalFormat format = new DecimalFormat("#,##0.00");
            // FLOOR cuts to two decimals instead of rounding and regroups thousands, so the
            // example becomes "3,456.56" and "-0.001" becomes "-0.01".
            format.setRoundingMode(RoundingMode.FLOOR);
            returnStr = format.format(result);
        }
        return returnStr;
    }

    /**
     * 手机设备user agent
     *
     * @return user agent
     */
    public static String getUserAgent() {
        // Locale.CHINA keeps %d in plain ASCII digits whatever the device locale. SDK 28 on model
        // "ABC" gives "Mozilla/5.0 (Linux; U; Android 28/Model ABC)".
        return String.format(Locale.CHINA,
                "Mozilla/5.0 (Linux; U; Android %d/Model %s)", Build.VERSION.SDK_INT, Build.MODEL);
    }

    /**
     * 判断字符串是否是非负数（int型或double）
     *
     * @param numberString 需要判断的字符串
     * @return true 为非负数，否则返回false
     */
    public static boolean isPositiveNumber(String numberString) {
        // matches requires the whole string to fit, so the anchors add nothing. "0", "0.5", "12"
        // and "12.30" pass, while "012", ".5", "5.", "-1" and "+1" fail. A null numberString
        // throws.
        if (numberString.matches("^[1-9]\\d*(\\.\\d+)?|0(\\.\\d+)?$")) {
            return true;
        }
        return false;
    }

    /**
     * 提取数字的整数部分
     *
     * @param number 字串
     * @return 提取整数部分的字串，失败返回空串
     */
    public static String extractIntegerPart(String number) {
        String resultStr;
        if (isEmpty(number)) {
            resultStr = "";
        } else {
            // With find, only the first alternative fills group 1. That alternative is the leading
            // digit run of a string that starts with a digit, so "123.45" gives "123" and "12abc"
            // gives "12". For "abc12.5" or "-5.5" only the second alternative can match, group 1
            // stays null, and the result is "".
            Pattern pattern = Pattern.compile("^(\\d+)|(\\d+)\\.\\d+$");
            Matcher matcher = pattern.matcher(number);
            if (matcher.find() && matcher.group(1) != null) {
                resultStr = matcher.group(1);
            } else {
                resultStr = "";
            }
        }
        return resultStr;
    }

    /**
     * 提取数字的小数部分
     * @param number 待提取的字串
     * @return 返回提取后的小数字串（含小数点），失败返回空串
     */
    public static String extractDecimalPart(String number) {

        String resultStr;
        if (isEmpty(number)) {
            resultStr = "";
        } else {
            // The whole string must be digits, a dot, then digits, and group 1 keeps the dot.
            // "123.45" gives ".45", while "123", "1,234.5" and "-1.5" give "".
            Pattern pattern = Pattern.compile("^\\d+(\\.\\d+)$");
            Matcher matcher = pattern.matcher(number);
            if (matcher.find()) {
                resultStr = matcher.group(1);
            } else {
                resultStr = "";
            }
        }

        return resultStr;
    }

    /**
     * 将带逗号的数值转化为以"万"为单位的字符串
     * @param src 需转换的数值字符串，例如"4,567.00"
     * @return 返回转换后的数值字符串，例如"4567.00" ==> "0.4567万"，"45,678" ==> "4万"
     */
    public static String toWanString(String src) {
        String returnString = null;
        Double num;
        // Commas are removed before parsing. A null or non-numeric src throws, because the parse
        // is not guarded.
        num = Double.parseDouble(src.replace(",", ""));
        if (num < 10000) {
            // Below 10000 the quotient is concatenated via Double.toString. "4,567.00" gives
            // "0.4567万", and "0" gives "0.0万". Results below 0.001 print in scientific form, for
            // example "1" gives "1.0E-4万".
            returnString = num / 10000 + "万";
        } else {
            // The int cast truncates toward zero, so "45,678" gives 4.5678, then "4万".
            returnString = (int) (num / 10000) + "万";
        }

        return returnString;
    }

    /**
     * 除去字符串中所有的空格
     *
     * @param str 待处理的字符串
     * @return String 成功则返回处理后的字符串，否则返回原字符串
     */
    public static String removeSpaces(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Only the ASCII space is removed; tabs, newlines and full-width spaces remain. A null
            // or "" input is returned as given.
            return str.replace(" ", "");
        }
        return str;
    }

    public static Spanned parseHtml(String s){
        // From Android N on, the two-argument fromHtml with FROM_HTML_MODE_LEGACY replaces the
        // deprecated one-argument call and keeps the legacy parsing, so output matches on both
        // sides of the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(s);
        }
    }

}
