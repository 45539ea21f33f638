/*
 * One cell of a calendar grid, which is either a title cell or a dated day, with flags for data,
 * pending items, received items and selection.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 日历表格的一个日期项
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvRepayCalendarDateBean {
    public boolean isTitle;
    /** 是否有全部数据 */
    public boolean haveAllData;
    /** 是否有待收 */
    public boolean haveDueIn;
    /** 是否有已收 */
    public boolean haveReceived;

    public int year;
    public int month;
    public int day;
    public String showData;
    public boolean isSelected;

    /**
     * The no-arg constructor leaves every flag false and year, month and day at 0, so Jackson or
     * the caller must fill the fields afterwards.
     */
    public InvRepayCalendarDateBean() {};

    /**
     * Sets the date, the display text and the title flag; the have* flags and isSelected stay
     * false until set separately.
     */
    public InvRepayCalendarDateBean(int year, int month, int day, String showData, boolean isTitle){
        this.year = year;
        this.month = month;
        this.day = day;
        this.showData = showData;
        this.isTitle = isTitle;
    }
}
