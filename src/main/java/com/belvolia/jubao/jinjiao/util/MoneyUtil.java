/*
 * Turns Double values or numeric strings into amount text with thousands separators and two
 * decimals, truncated rather than rounded. Amounts of 10000 or more are shown in units of 万, with
 * PreciseMath doing the division. Null or empty input yields an empty string.
 */
package com.belvolia.jubao.jinjiao.util;

import com.belvolia.fincloud.mobile.lib.tools.StringUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MoneyUtil {

    public static String formatMoney(Double val) {
        if (val == null) return "";
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        // FLOOR truncates, so 1234.567 shows as "1,234.56", not "1,234.57".
        formatter.setRoundingMode(RoundingMode.FLOOR);
        return formatter.format(val);
    }

    public static String formatAmount(String amountStr) {
        if (StringUtils.isNullOrEmpty(amountStr)) return "";
        double val = 0d;
        try {
            val = Double.parseDouble(amountStr.replace(",", ""));
        } catch (Exception e) {
            return "";
        }
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        formatter.setRoundingMode(RoundingMode.FLOOR);
        return formatter.format(val);
    }

    public static String formatAmountWithUnit(String txt, boolean appendUnit) {
        if (StringUtils.isNullOrEmpty(txt)) return "";
        txt = txt.replace(",", "").replace("null", "");
        if (StringUtils.isNullOrEmpty(txt))
            return "";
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
                // 12345 gives 1.2345, which rounds half-up to 1.23 and prints as "1.23万". The
                // double's own toString drops trailing zeros, so 12000 prints "1.2万".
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
}
