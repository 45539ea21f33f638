/*
 * Jackson data holder for wallet account entries and the bound bank card. Unknown JSON keys are
 * ignored at every level, so extra server fields don't break parsing. Several Java names differ
 * from their JSON keys: accountDes reads accountInstructions and cardsSatus reads appCardStatus.
 * When adding or renaming fields, match on the annotation, not the field name.
 */
package com.lornera.jubao.ui.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletInfoBean implements Serializable {
    /**
     * Stays null when the key is absent; nothing here replaces it with an empty list.
     */
    @JsonProperty("openAccountInfo")
    public List<AccountInfo> accountInfos;
    @JsonProperty("bankInfo")
    public BankInfo bankInfo;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AccountInfo implements Serializable {
        @JsonProperty("accountInstructions")
        public String accountDes;
        @JsonProperty("accountName")
        public String accountName;
        /**
         * Amounts are boxed Double and codes boxed Integer, so a missing key yields null rather
         * than zero and callers must check before unboxing.
         */
        @JsonProperty("availableAmount")
        public Double availableAmount;
        @JsonProperty("businessType")
        public Integer businessType;
        @JsonProperty("platformQuotaBig")
        public Double platformQuotaBig;
        @JsonProperty("platformQuotaBigType")
        public Integer platformQuotaBigType;
        @JsonProperty("platformQuotaSmall")
        public Double platformQuotaSmall;
        @JsonProperty("serviceCharge")
        public Double serviceCharge;
        @JsonProperty("serviceChargeStatus")
        public Integer serviceChargeStatus;
        /**
         * Carries no JsonProperty annotation and starts false on every new instance.
         */
        public boolean isChecked;
    }

    /**
     * uid is a primitive int and reads 0 when the key is absent, while every other numeric card
     * field is boxed and stays null. singleMonthLimitRecharge is the only limit held as a Double;
     * the rest are Integer.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BankInfo implements Serializable {
        /**
         * 卡用户id
         */
        @JsonProperty("uid")
        public int uid;
        /**
         * 卡银行唯一编号
         */
        @JsonProperty("bankCode")
        public String bankCode;
        /**
         * 银行LOGO
         */
        @JsonProperty("logo")
        public String logo;

        /**
         * 银行代码
         */
        @JsonProperty("ll_bank_code")
        public String llBankCode;
        /**
         * 卡号
         */
        @JsonProperty("cardNo")
        public String cardNo;
        /**
         * 单笔交易限额
         */
        @JsonProperty("singleLimitRecharge")
        public Integer singleLimitRecharge;
        /**
         * 银行名称
         */
        @JsonProperty("bankName")
        public String bankName;

        /**
         * 卡状态
         */
        @JsonProperty("account_status")
        public String accountStatus;

        /**
         * 单笔提现额
         */
        @JsonProperty("singleLimitWithdrawCash")
        public Integer singleLimitWithdrawCash;
        /**
         * 单日快捷限额
         */
        @JsonProperty("singleDayRecharge")
        public Integer singleDayRecharge;
        /**
         * 单日提现次数
         */
        @JsonProperty("singleDayWithdrawCash")
        public Integer singleDayWithdrawCash;
        /**
         * 单月限额
         */
        @JsonProperty("singleMonthLimitRecharge")
        public Double singleMonthLimitRecharge;
        /**
         * 单月提现次数
         */
        @JsonProperty("singleMonthWithdrawNums")
        public Integer singleMonthWithdrawNums;
        /**
         * 卡状态
         */
        @JsonProperty("appCardStatus")
        public String cardsSatus;
        /**
         * 银行背景色
         */
        @JsonProperty("cardBackgroundColor")
        public Integer cardBackgroundColor;
    }
}
