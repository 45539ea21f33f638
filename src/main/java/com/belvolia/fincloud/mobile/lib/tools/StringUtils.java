/*
 * Null-tolerant string helpers that turn null or empty input into "" instead of throwing;
 * removeChars is the one exception, rejecting an empty removal target. isNullOrEmpty is the shared
 * test, also used by StringFormater and UnitValue.
 */
package com.belvolia.fincloud.mobile.lib.tools;

/**
 * 字符串工具
 */

public class StringUtils {
    /**
     * 提取字符串末尾的字符(串)
     * @param originStr
     * @param endCharCount
     * @return
     */
    public static CharSequence getEndChars(CharSequence originStr, int endCharCount) {
        if (isNullOrEmpty(originStr)) {
            originStr = "";
        } else {
            int originLength = originStr.length();
            // A count equal to or above the length returns the input unchanged; "abcdef" with 2
            // gives "ef", and a negative count makes subSequence throw.
            if (originLength > endCharCount) {
                originStr = originStr.subSequence(originLength - endCharCount, originLength);
            }
        }
        return originStr;
    }

    /**
     * 获取小数点后的部分
     *
     * @param originStr
     * @return
     */
    public static String getEndOfPoint(String originStr) {
        if (isNullOrEmpty(originStr)) {
            originStr = "";
        } else {
            // Only the second piece is kept: "1.25" gives "25", "1.2.3" gives "2", ".5" gives "5",
            // and "5." gives "" because split drops trailing empty pieces.
            String[] strWithPoints = originStr.split("\\.");
            if (strWithPoints == null || strWithPoints.length <= 1) {
                originStr = "";
            } else {
                originStr = strWithPoints[1];
            }
        }

        return originStr;
    }

    /**
     * 获取小数点前的部分
     *
     * @param originStr
     * @return
     */
    public static String getFrontOfPoint(String originStr) {
        if (isNullOrEmpty(originStr)) {
            originStr = "";
        } else {
            String[] strWithPoints = originStr.split("\\.");
            // A lone "." splits into an empty array, which this check turns into ""; ".5" gives
            // "".
            if (strWithPoints == null || strWithPoints.length <= 0) {
                originStr = "";
            } else {
                originStr = strWithPoints[0];
            }
        }

        return originStr;
    }

    /**
     * 判断字符串是否为空或null字符串
     *
     * @param tempStr
     * @return
     */
    public static boolean isNullOrEmpty(CharSequence tempStr) {
        return tempStr == null || tempStr.length() == 0;
    }

    /**
     * 删除字符串中指定的字符
     *
     * @param sourceStr
     * @param charsNeedRemove
     * @return
     */
    public static String removeChars(String sourceStr, CharSequence charsNeedRemove) {
        // Empty input returns "" before the removal target is checked, so an empty target is only
        // rejected for non-empty input.
        if (isNullOrEmpty(sourceStr)) {
            sourceStr = "";
        } else if (isNullOrEmpty(charsNeedRemove)) {
            throw new IllegalArgumentException("要删除的字符串不能为空");
        } else {
            // Removes every occurrence of the whole sequence, not its single characters: "a-b-c"
            // with "-" gives "abc".
            sourceStr = sourceStr.replace(charsNeedRemove, "");
        }
        return sourceStr;
    }

    /**
     * 去除字符串中的空格
     *
     * @param originStr
     * @return
     */
    public static String removeSpace(String originStr) {
        // Only the plain space character is removed; tabs and other whitespace stay.
        return removeChars(originStr, " ");
    }
}
