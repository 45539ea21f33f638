/*
 * Carries card, bank, phone and card-type values for a request, along with a nested user record.
 */
package com.lornera.jubao.ui.account.open.multiple;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class MultiAuthRequestBean implements Serializable {
    public UserBean userInfo;
    /** 银行卡号 */
    public String cardNo;
    public String bankCode;
    /** 手机号码 */
    public String mobile;
    /**
     * 卡类型
     */
    public Integer cardType;

    public static class UserBean implements Serializable {
        @JsonProperty("true_name")
        String true_name;
        @JsonProperty("card_number")
        String card_number;
    }
}
