package com.lornera.jubao.model;

import java.io.Serializable;

/**
 * A bank card with its holder, bank, branch and area (wallet card binding and the old loan card screens).
 */
public class BankCardInfo implements Serializable {
    public String cardId;
    public String cardNo;
    public String bankCardId;
    public String accountName;
    public String accountHolder;
    public String holderName;
    public String idCardNo;
    public String mobile;
    public String bankCode;
    public String llBankCode;
    public String bankName;
    public String bankSite;
    public String siteCode;
    public String branch;
    public String openBankCode;
    public String openBankName;
    public String openBankBranch;
    public String bankArea;
    public String province;
    public String provinceName;
    public String city;
    public String cityCode;
    public String cityName;
    public String logoUrl;
    public String userName;
    public String bankNo;
    public String bankCardNo;
}
