/*
 * Jackson model of one bank card. It extends SelectableBean, so card lists can carry whatever
 * state that base provides alongside the mapped fields.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.model.SelectableBean;

/**
 * 单个银行卡
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BankCardInfoPojo extends SelectableBean {

    @JsonProperty("bankLogo")
    public String bankLogo;

    @JsonProperty("accountName")
    public String accountName;
    @JsonProperty("account")
    public String account;
    @JsonProperty("status")
    public String status;
    /**
     * The key is spelled openBrankCode, and only that spelling fills this field.
     */
    @JsonProperty("openBrankCode")
    public String openBrankCode;
    @JsonProperty("branchName")
    public String branchName;

    @JsonProperty("resourceId")
    public String resourceId;

    /**
     * Both limits are Strings, so callers must parse them before comparing amounts. A non-numeric
     * or null value would then surface at parse time.
     */
    @JsonProperty("dailyLimitAmount")
    public String dailyLimitAmount;
    @JsonProperty("limitAmount")
    public String limitAmount;

    @JsonProperty("bankLogoColor")
    public String bankLogoColor;
    @JsonProperty("relationMobile")
    public String relationMobile;
    @JsonProperty("bindCardFlag")
    public String bindCardFlag;
}
