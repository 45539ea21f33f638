package com.lornera.jubao.model.account;

import java.io.Serializable;

/**
 * The credit account of the signed-in user (ProductInfo.owner): the ids the credit server knows
 * the user by, the credit product applied for and the device it was applied from. The credit
 * screens and CreditApi read it under the names model.credit.CreditAccount, model.request /
 * model.user / net.request / user.account / user.model AccountRequest.
 */
public class AccountRequest implements Serializable {
    public String userId;
    public String userNo;
    public String customerId;
    public String accountId;
    public String accountCode;
    public String id;
    public String productId;
    public String productNo;
    public String status;
    public String productCombinationTypeCode;
    public String certificateNo;
    public String certificateKindCode;
    public String deviceToken;
    public String mobile;
    public String phoneId;
    public String brandId;
    public String phoneModel;
    public String guideId;
    public String creditStatus;
    public String token;
}
