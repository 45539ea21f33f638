package com.lornera.jubao.util;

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
}
