/*
 * Serializable bag of public fields for the card bind and query calls, with no behaviour; each
 * field is set and read directly.
 */
package com.lornera.jubao.request;

import com.lornera.jubao.model.ProductSummary;
import java.io.Serializable;

/**
 * Binding (or querying) a repay card on the old loan screens; fields as those screens and LoanApi use them.
 */
public class BankCardBindRequest implements Serializable {
    /**
     * Card number, holder, bank and region are each held under several separate fields (for
     * example cardNo, bankCardNo, accountCardNo); setting one leaves the others unset.
     */
    public String cardNo;
    public String holderName;
    public String accountHolder;
    /**
     * The two ProductSummary fields are the only ones that are not String.
     */
    public ProductSummary summary;
    public ProductSummary userSummary;
    public String openBankBranch;
    public String openBankName;
    public String openBankCode;
    public String bankCode;
    public String bankName;
    public String idCardNo;
    public String mobile;
    public String bankArea;
    public String accountCardNo;
    public String bindType;
    public String sourceType;
    public String cardType;
    public String cityName;
    public String provinceName;
    public String province;
    public String city;
    public String cityCode;
    public String branch;
    public String keyword;
    public String type;
    public String productNo;
    public String userNo;
    public String bankCardId;
    public String userId;
    public String bankCardNo;
    public String bankNo;
    public String openAccountCity;
    public String bankBranch;
    public String operateType;
    public String authorizeStatus;
}
