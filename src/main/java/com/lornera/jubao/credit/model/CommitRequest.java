package com.lornera.jubao.credit.model;

/**
 * Credit application commit; fields as CreditApi.updateCredit sends them, plus the device data the screens fill.
 */
public class CommitRequest {
    public String userId;
    public String productId;
    public String deviceOs;
    public String operatingSystem;
    public String combinationType;
    public String creditProductType;
    public String token;
    public String commitType;
    public String phoneId;
    public String brandId;
    public String phoneModel;
    public String version;
}
