/*
 * Lays out one month as a calendar grid: seven weekday title cells, then rows of seven day cells
 * flagged from a map of dates that have records. initAdapter must run first, because fillDays and
 * selectDate use the days list and adapter it creates. setYearMonth and setRecordYearMap come
 * before setRepayDataList, which copies the records and rebuilds the cells. selectDate stores the
 * picked day, and getRecordsOfDay returns the records whose date matches that year, month and day.
 */
package com.lornera.jubao.ui.investment.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AdapterView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.InvRepayCalendarDateBean;
import com.lornera.jubao.beans.InvRepayCalendarRecordBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.widget.StaticGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日历GridView
 *
 */
public class CalendarGridView extends StaticGridView {

    private int year;
    /**
     * 1-based: matchesDate compares it with Calendar.MONTH + 1.
     */
    private int month;
    /**
     * Day of month from the last selectDate. It is 0 until a date is selected, and no parsed date
     * has day 0.
     */
    private int selectedDay;

    private List<InvRepayCalendarDateBean> days;
    private List<InvRepayCalendarRecordBean> records;
    /**
     * Keys are the zero-padded date plus "-0" for due-in data or "-1" for received data. Only key
     * presence is read.
     */
    private Map<String, String> recordYearMap = new HashMap<>();

    private CalendarDateAdapter adapter;

    public void setRecordYearMap(Map<String, String> recordYearMap) {
        this.recordYearMap = recordYearMap;
    }


    /**
     * 设置还款记录并刷新日期
     *
     * @param repayCalendarList 还款日记录
     */
    public void setRepayDataList(List<InvRepayCalendarRecordBean> repayCalendarList) {
        // Throws on a null argument.
        this.records = new ArrayList<>();
        this.records.addAll(repayCalendarList);

        // Cells are flagged from recordYearMap, not from these records.
        fillDays();
    }


    public CalendarGridView(Context context) {
        super(context);
    }

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化adapter
     */
    public void initAdapter() {
        this.days = new ArrayList<>();
        adapter = new CalendarDateAdapter(
                getContext(),
                R.layout.item_invest_repaycalendar_gridview,
                days);

        setAdapter(adapter);
    }

