/*
 * Converts between strings and dates or numbers using fixed patterns, falling back to "" or a
 * default value instead of throwing. Date text goes through parseDate, with the China locale, and
 * then formatDate, so a failed parse in any date helper yields "" or null. A new SimpleDateFormat
 * is built on each call, so no formatter is shared. formatMoney wraps a double in a UnitValue with
 * the yuan unit and grouped text.
 */
package com.belvolia.fincloud.mobile.lib.tools;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串格式化Helper
 */

public class StringFormater {
	public static final String DATE_FORMAT_NORMAL = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_FORMAT_NORMAL_SHORT = "yyyy-MM-dd";
	public static final String DATE_FORMAT_CN = "yyyy年MM月dd日 HH时mm分ss秒";
	public static final String DATE_FORMAT_CN_SHORT = "yyyy年MM月dd日";
	
	public static final String MONEY_FORMAT_NORMAL = "#,##0.00";
	public static final String MONEY_FORMAT_INTEGER = "#,##0";
    
    /**
     * 转换为中文日期字符串
     * @param dateStr
     * @param srcFormat
     * @return
     */
	public static String formatCNDate(String dateStr, String srcFormat) {
		// Goes through the same parse-then-format path as formatDate, only with the Chinese target
		// pattern.
		return formatDate(dateStr, srcFormat, DATE_FORMAT_CN);
	}
	
	public static String formatDate(String dateStr, String srcFormat){
		return formatDate(dateStr, srcFormat, DATE_FORMAT_NORMAL);
	}

    /**
     * 安照给出的格式转换日期
     * @param dateStr
     * @param srcFormat
     * @param aimFormat
     * @return
     */
	public static String formatDate(String dateStr, String srcFormat, String aimFormat) {
		String result = "";
		// Empty, null or unparseable input returns "" rather than null.
		Date date = parseDate(dateStr, srcFormat);
		if (date != null) {
			result = formatDate(date, aimFormat);
		}

		return result;
	}

    /**
     * 安照给出的格式转换日期
     * @param date
     * @param format
     * @return
     */
	public static String formatDate(Date date, String format) {
		// Formats with the default locale, whereas parseDate uses Locale.CHINA.
		return date == null ? "" : new SimpleDateFormat(format).format(date);
	}


    //region 格式化数字
    /**
     * 格式化货币
     * @param value
     * @param roundingMode
     * @return
     */
    public static UnitValue<Double> formatMoney(double value, RoundingMode roundingMode) {
        // actualValue keeps the unrounded number; only showValue is rounded: 1234.5 with HALF_UP
        // shows "1,234.50" and prints as "1,234.50元".
        UnitValue<Double> unitValue = new UnitValue<>(value, UnitValue.UNIT_YUAN);

        DecimalFormat decimalFormat = new DecimalFormat(MONEY_FORMAT_NORMAL);
        decimalFormat.setRoundingMode(roundingMode);
        unitValue.setShowValue(decimalFormat.format(value));

        return unitValue;
	}

    /**
     * 格式化货币
     * @param moneyStr
     * @param roundingMode
     * @return
     */
	public static UnitValue<Double> formatMoney(String moneyStr, RoundingMode roundingMode) {

        // Null, empty or non-numeric text is treated as 0 and shown as "0.00".
        return formatMoney(parseDouble(moneyStr, 0d), roundingMode);
	}
    //endregion


    //region 解析字符串
    /**
     * 解析日期字符串为Calendar
     * @param dateStr
     * @param format
     * @return
     */
    public static Calendar parseCalendar(String dateStr, String format) {
        // Null when the text is empty or does not match the format.
        Date date = parseDate(dateStr, format);
        Calendar result = null;
        if (date != null) {
            result = Calendar.getInstance(Locale.CHINA);
            result.setTime(date);
        }
        return result;
    }

    /**
     * 解析日期字符串为Date
     * @param dateStr
     * @param format
     * @return
     */
	public static Date parseDate(String dateStr, String format) {
        Date result = null;

        if (!StringUtils.isNullOrEmpty(dateStr)) {
            // The formatter is lenient by default, so out-of-range fields roll over instead of
            // failing, and parse(String) ignores text after a matching prefix.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);
            try {
                result = simpleDateFormat.parse(dateStr);
            } catch (ParseException ignored) {
                result = null;
            }
        }
        return result;
	}

    /**
     * 解析数字字符串为double或相应泛型
     * @param numberStr
     * @param defaultValue
     * @return
     */
    public static double parseDouble(String numberStr, double defaultValue) {
        double result = defaultValue;
        if (!StringUtils.isNullOrEmpty(numberStr)) {
            try {
                // Double.parseDouble also accepts surrounding whitespace, exponents such as "1e3"
                // and "NaN"; any other malformed text keeps the default.
                result = Double.parseDouble(numberStr);
            } catch (Exception ignored) { }
        }
        return result;
    }

    /**
     * 解析数字字符串为double或相应泛型
     * @param numberStr
     * @return
     */
    public static Double parseDouble(String numberStr) {
        // -1.0 comes back both for the text "-1" and for input that cannot be parsed.
        return parseDouble(numberStr, -1.0);
    }

    /**
     * 解析数字字符串为Float
     * @param numberStr
     * @param defaultValue
     * @return
     */
    public static float parseFloat(String numberStr, float defaultValue) {
        float result = defaultValue;
        if (!StringUtils.isNullOrEmpty(numberStr)) {
            try {
                // Same fallback rules as parseDouble, with float precision.
                result = Float.parseFloat(numberStr);
            } catch (Exception ignore) { }
        }
        return result;
    }

    /**
     * 解析数字字符串为Float
     * @param numberStr
     * @return
     */
    public static Float parseFloat(String numberStr) {
        return parseFloat(numberStr, -1f);
    }

    /**
     * 解析数字字符串为int
     * @param numberStr
     * @param defaultValue
     * @return
     */
    public static int parseInt(String numberStr, int defaultValue) {
        int result = defaultValue;
        if (!StringUtils.isNullOrEmpty(numberStr)) {
            try {
                // Decimals such as "12.0", whitespace and values outside the int range all throw
                // and keep the default.
                result =Integer.parseInt(numberStr);
            } catch (Exception ignore) { }
        }
        return result;
    }

    /**
     * 解析数字字符串为Integer
     * @param numberStr
     * @return
     */
    public static Integer parseInt(String numberStr) {
        return parseInt(numberStr, -1);
    }
    //endregion
}
