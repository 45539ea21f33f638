package com.lornera.jubao.model.bean;

import java.io.Serializable;

/**
 * A repay card of the old loan screens (card lists, repay, unbind), as LoanServiceImpl converts
 * the loan API's card into it.
 */
public class BankCard implements Serializable {
    public String cardId;
    public String cardNo;
    public String bankName;
    public String bankNo;
    public String bankLogo;
    public String bankMobile;
    public Double onceLimit;
    public Double monthLimit;
    public Double dayLimit;
    public String auStatus;
    public String isMainCard;
    public String isRepaymentCard;
    public String status;
    public String userName;
    public String cardType;
    public String bindStatus;
    public boolean isSelected;
}
