/*
 * Gson model of one wallet record, plus the group key used for sticky month headers. getRecordTime
 * turns created_at into a month label and getSuspensionTag returns it, so records from the same
 * month share one header.
 */
package com.belvolia.jubao.jinjiao.ui.record;

import com.google.gson.annotations.SerializedName;
import com.belvolia.jubao.base.view.suspension.ISuspensionDecor;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JJRecordBean implements ISuspensionDecor{

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_DATA = 2;

    /** 标题 **/
    @SerializedName("title") public String title;

    /**
     * Boxed types let a missing key stay null. The list adapter treats a null customType as 0 and
     * skips a null cash.
     */
    @SerializedName("custom_type") public Integer customType;

    @SerializedName("custom_remark") public String customRemark;

    @SerializedName("created_at") public String createdAt;

    @SerializedName("cash") public Double cash;

    @SerializedName("bank_msg") public String bankMsg;

    /**
     * Compares the first seven characters of createdAt with the current month formatted as
     * yyyy-MM: a match gives "本月", and any other value gives those seven characters. An empty or
     * null createdAt gives "", and a non-empty one needs at least seven characters for the
     * substring.
     */
    public String getRecordTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        String today = simpleDateFormat.format(new Date());
        if (createdAt != null && createdAt.length() != 0) {
            String recordToday = createdAt.substring(0, 7);
            if (today.equals(recordToday)) {
                return "本月";
            }
            return recordToday;
        }
        return "";
    }

    @Override
    public String getSuspensionTag() {
        return getRecordTime();
    }

    /**
     * Always true, so every record takes part in header grouping.
     */
    @Override
    public boolean isShowSuspension() {
        return true;
    }
}
