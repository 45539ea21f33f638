/*
 * Formatting helpers for the UI: sp-to-pixel conversion, money text with two truncated decimals
 * and 万 units, masking of ID, phone or card numbers, date formatting and parsing with
 * Locale.CHINA, and HTML-to-Spanned conversion across Android versions. The string methods share
 * isEmpty. formatAmountWithUnit passes amounts under 10000 to formatAmount and divides larger ones
 * with PreciseMath.divide.
 */
package com.belvolia.jubao.jinjiao.util;

import android.app.Application;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.belvolia.jubao.base.context.BaseAppContext;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TextFormatUtil {

    public static int spToPx(float sp) {
        new Application();
        float fontScale = BaseAppContext.getContext().getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 14sp at
        // scaledDensity 2.75 is 38.5, which becomes 39.
        return (int) (fontScale * sp + 0.5f);
    }

    public static String formatMoney(Double val) {
        if (val == null) return "";
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        formatter.setRoundingMode(RoundingMode.FLOOR);
        return formatter.format(val);
    }

    /**
     * 替换身份证、手机号或银行卡号中间字符：保留前start_index位和后end_index位，
     * 其余每个字符替换为maskStr（maskStr为空时使用*号）。
     * <p>
     * 示例：格式化手机号，原内容   13800000000                格式化后：138****0000
     * <p>
     * mask(mobile, "*", 3, 4);
     */
    public static String mask(String src, String maskStr, int start_index, int end_index) {
        if (isEmpty(src)) return "";
        StringBuilder res = new StringBuilder();
        if (!TextUtils.isEmpty(src)) {
            res.append(src.substring(0, start_index));
            // Each position between the kept ends gets the whole maskStr, so a two-character mask
            // doubles them: masking 13800000000 with "**", 3, 4 writes eight stars. start_index
            // and end_index must each lie within the string's length, or substring throws.
            for (int i = start_index; i < src.length() - end_index; i++) {
                res.append(TextUtils.isEmpty(maskStr) ? "*" : maskStr);
            }
            res.append(src.substring(src.length() - end_index));
        }
        return res.toString();
    }

    public static String formatAmountWithUnit(String txt, boolean appendUnit) {
        if (isEmpty(txt)) return "";
        txt = txt.replace(",", "").replace("null", "");
        if (isEmpty(txt))
            return "";
        // Text "null" was removed above and returns "". Text that is still not a number makes
        // parseDouble throw NumberFormatException, since no catch surrounds this call.
        Double d = Double.parseDouble(txt);
        String result = "";
        if (d < 10000) {
            if (appendUnit) {
                result = formatAmount(txt) + "元";
            } else {
                result = formatAmount(txt);
            }
        } else {
            if ((d % 10000.0d) > 0) {
                d = Double.parseDouble(txt);
                result = PreciseMath.divide(d, 10000.0d, 2) + "万";
            } else {
                result = ((int) (d / 10000.0d)) + "万";
            }
            if (appendUnit) {
                result = result + "元";
            }
        }
        return result;
    }

    public static String formatDate(Date date, String pattern) {
        if (date == null) return "";
        // A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared.
        // Locale.CHINA governs month and weekday names.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        return dateFormat.format(date);
    }

    public static Date parseDate(String date, String pattern) {
        // The formatter is built before the empty check, so an invalid pattern throws
        // IllegalArgumentException even for empty input. Empty or unparseable text returns null.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        Date d = null;
        if (!isEmpty(date)) {
            try {
                d = dateFormat.parse(date);
            } catch (ParseException e) {
            }
        }
        return d;
    }

    public static boolean isEmpty(String txt) {
        return null == txt || txt.length() == 0;
    }

    public static String formatAmount(String amountStr) {
        if (isEmpty(amountStr)) return "";
        double amount;
        try {
            amount = Double.parseDouble(amountStr.replace(",", ""));
        } catch (Exception e) {
            return "";
        }
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        formatter.setRoundingMode(RoundingMode.FLOOR);
        return formatter.format(amount);
    }

    public static Spanned toHtml(String html) {
        Spanned result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Both branches use legacy parsing: the two-argument form exists from API 24, where
            // the one-argument form is deprecated.
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }
}
