package com.lornera.jubao.util;

import com.lornera.jubao.config.ValidationResult;

import java.util.Calendar;

/**
 * Reads the birthday, age and gender out of a resident ID number (18 digits, or the older
 * 15-digit form).
 */
public class IdCardUtils {

    /** yyyyMMdd of the birthday, or null when the number has neither length */
    private static String birthDigits(String idCard) {
        if (idCard == null) {
            return null;
        }
        if (idCard.length() == 18) {
            return idCard.substring(6, 14);
        }
        if (idCard.length() == 15) {
            return "19" + idCard.substring(6, 12);
        }
        return null;
    }

    /**
     * @return the birthday as yyyy-MM-dd, or null
     */
    public static String getBirthday(String idCard) {
        String d = birthDigits(idCard);
        return d == null ? null : d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8);
    }

    /**
     * @return 1 for male, 0 for female (from the parity of the sequence digit), or null
     */
    public static Integer getGender(String idCard) {
        if (birthDigits(idCard) == null) {
            return null;
        }
        char c = idCard.charAt(idCard.length() == 18 ? 16 : 14);
        if (!Character.isDigit(c)) {
            return null;
        }
        return (c - '0') % 2 == 1 ? 1 : 0;
    }

    /**
     * @return the age in whole years today, or null
     */
    public static Integer getAge(String idCard) {
        String d = birthDigits(idCard);
        if (d == null) {
            return null;
        }
        try {
            int year = Integer.parseInt(d.substring(0, 4));
            int monthDay = Integer.parseInt(d.substring(4, 8));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - year;
            if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
                age--;
            }
            return age;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * @return true when the text holds an emoji: a code point outside the basic plane (surrogate
     *         pair) or one of the symbol blocks of the basic plane that emoji use
     */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (Character.isSupplementaryCodePoint(cp)
                    || (cp >= 0x2600 && cp <= 0x27BF)
                    || (cp >= 0x2B00 && cp <= 0x2BFF)
                    || cp == 0xFE0F || cp == 0x200D) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Checks a resident ID number: 18 characters (17 digits and a check character that matches the
     * weighted sum) with a real birthday; the older 15-digit form passes only when allowOld is set.
     *
     * @return valid, or not valid with the message to show
     */
    public static ValidationResult checkIdCard(String idCard, boolean allowOld) {
        ValidationResult result = new ValidationResult();
        String id = idCard == null ? "" : idCard.trim().toUpperCase();
        if (id.length() == 15 && allowOld) {
            if (!id.matches("\\d{15}") || !isRealDate(birthDigits(id))) {
                result.message = "身份证号码格式不正确";
                return result;
            }
            result.valid = true;
            return result;
        }
        if (id.length() != 18) {
            result.message = "身份证号码长度应为18位";
            return result;
        }
        if (!id.matches("\\d{17}[0-9X]") || !isRealDate(birthDigits(id))) {
            result.message = "身份证号码格式不正确";
            return result;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_CODES[sum % 11] != id.charAt(17)) {
            result.message = "身份证号码校验位不正确";
            return result;
        }
        result.valid = true;
        return result;
    }

    private static boolean isRealDate(String yyyyMMdd) {
        if (yyyyMMdd == null) {
            return false;
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            java.util.Date date = format.parse(yyyyMMdd);
            return !date.after(new java.util.Date());
        } catch (java.text.ParseException e) {
            return false;
        }
    }
}
