/*
 * Supplies the test-environment values behind the BaseConfig getters: API hosts, signing and
 * encryption material, app ids and keys. Most secret values are kept as dash-separated number
 * strings. CryptoUtils.decode turns each one into text once, while the class is initialized, and
 * the getters then return those cached strings. Several host getters instead call PreferenceUtils
 * on every call, passing a key and a default URL, so a value stored under that key can change a
 * host at run time. The other hosts are fixed literals, and two getters add a path suffix to the
 * host they look up.
 */
package com.lornera.jubao.config;

import com.lornera.jubao.util.CryptoUtils;

public class TestEnvConfig
        extends BaseConfig {

    /**
     * Static initializers run top to bottom once per class load. If any decode call throws, class
     * initialization fails and every later use of TestEnvConfig fails with it.
     */
    private static String apiMd5Salt = CryptoUtils.decode("49-42-97-57-85-101-93-54-54-126-84-88-83-42-73-76");
    private static String apiAesKey = CryptoUtils.decode("50-74-108-58-42-68-79-79-85-86-56-40-123-116-49-49");
    private static String apiAesIv = CryptoUtils.decode("49-75-126-97-65-69-72-105-123-121-120-102-88-68-102-52");
    private static String apiName = CryptoUtils.decode("97-110-100-114-111-105-100");
    private static String apiPwd = CryptoUtils.decode("106-98-104-57-56-55");
    private static String lianLianPartner = CryptoUtils.decode("50-48-49-52-48-56-48-55-49-48-48-48-48-48-49-53-52-51");
    /**
     * The two literals are joined at compile time into one dash-separated string, so decode
     * receives a single argument.
     */
    private static String lianLianMd5Key = CryptoUtils.decode("50-48-49-52-48-56-48-55-49-48-48-48-48-48-49-53-52-51-116" +
            "-101-115-116-95-50-48-49-52-48-56-49-50");
    private static String wechatAppId = CryptoUtils.decode("119-120-53-51-54-99-101-51-100-101-48-101-53-50-102-51-48-53");
    private static String loanAppId = CryptoUtils.decode("52-52-50-49-50-51-57-55-48-48-54-54-53-49-51-57-50");
    private static String loanPrivateKey = CryptoUtils.decode("77-73-73-67-100-103-73-66-65-68-65-78-66-103-107-113-104-107-105-71-57-119-48-66-65-81-69-70-65-65-83-67-65-109-65-119-103-103-74-99-65-103-69-65-65-111-71-66-65-73-109-98-52-43-50-51-115-77-110-84-79-50-102-52-47-68-114-90-108-78-114-87-55-85-49-75-76-111-122-53-114-47-79-110-81-115-102-78-51-114-74-115-110-72-53-47-107-75-101-122-78-53-104-80-82-98-47-90-86-108-85-55-52-107-57-84-54-55-89-78-69-80-70-72-49-51-70-81-89-53-113-100-56-117-80-82-51-106-117-121-120-83-67-112-108-109-85-106-71-117-115-83-122-69-121-121-87-102-74-85-113-81-76-81-89-97-110-121-71-66-115-74-77-67-118-54-111-71-112-48-100-109-103-118-72-98-80-105-74-100-106-107-68-47-108-106-66-49-97-113-109-83-114-101-48-117-68-119-57-86-108-80-82-98-48-104-47-79-68-80-65-103-77-66-65-65-69-67-103-89-65-75-102-88-118-79-114-50-89-109-118-74-101-87-119-89-66-89-55-67-86-81-50-88-109-86-110-115-89-86-115-83-77-99-113-43-43-72-85-56-90-97-83-55-86-83-88-49-56-106-113-97-72-102-86-111-117-50-113-70-98-81-103-74-81-114-47-47-88-69-70-120-76-110-107-100-90-50-113-79-52-117-53-48-79-81-120-84-120-112-104-68-90-98-66-71-80-106-90-76-122-119-89-54-54-74-120-120-100-53-121-109-108-109-88-76-77-113-119-52-73-56-103-119-68-118-72-47-77-108-73-78-101-109-88-101-88-71-122-122-71-82-115-72-57-98-120-47-88-71-88-103-107-49-50-99-73-101-119-89-53-84-80-70-100-108-75-117-119-66-52-81-74-66-65-79-100-87-108-81-75-100-103-54-76-108-103-89-47-55-43-43-117-97-80-112-97-105-109-55-79-89-114-54-84-79-85-78-114-90-114-65-83-77-83-105-73-115-80-75-78-116-76-97-77-82-107-121-48-81-110-69-109-120-77-80-85-48-53-67-84-86-57-68-56-43-47-52-56-65-78-97-68-117-80-70-109-103-118-85-115-67-81-81-67-89-82-49-115-54-116-52-109-101-97-53-57-75-73-118-110-72-105-69-85-111-43-88-56-100-104-76-82-114-112-113-82-104-89-55-120-117-85-57-90-83-102-118-121-103-78-118-110-110-100-68-97-87-117-112-106-118-108-79-69-80-81-81-73-50-81-104-101-70-106-72-109-118-47-108-74-55-75-56-83-50-81-48-119-78-65-107-66-74-98-78-105-48-48-77-118-85-75-121-89-90-84-106-66-105-85-106-50-108-85-65-48-57-84-113-119-74-69-104-98-108-114-52-115-67-107-111-105-66-71-105-116-81-55-55-107-53-100-98-50-82-52-121-68-72-51-118-54-99-66-87-75-89-77-110-82-111-107-112-86-73-106-82-100-52-99-99-85-106-54-88-110-76-65-107-69-65-105-118-110-48-120-79-51-107-53-51-83-74-100-47-118-98-119-115-77-88-101-52-72-90-66-88-79-114-120-101-80-99-101-104-87-119-84-51-67-115-86-98-89-88-107-90-69-98-71-113-88-120-102-68-98-111-104-82-57-51-70-53-106-90-68-47-80-90-121-56-83-99-43-111-89-57-101-76-82-70-88-54-75-106-115-81-74-65-98-85-86-51-57-52-43-115-102-43-89-86-76-88-43-112-75-77-83-119-111-113-107-105-84-90-68-88-120-71-122-107-74-53-116-57-119-47-88-111-81-86-54-66-48-101-57-76-86-104-50-77-57-53-100-101-89-113-109-84-89-97-47-99-110-65-68-86-71-122-110-83-97-73-79-120-66-43-85-73-68-65-105-101-51-81-61-61");
    private static String loanPublicKey = CryptoUtils.decode("77-73-71-102-77-65-48-71-67-83-113-71-83-73-98-51-68-81-69-66-65-81-85-65-65-52-71-78-65-68-67-66-105-81-75-66-103-81-67-74-109-43-80-116-116-55-68-74-48-122-116-110-43-80-119-54-50-90-84-97-49-117-49-78-83-105-54-77-43-97-47-122-112-48-76-72-122-100-54-121-98-74-120-43-102-53-67-110-115-122-101-89-84-48-87-47-50-86-90-86-79-43-74-80-85-43-117-50-68-82-68-120-82-57-100-120-85-71-79-97-110-102-76-106-48-100-52-55-115-115-85-103-113-90-90-108-73-120-114-114-69-115-120-77-115-108-110-121-86-75-107-67-48-71-71-112-56-104-103-98-67-84-65-114-43-113-66-113-100-72-90-111-76-120-50-122-52-105-88-89-53-65-47-53-89-119-100-87-113-112-107-113-51-116-76-103-56-80-86-90-84-48-87-57-73-102-122-103-122-119-73-68-65-81-65-66");
    /**
     * Unlike the fields above, creditPublicKey and comunnicationPublicKey are plain literals that
     * the getters return without decoding.
     */
    private static String creditPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC+0OhbWm8/9q3LAJHvCp4Zq1xrGVWzDDtGXoVewBQno88JymEmSu5nGyojJyrJKlLxA8X6hKrZdFN8THkja2UdiHHsyvOK3jus9XpBFFRkDmvWSs8XCpWBfmjQ3pIXKzX+aRBbAMXv54diRCQ3VT8qqTbcflALwbiTytZguKoX6QIDAQAB";
    private static String comunnicationPublicKey = "E194D29C5078477F91005D48AAD6F002";

    @Override
    public String getJBHWebHost() {
        // The first argument is the preference key and the second is the default URL. The lookup
        // runs on every call, so a changed preference takes effect on the next call without a
        // restart.
        return PreferenceUtils.getString("web", "https://www.staging.example");
    }

    @Override
    public String getJBHActivityHost() {
        return PreferenceUtils.getString("activity", "https://activity.staging.example");
    }

    @Override
    public String getJBHWapHost() {
        return PreferenceUtils.getString("wap", "https://m.portal.example");
    }

    @Override
    public String getJBHApiHost() {
        // Fixed literal with no preference key, unlike the web, activity and wap hosts.
        return "https://api.staging.example";
    }

    @Override
    public String getJBHApiMd5Salt() {
        // Returns the string decoded during class initialization; no decoding happens per call.
        return apiMd5Salt;
    }

    @Override
    public String getJBHApiAesKey() {
        return apiAesKey;
    }

    @Override
    public String getJBHApiAesIv() {
        return apiAesIv;
    }

    @Override
    public String getJBHApiName() {
        return apiName;
    }

    @Override
    public String getJBHApiPwd() {
        return apiPwd;
    }

    @Override
    public String getLianLianPartner() {
        return lianLianPartner;
    }

    @Override
    public String getLianLianMd5Key() {
        return lianLianMd5Key;
    }

    @Override
    public String getWechatAppId() {
        return wechatAppId;
    }

    @Override
    public String getLoanAppId() {
        return loanAppId;
    }

    @Override
    public String getLoanPrivateKey() {
        return loanPrivateKey;
    }

    @Override
    public String getLoanPublicKey() {
        return loanPublicKey;
    }

    @Override
    public String getLoanApiHost() {
        return PreferenceUtils.getString("loanApi", "https://loan-gateway.test.example") + "/gateway";
    }

    @Override
    public String getLoanApproveApiHost() {
        return "https://auth.pre.example";
    }

    @Override
    public String getBOHAIWebHost() {
        return PreferenceUtils.getString("bohaiLife", "https://insurer-uat.example");
    }

    @Override
    public String getLoanMidApiHost() {
        return PreferenceUtils.getString("loanMs", "https://loan-ms.pre.example")+"/loanms/";
    }

    @Override
    public String getCreditApiHost() {
        // Returns a complete endpoint, with port and file path, over plain http rather than a bare
        // base host.
        return "http://203.0.113.10:8081/app/dojson.json";
    }

    @Override
    public String getCreditPublicKey() {
        return creditPublicKey;
    }

    @Override
    public String getCreditContractApiHost() {
        // Ends in a slash, forming a directory URL under static/upload/contract.
        return "http://203.0.113.20:9000/static/upload/contract/";
    }

    @Override
    public String getCreditCommunicationApiHost() {
        // Ends in an underscore rather than a slash, so the result is a name prefix rather than a
        // complete URL.
        return "https://10.70.69.138:8443/operator_mobile_info_";
    }

    @Override
    public String getComunnicationPublicKey() {
        return comunnicationPublicKey;
    }

    /**
     * Fixed literal, not read from preferences.
     */
    @Override
    public String getJBHMp2pHost() {
        return "https://p2p.test.example";
    }
}
