package com.lornera.jubao.credit.model;

/**
 * Carrier (communication) authorisation request; fields as CreditApi.sendCommunication / sendCidCommunication read them.
 */
public class CreditCommunicationRequest {
    public String cid;
    public String mobile;
    public String name;
    public String password;
    public String sessionId;
    public String verifyCode;
    public String flag;
    public String path;
    public String authKey;
}
