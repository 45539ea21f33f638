package com.lornera.jubao.credit.model;

/**
 * Apply step 3 request (company, address, contact); fields as CreditApi.modifyUserRelation sends them.
 */
public class ModifyUserRequest {
    public String userId;
    public String addressTypeCode;
    public String provinceCode;
    public String cityCode;
    public String area;
    public String address;
    public String companyName;
    public String clientRelation;
    public String clientName;
    public String telephone;
    public String productNo;
    public String mobile;
}
