/*
 * Declares two user-side loan lookups, each returning a LoadResult: one keyed by a card number
 * plus a location flag, the other by a SurveyDict.
 */
package com.lornera.jubao.net.service;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.loan.LoanBaseBean;
import com.lornera.jubao.beans.loan.LoanUserInfoAndJobBean;
import com.lornera.jubao.loan.dict.SurveyDict;

public interface LoanUserApi {

    /**
     * 获取用户信息
     */
    LoadResult<LoanUserInfoAndJobBean> fetchUserInfoAndJob(String cardNumber, boolean location);

    LoadResult<LoanBaseBean> fetchLoanBaseByEntity(SurveyDict dict);
}
