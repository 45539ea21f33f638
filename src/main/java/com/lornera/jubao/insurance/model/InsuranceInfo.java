/*
 * Holds one insurance record whose start and end times arrive as strings and are parsed into Date
 * values only when read. The status code is an Integer, so it may be null, and getStatusName turns
 * it into a display label.
 */
package com.lornera.jubao.insurance.model;

import com.lornera.jubao.util.CommonUtil;

import java.util.Date;

public class InsuranceInfo {
    public String id;
    public String name;
    public String code;
    public Double amount;
    public Integer status;
    /**
     * Kept as raw text, so each getter call parses it again with the pattern "yyyy-MM-dd HH:mm:ss"
     * and the text must follow that layout.
     */
    private String startTime;
    private String endTime;

    public Date getStartTime() {
        return CommonUtil.parseDate(startTime, "yyyy-MM-dd HH:mm:ss");
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return CommonUtil.parseDate(endTime, "yyyy-MM-dd HH:mm:ss");
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Starts from an empty string and replaces it only for codes 1 through 11, so a null status or
     * a code such as 0 or 12 yields the empty string.
     */
    public String getStatusName() {
        String statusName = "";
        if (status != null) {
            switch (status) {
                case 1:
                    statusName = "待核保";
                    break;
                case 2:
                    statusName = "待支付";
                    break;
                case 3:
                    statusName = "已承保";
                    break;
                case 4:
                    statusName = "承保失败";
                    break;
                case 5:
                    statusName = "退保中";
                    break;
                case 6:
                    statusName = "已退保";
                    break;
                case 7:
                    statusName = "核保失败";
                    break;
                case 8:
                    statusName = "已支付";
                    break;
                case 9:
                    statusName = "已退款";
                    break;
                case 10:
                    statusName = "已关闭";
                    break;
                case 11:
                    statusName = "退保失败";
                    break;
            }
        }
        return statusName;
    }
}
