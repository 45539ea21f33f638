/*
 * Holds a calendar date as public year, 1-based month and day fields. The no-argument constructor
 * takes today's date from CalendarUtil; the three-argument one moves an out-of-range month into
 * the adjacent year.
 */
package com.lornera.jubao.ui.investment.calendar;

import java.io.Serializable;

/**
 * 时间封装;
 * <p>
 * 日历表中日历数据，每条数据的年，月份，每月多少天都不同
 */

public class CalendarDate implements Serializable {


    private static final long serialVersionUID = 1L;

    public int year;
    /**
     * 1月 应该初始为1，不是 0
     */
    public int month;
    public int day;

    public CalendarDate() {
        year = CalendarUtil.currentYear();
        month = CalendarUtil.currentMonth();//1月 应该初始为1，不是 0
        day = CalendarUtil.currentDay();//本月的第多少天(或数值)
    }

    public CalendarDate(int year, int month, int day) {

        // This wraps by one step only, so (2020, 14, 5) becomes 2021-1-5 and (2020, 0, 5) becomes
        // 2019-12-5. Day is stored unchecked.
        if (month > 12) {//没有13月，到年底时要+1
            month = 1;
            year++;
        } else if (month < 1) {//向前倒返回到上一年12月
            month = 12;
            year--;
        }

        this.year = year;
        this.month = month;
        this.day = day;
    }


    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
