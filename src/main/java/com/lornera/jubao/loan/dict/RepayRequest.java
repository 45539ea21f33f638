/*
 * Collects a repayment's card, mode, amounts, dates, ids, trade password and token as public,
 * mutable fields with no accessors.
 */
package com.lornera.jubao.loan.dict;

import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.model.bean.BankCard;
import java.io.Serializable;

/**
 * Repayment of the old loan screens (repay, repay now, repay success) and LoanApi's repay calls.
 */
public class RepayRequest implements Serializable {
    /**
     * Serializing this object also writes bankCard and summary, so it succeeds only if both
     * referenced types are serializable.
     */
    public BankCard bankCard;
    public String repayMode;
    public String repayType;
    public String bankName;
    public String rate;
    public String cardId;
    public String itemName;
    /**
     * Every amount here is text, so arithmetic on any of them needs parsing first.
     */
    public String repayAmount;
    public String amount;
    public String cardNo;
    public ProductSummary summary;
    public String startDate;
    public String inputAmount;
    public String mobile;
    public String tradePwd;
    public String userId;
    public String receiptId;
    public String repaymentAmount;
    public String principalAmount;
    public String token;
}
