package com.lornera.jubao.config;

/**
 * The environment of a run on this machine: every host is the local server named by the
 * setting "jubao.api.host", e.g. http://127.0.0.1:8900 (the web, activity, wap and insurer
 * hosts can still be replaced by the domain names that server hands out), and every key is the
 * setting "jubao.api.&lt;name&gt;" (md5Salt, aesKey, aesIv, ...) that the run gives. Settings are
 * read on each call.
 */
public class LocalEnvConfig extends BaseConfig {

    public static final String PREFIX = "jubao.api.";

    private static String setting(String name) {
        return System.getProperty(PREFIX + name);
    }

    private static String host() {
        return setting("host");
    }

    @Override
    public String getJBHActivityHost() {
        return PreferenceUtils.getString("activity", host());
    }

    @Override
    public String getJBHWebHost() {
        return PreferenceUtils.getString("web", host());
    }

    @Override
    public String getJBHApiHost() {
        return host();
    }

    @Override
    public String getJBHApiMd5Salt() {
        return setting("md5Salt");
    }

    @Override
    public String getJBHApiAesKey() {
        return setting("aesKey");
    }

    @Override
    public String getJBHApiAesIv() {
        return setting("aesIv");
    }

    @Override
    public String getJBHApiName() {
        return setting("apiName");
    }

    @Override
    public String getJBHApiPwd() {
        return setting("apiPwd");
    }

    @Override
    public String getJBHWapHost() {
        return PreferenceUtils.getString("wap", host());
    }

    @Override
    public String getLoanApiHost() {
        return host() + "/gateway";
    }

    @Override
    public String getLoanMidApiHost() {
        return host() + "/loanms/";
    }

    @Override
    public String getLoanApproveApiHost() {
        return host();
    }

    @Override
    public String getCreditApiHost() {
        return host();
    }

    @Override
    public String getCreditContractApiHost() {
        return host() + "/";
    }

    @Override
    public String getCreditCommunicationApiHost() {
        return host() + "/";
    }

    @Override
    public String getBOHAIWebHost() {
        return PreferenceUtils.getString("bohaiLife", host());
    }

    @Override
    public String getWechatAppId() {
        return setting("wechatAppId");
    }

    @Override
    public String getComunnicationPublicKey() {
        return setting("comunnicationPublicKey");
    }

    @Override
    public String getCreditPublicKey() {
        return setting("creditPublicKey");
    }

    @Override
    public String getLoanPrivateKey() {
        return setting("loanPrivateKey");
    }

    @Override
    public String getLoanPublicKey() {
        return setting("loanPublicKey");
    }

    @Override
    public String getLoanAppId() {
        return setting("loanAppId");
    }

    @Override
    public String getLianLianMd5Key() {
        return setting("lianLianMd5Key");
    }

    @Override
    public String getLianLianPartner() {
        return setting("lianLianPartner");
    }

    @Override
    public String getJBHMp2pHost() {
        return host();
    }
}
