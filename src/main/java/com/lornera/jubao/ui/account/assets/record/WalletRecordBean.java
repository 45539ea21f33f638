/*
 * A Jackson-mapped wallet record that also supplies the month tag SuspensionDecoration groups rows
 * under. JSON keys map to the annotated fields, and unknown keys are ignored. typeName and
 * statusName are not read from JSON. open holds the row's expanded state for the list.
 */
package com.lornera.jubao.ui.account.assets.record;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.widget.suspension.Suspensible;

import java.text.SimpleDateFormat;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletRecordBean implements Suspensible {

    @JsonProperty("id")
    public String recordId;

    @JsonProperty("symbol")
    public Integer symbol;

    @JsonProperty("type")
    public Integer type;

    @JsonProperty("status")
    public Integer status;

    @JsonProperty("title")
    public String recordTitle;

    @JsonProperty("remark")
    public String remark;

    @JsonProperty("screen_type")
    public String screenType;

    @JsonProperty("created_at")
    public String recordTime;

    @JsonProperty("cash")
    public Double money;

    @JsonProperty("error_message")
    public String errorMessage;

    @JsonIgnore
    public String typeName;

    @JsonIgnore
    public String statusName;

    public boolean open;

    public static final int TYPE_HEADER = 1;//有header

    public static final int TYPE_DATA = 2;//有正常的数据

    public String getRecordTime() {

        // recordTime must have at least seven characters, or substring throws. Its first seven,
        // the yyyy-MM part, are compared with the current month. A match returns the this-month
        // label; otherwise the prefix itself is returned, so records from one month share a tag.
        return CommonUtil.isEmpty(recordTime) ? "" :
                (new SimpleDateFormat("yyyy-MM").format(new Date()).equals(recordTime.substring(0, 7))) ? "本月" :
                        recordTime.substring(0, 7);
    }


    /**
     * 悬停显示的 titleName
     */
    @Override
    public String getSuspensionTag() {
        return getRecordTime();
    }

    /**
     * 是否需要显示悬停Title
     *
     * @return true-显示   false-不显示
     */
    @Override
    public boolean isShowSuspension() {
        // Every record shows a header tag.
        return true;
    }


}
