/*
 * Static converters between epoch seconds, Calendar, Date and formatted date strings. A null input
 * gives a null Calendar or Integer, or an empty string, instead of throwing. Formatting and
 * parsing both use Locale.CHINA.
 */
package com.belvolia.jubao.base.utils;

import com.belvolia.fincloud.mobile.lib.tools.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Title: 时间字符串处理<br>
 */
public class DateUtil {

    /**
     * Full date and time pattern. FORMAT_DATE_CHANIA below is the date-only pattern.
     */
    public static final String FORMAT_DATE = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_DATE_CHANIA = "yyyy-MM-dd";
    /**
     * Calendar -> Integer seconds
     */
    public static Integer calendarToSecond(Calendar pCalendar) {
        if(pCalendar == null){
            return null;
        }
        // Milliseconds are dropped by the integer division. Second counts beyond Integer.MAX_VALUE
        // overflow when cast.
        return (int) (pCalendar.getTimeInMillis() / 1000);
    }

    /**
     * String date -> java.util.Date
     */
    public static Date parseDate(String pDateString, String pFormat) {

        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat formatter = new SimpleDateFormat(pFormat, Locale.CHINA);
        Date date = null;
        if(!StringUtils.isNullOrEmpty(pDateString)){
            try {
                // Text that does not match the pattern is ignored and null is returned, the same
                // as for null or empty input.
                date = formatter.parse(pDateString);
            } catch (ParseException e) {
            }
        }
        return date;
    }

    /**
     * Date -> String
     */
    public static String formatDate(Date pValue, String pFormat) {

        if(pValue == null){
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(pFormat, Locale.CHINA);
        return formatter.format(pValue);
    }

    /**
     * Integer seconds -> Calendar
     */
    public static Calendar secondToCalendar(Integer pSecond) {
        if(pSecond == null){
            return null;
        }
        GregorianCalendar result = new GregorianCalendar();
        // The 1000L keeps the arithmetic in long. For example, 3,000,000 s is 3,000,000,000 ms,
        // which is more than an int can hold.
        result.setTimeInMillis(pSecond * 1000L);
        return result;
    }
}
