/*
 * Declares loan lookups: configuration options for an amount and investTime, and a user's status
 * for a phone, amount and investTime, all passed as Strings.
 */
package com.lornera.jubao.net.service;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.loan.LoanNewConfigBean;
import com.lornera.jubao.beans.loan.LoanUserInfoStatusBean;

import java.util.List;

public interface LoanApi {
    LoadResult<List<LoanNewConfigBean>> fetchLoanConfigs(String amount, String investTime);

    LoadResult<LoanUserInfoStatusBean> fetchLoanUserStatus(String phone, String amount, String investTime);
}
