/*
 * Builds the loan service endpoint URLs once, when the class is first loaded, by appending fixed
 * paths to the host from ApiConfig.
 */
package com.lornera.jubao.credit;

import com.lornera.jubao.config.ApiConfig;

public class CreditUrls {
    /**
     * The host is joined to each path with no separator added, so it must end with one.
     * Reassigning this field later does not change the final URLs already built.
     */
    public static String loanMidApiHost = ApiConfig.getInstance().getLoanMidApiHost();
    public final static String cityQueryUrl = loanMidApiHost + "loanms10001/cityQuery";
    public final static String startQueryUrl = loanMidApiHost + "loanms10001/startQuery";
    public final static String resetUrl = loanMidApiHost + "loanms10001/reset";
    public final static String checkUserInfoUrl = loanMidApiHost + "loanms10001/checkUserInfo";
    public final static String loginConditionUrl = loanMidApiHost + "loanms10001/loginCondition";
    public final static String authCodeUrl = loanMidApiHost + "loanms10001/authCode";
    public final static String doTaskUrl = loanMidApiHost + "loanms10001/doTask";
    public final static String createTaskUrl = loanMidApiHost + "loanms10001/createTask";
    public final static String authCodeStatusUrl = loanMidApiHost + "loanms10001/authCodeStatus";
    public final static String androidCreditScanUrl = loanMidApiHost + "loanms10002/androidCreditScan";
    public final static String insuranceStatusUrl = loanMidApiHost + "loanms10003/insuranceStatus";
}
