package com.lornera.jubao.model.bean;

import java.io.Serializable;

/**
 * A bank card of the old loan screens (card lists, repay, unbind) and of the loan API requests.
 */
public class BankCard implements Serializable {
    public String cardId;
    public String cardNo;
    public String bankName;
    public String bankCode;
    public String logoUrl;
    public String iconUrl;
    public String mobile;
    public String singleLimit;
    public String dailyLimit;
    public String dayLimit;
    public String status;
    public String cardType;
    public String authFlag;
    public String bindStatus;
    public boolean isSelected;
    public String userName;
    public String bankNo;
    public String bankCardNo;
}
