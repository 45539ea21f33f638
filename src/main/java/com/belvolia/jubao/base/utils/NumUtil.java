/*
 * Number formatting helpers built on DecimalFormat, covering money with thousands grouping, plain
 * patterns, percentages, and a yuan-to-cents conversion. Money formats truncate with FLOOR, except
 * formatMoneyRound, which uses HALF_UP. The money methods return an empty string for null input,
 * and the string overloads also return it for empty or unparsable text. The percent and pattern
 * methods that take primitives do not check their input.
 */
package com.belvolia.jubao.base.utils;

import android.text.TextUtils;

import com.belvolia.fincloud.mobile.lib.tools.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Title: 数字相关转换<br>
 */
public class NumUtil {

    /**
     * Grouped with two decimals: 1234.5 becomes "1,234.50". The integer pattern below gives
     * "1,234".
     */
    public static final String FORMAT_DECIMAL_NORMAL = "#,##0.00";
    public static final String FORMAT_DECIMAL_INTEGER = "#,##0";

    /**
     * Double -> String money
     */
    public static String formatMoney(Double pNumber) {
        if(pNumber == null){
            return "";
        }
        DecimalFormat df = new DecimalFormat(FORMAT_DECIMAL_NORMAL);
        // FLOOR rounds toward negative infinity: 1.239 becomes "1.23" and -1.231 becomes "-1.24".
        df.setRoundingMode(RoundingMode.FLOOR);
        return df.format(pNumber);
    }

    public static String formatMoneyInteger(Double pNumber) {
        if(pNumber == null){
            return "";
        }
        DecimalFormat df = new DecimalFormat(FORMAT_DECIMAL_INTEGER);
        df.setRoundingMode(RoundingMode.FLOOR);
        return df.format(pNumber);
    }

    public static String formatMoneyRound(Double pNumber) {
        if(pNumber == null){
            return "";
        }
        DecimalFormat df = new DecimalFormat(FORMAT_DECIMAL_NORMAL);
        // 1.236 becomes "1.24" here, where formatMoney gives "1.23".
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(pNumber);
    }

    public static String formatMoneyInteger(Integer pNumber) {
        if(pNumber == null){
            return "";
        }
        DecimalFormat df = new DecimalFormat(FORMAT_DECIMAL_INTEGER);
        df.setRoundingMode(RoundingMode.FLOOR);
        return df.format(pNumber);
    }

    public static String formatNum(String pMatch,Double pNumber){
        // An empty or null pattern falls back to "0.0", which keeps one decimal.
        String pattern = TextUtils.isEmpty(pMatch)?"0.0":pMatch;
        DecimalFormat df = new DecimalFormat();
        df.applyPattern(pattern);
        return df.format(pNumber);
    }

    public static String formatMoney(Float pNumber) {
        if(pNumber == null){
            return "";
        }
        DecimalFormat df = new DecimalFormat(FORMAT_DECIMAL_NORMAL);
        df.setRoundingMode(RoundingMode.FLOOR);
        return df.format(pNumber);
    }

    public static String formatMoney(String pNumber) {
        if(!StringUtils.isNullOrEmpty(pNumber)){
            double doubleNum = 0;
            try{
                // Grouping commas are stripped first, so an already formatted "1,234.5" is
                // reformatted as "1,234.50".
                doubleNum = Double.parseDouble(pNumber.replace(",",""));
            }catch (Exception e){
                return "";
            }
            DecimalFormat df = new DecimalFormat(FORMAT_DECIMAL_NORMAL);
            df.setRoundingMode(RoundingMode.FLOOR);
            return df.format(doubleNum);
        }
        return "";
    }

    public static String formatPercent(float dValue) {
        DecimalFormat decimalFormat = new DecimalFormat("##0.0");//格式化小数
        // The input is a ratio: 0.1234 is scaled to 12.34 and shown as "12.3%".
        String perVal = decimalFormat.format(dValue * 100);

        return perVal + "%";
    }

    public static String formatPercent(String pNumber) {
        if(!StringUtils.isNullOrEmpty(pNumber)){
            double doubleNum = 0;
            try{
                // Unlike the float overload, the value is not scaled: "12.34" gives "12.3%".
                doubleNum = Double.parseDouble(pNumber);
            }catch (Exception e){
                return "";
            }
            DecimalFormat df = new DecimalFormat("##0.0");
            return df.format(doubleNum)+"%";
        }
        return "";
    }

    public static String formatPercentRate(double dValue) {
        DecimalFormat decimalFormat = new DecimalFormat("##0.0");//格式化小数
        // Expects a value that is already a percentage, so 12.34 gives "12.3%".
        String perVal = decimalFormat.format(dValue);

        return perVal + "%";
    }

    public static String formatPercentTwoPoint(double dValue) {
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");//格式化小数
        // Two decimals and no "%" suffix: 12.345 gives "12.35" or "12.34", depending on
        // DecimalFormat's default HALF_EVEN rounding of the binary value.
        return decimalFormat.format(dValue);
    }

    /**
     * Double money -> Integer money(分)
     */
    public static Integer parseMoney(Double pValue){
        Integer result = null;
        try {
            if (pValue != null) {
                // Finite values go through BigDecimal.valueOf, which uses the shortest decimal
                // string, so 0.29 becomes 29. A plain (int)(0.29 * 100) would give 28. NaN and
                // infinities would make valueOf throw, so they use plain multiplication: the cast
                // turns NaN into 0 and infinities into the int limits. Digits beyond cents are
                // dropped toward zero, so 1.239 becomes 123.
                result = Double.isNaN(pValue) || Double.isInfinite(pValue) ? (int) (pValue * 100)
                        : (int) BigDecimal.valueOf(pValue).movePointRight(2).doubleValue();
            }
        }catch (Exception e){

        }
        return result;
    }
}
