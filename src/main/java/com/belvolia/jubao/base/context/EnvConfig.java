/*
 * Supplies per-environment settings as strings: base hosts for several services, the API name and
 * password, the AES key and IV and MD5 salt used to encrypt and sign requests, and keys for other
 * integrations. BaseAppContext keeps a single instance.
 */
package com.belvolia.jubao.base.context;

public interface EnvConfig {

    String getJBHActivityHost();

    String getJBHWebHost();

    String getJBHApiHost();

    String getJBHApiMd5Salt();

    String getJBHApiAesKey();

    String getJBHApiAesIv();

    String getJBHApiName();

    String getJBHApiPwd();

    String getJBHWapHost();

    String getLoanApiHost();

    String getLoanMidApiHost();

    String getLoanApproveApiHost();

    String getCreditApiHost();

    String getCreditContractApiHost();

    String getCreditCommunicationApiHost();

    String getBOHAIWebHost();

    String getWechatAppId();

    String getComunnicationPublicKey();

    String getCreditPublicKey();

    String getLoanPrivateKey();

    String getLoanPublicKey();

    String getLoanAppId();

    String getLianLianMd5Key();

    String getLianLianPartner();
}
