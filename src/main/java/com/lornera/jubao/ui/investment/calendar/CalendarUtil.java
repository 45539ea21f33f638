/*
 * Static date helpers for the calendar. They give the current year, the 1-based month and the day
 * from a fresh Calendar, day counts per month with leap years, and the weekday of a month's first
 * day. firstWeekday relies on monthStartDate, which builds a yyyy-MM-dd string for the 1st and
 * parses it.
 */
package com.lornera.jubao.ui.investment.calendar;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日历解决的核心算法
 */

public class CalendarUtil {

    /**
     * Ordered Sunday first, matching the 0-based weekday that firstWeekday returns.
     */
    public static String[] weekNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /******
     * 当前年份
     *
     * @return
     */
    public static int currentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 当前月份
     *
     * @return
     */
    public static int currentMonth() {
        Calendar calendar = Calendar.getInstance();

        return calendar.get(Calendar.MONTH) + 1;//从Calendar获取month，因为月份是从0开始，所以+1
    }

    /**
     * 当前天
     * <p>
     * 1号===1，2号===2，10号===10
     *
     * @return
     */
    public static int currentDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DATE);

    }

    /**
     * 每月天数
     *
     * @param year  年
     * @param month 月，超出1-12时换算到相邻年份
     * @return
     */
    public static int daysOfMonth(int year, int month) {
        // This wraps by one step, like CalendarDate: any month above 12 is read as January of the
        // next year, and any below 1 as December of the previous year.
        if (month > 12) {
            year++;
            month = 1;
        } else if (month < 1) {
            year--;
            month = 12;
        }
        int[] days = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // Gregorian rule: 2000 and 2024 are leap years but 1900 is not, so February gets 29 days
        // only in the first two.
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            days[1] = 29;//闰年
        }
        int daysOfMonth;
        try {
            // After the wrap the month lies in 1..12. For example, month 2 of 2024 reads days[1],
            // which is 29.
            daysOfMonth = days[month - 1];
        } catch (Exception e) {
            e.getStackTrace();
            daysOfMonth = 0;
        }
        return daysOfMonth;
    }


    /**
     * 判断是否为当前年月
     *
     * @param date
     * @return 是否是当前月份
     */
    public static boolean isCurrentMonth(CalendarDate date) {

        return date.year == CalendarUtil.currentYear()
                && date.month == CalendarUtil.currentMonth();
    }


    /**
     * month starts from one
     * 每月第1天相对于本周的星期数；
     *
     * @param year  年
     * @param month 月
     * @return
     */

    public static int firstWeekday(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(monthStartDate(year, month));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives 0..6. A month
        // starting on a Wednesday (4) yields 3.
        final int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;//周日为0，周六为6

        return (weekday < 0) ? 0 : weekday;
    }


    /**
     * 每月的第一个日期
     *
     * @param year
     * @param month
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static Date monthStartDate(int year, int month) {


        // Single-digit months are padded, so (2024, 3) gives "2024-03-01".
        String monthstartday = year + "-" + (month > 9 ? month : "0" + month) + "-" + "01";

        Date date = null;

        try {
            // The string is parsed to midnight of the 1st in the default time zone. On a parse
            // error the message is printed and null is returned.
            date = new SimpleDateFormat("yyyy-MM-dd").parse(monthstartday);
        } catch (ParseException e) {

            System.out.println(e.getMessage());
        }
        return date;

    }
}
