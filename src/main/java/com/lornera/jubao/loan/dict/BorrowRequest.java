/*
 * Collects one borrow application as public, mutable fields with no accessors, so any code that
 * holds the object can change any value.
 */
package com.lornera.jubao.loan.dict;

import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.model.BankCardInfo;
import java.io.Serializable;

/**
 * Borrow application of the old loan borrow screen and LoanApi's borrow call.
 */
public class BorrowRequest implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or
     * removing a field makes earlier serialized copies fail with InvalidClassException.
     */
    public ProductSummary productSummary;
    public BankCardInfo bankCard;
    /**
     * A boxed Integer, where null means unset. Unboxing a null repayType or idKind into an int
     * throws NullPointerException.
     */
    public Integer repayType;
    public String idNumber;
    public String applyType;
    public String adjust;
    public String amount;
    public String creditorId;
    public String productId;
    public String endDate;
    public String periodType;
    public String term;
    public String accountId;
    public String tradePwd;
    public String orgId;
    public String userId;
    public String mobile;
    public Integer idKind;
    public String idNo;
    public String revOrderId;
    public String money;
    public String password;
    public String loanPurpose;
    public String userOrderId;
    public String idCard;
    public String token;
}