    /**
     * 设置当前年月份
     */
    public void setYearMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }

    /**
     * 选中日期
     *
     * @param parent     父View
     * @param idx        选中索引
     */
    public void selectDate(AdapterView<?> parent, int idx) {

        // idx is a position in the whole grid, title cells included, so it indexes days directly.
        InvRepayCalendarDateBean date = (InvRepayCalendarDateBean) parent.getItemAtPosition(idx);

        // Clears every other cell's flag, so at most one cell stays selected.
        for (int i = 0; i < days.size(); i++) {
            if (i == idx) {
                days.get(i).isSelected = true;
            } else {
                days.get(i).isSelected = false;
            }
        }

        adapter.notifyDataSetChanged();

        selectedDay = date.day;
    }


    /**
     * 计算每个日期是否有数据显示
     *
     * @param idx  选中索引
     * @param date 日期
     * @return 始终为 false
     */
    public boolean markDateStatus(int idx, InvRepayCalendarDateBean date) {
        // Never changed, so the effect lies only in the flags set on date.
        boolean result = false;

        // 过滤非法的日期
        if (idx == 0 || TextUtils.isEmpty(date.showData)) {
            // fillDays passes the day number as idx, so leading blank cells (day 0) stop here.
            // Trailing blanks stop on their empty showData.
            return false;
        }

        // 标识日期是否有数据
        boolean haveDueInData;
        boolean haveReceivedData;

        // Zero-pads to two digits: month 3 and day 7 give "03" and "07", so the keys end in
        // "-03-07-0" and "-03-07-1".
        String month = CommonUtil.formatWithPattern("00", Double.parseDouble(String.valueOf(date.month)));
        String day = CommonUtil.formatWithPattern("00", Double.parseDouble(String.valueOf(date.day)));

        String dateFormat = String.valueOf(date.year) + "-" + month + "-" + day;

        String dueInFormat = dateFormat + "-0";
        String receivedFormat = dateFormat + "-1";

        haveDueInData = recordYearMap.containsKey(dueInFormat);
        haveReceivedData = recordYearMap.containsKey(receivedFormat);

        date.haveDueIn = haveDueInData;
        date.haveReceived = haveReceivedData;

        date.haveAllData = date.haveDueIn && date.haveReceived;

        return result;
    }

    /**
     * 获取日历指定的年、月、日是否一致
     *
     * @param matchDateTime 比较日期
     * @param checkDay      是否检测天
     */
    public boolean matchesDate(String matchDateTime, boolean checkDay) {

        Date matchDate = CommonUtil.parseDate(matchDateTime, "yyyy-MM-dd");
        Calendar matchDateEnd = Calendar.getInstance();
        matchDateEnd.setTime(matchDate);
        int matchDateEndYear = matchDateEnd.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based.
        int matchDateEndMonth = matchDateEnd.get(Calendar.MONTH) + 1;
        int matchDateEndDay = matchDateEnd.get(Calendar.DATE);

        return checkDay ?
                matchDateEndYear == year && matchDateEndMonth == month && matchDateEndDay == selectedDay :
                matchDateEndYear == year && matchDateEndMonth == month;
    }


    /**
     * 填充数据
     */
    public void fillDays() {

        // Cleared in place so the adapter's list is the one refilled.
        days.clear();

        String[] weekDays = {"日", "一", "二", "三", "四", "五", "六"};

        for (int i = 0; i < weekDays.length; i++) {

            InvRepayCalendarDateBean dateBean = new InvRepayCalendarDateBean();
            dateBean.showData = weekDays[i];
            dateBean.isTitle = true;
            days.add(dateBean);
        }


        CalendarDate currentPageDate = new CalendarDate(year, month, 1);
        int currentDay = CalendarUtil.currentDay();

        int daysCount = CalendarUtil.daysOfMonth(
                currentPageDate.year,
                currentPageDate.month);

        /**
         * 每月第一天是星期几
         */
        int firstWeekday = CalendarUtil.firstWeekday(currentPageDate.year,
                currentPageDate.month);

        // firstWeekday is the number of blank cells before day 1, because day 1 lands at grid
        // index firstWeekday.
        boolean isCurrentMonth = CalendarUtil.isCurrentMonth(currentPageDate);

        int day = 0;

        // Rows stop once every day is placed: offset 5 with 30 days puts day 30 at index 34, so
        // five full rows are built.
        for (int i = 0; i < 6 && day != daysCount; i++) {

            for (int k = 0; k < 7; k++) {
                int idx = i * 7 + k;

                String showDay = "";
                // day is not reset, so blank cells after the last day carry day = daysCount with
                // an empty showDay.
                if (idx >= firstWeekday && idx < firstWeekday + daysCount) {
                    day++;

                    showDay = CommonUtil.formatWithPattern("00", Double.parseDouble(String.valueOf(day)));

                    if (isCurrentMonth && day == currentDay) {
                        // Today's cell keeps its day value, so marking and selection still use the
                        // number.
                        showDay = "今";
                    }
                }

                InvRepayCalendarDateBean state = new InvRepayCalendarDateBean(year,
                        month,
                        day,
                        showDay,
                        false);

                /**
                 * 标记日期状态，包括是否有数据显示
                 */
                markDateStatus(day, state);

                days.add(state);
            }
        }

        adapter.notifyDataSetChanged();
    }

    public List<InvRepayCalendarRecordBean> getRecordsOfDay() {
        List<InvRepayCalendarRecordBean> result = new ArrayList<>();

        if (records == null || records.size() == 0) {
            return result;
        }

        // Only the first of consecutive records with the same createdAt gets createdAtGroup set.
        String createdAt = "";
        for (InvRepayCalendarRecordBean record : records) {
            // Requires a selected day matching selectedDay; before selectDate nothing matches.
            if (!matchesDate(record.createdAt, true)) {
                continue;
            }

            // 类型为 7 的记录不显示
            if (7 == record.type) {
                continue;
            }

            if (!createdAt.equals(record.createdAt)) {
                createdAt = record.createdAt;
                record.createdAtGroup = record.createdAt;
            }

            result.add(record);
        }

        return result;
    }

}
