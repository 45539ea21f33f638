/*
 * Reads, updates and submits a loan user's personal and job details through LoanApiClient.execute.
 * Write calls return the bare LoanBaseBean status. The two read calls parse a
 * DomainLoanUserInfoAndJobBean wrapper, then copy its status and its inner LoanUserInfo into a
 * LoanUserInfoAndJobBean result.
 */
package com.lornera.jubao.api;

import com.lornera.jubao.beans.loan.DomainLoanUserInfoAndJobBean;
import com.lornera.jubao.beans.loan.LoanBaseBean;
import com.lornera.jubao.beans.loan.LoanResult;
import com.lornera.jubao.beans.loan.LoanUserInfoAndJobBean;

import java.util.HashMap;
import java.util.Map;

public class LoanUserInfoClient extends LoanApiClient {
    /**
     * RecentlyAddress, RelationName, WorkUnit and WorkEmail must be non-null, or trim throws
     * before any request is sent. Other fields may be null or empty; buildSignContent then leaves
     * them out of the signed content.
     */
    public LoanResult<LoanBaseBean> updateUserInfoAndJob(LoanUserInfoAndJobBean userInfoAndJob) {
        Map<String, String> params = new HashMap<>();

        params.put("userId", userInfoAndJob.UserId);
        params.put("userName", userInfoAndJob.UserName);
        params.put("idNo", userInfoAndJob.IdNo);
        params.put("provinceCode", userInfoAndJob.ProvinceCode);
        params.put("cityCode", userInfoAndJob.CityCode);
        params.put("districtCode", userInfoAndJob.DistrictCode);
        params.put("recentlyAddress", userInfoAndJob.RecentlyAddress.trim());
        params.put("relationName", userInfoAndJob.RelationName.trim());
        params.put("isFinish", userInfoAndJob.isFinish);
        params.put("relationType", userInfoAndJob.RelationType);
        params.put("relationPhone", userInfoAndJob.RelationPhone);
        params.put("workUnit", userInfoAndJob.WorkUnit.trim());
        params.put("workEmail", userInfoAndJob.WorkEmail.trim());

        return execute("LOA3004019", params, LoanBaseBean.class);
    }

    /**
     * Status is copied even when the call fails. data stays null when the call fails or the
     * wrapper has no LoanUserInfo, so callers must check data as well as isOk.
     */
    public LoanResult<LoanUserInfoAndJobBean> fetchUserInfoAndJob(String userId) {
        LoanResult<LoanUserInfoAndJobBean> result = new LoanResult<>();
        Map<String, String> params = new HashMap<>();

        params.put("userId", userId);

        LoanResult<DomainLoanUserInfoAndJobBean> baseResult = execute("LOA3004015", params, DomainLoanUserInfoAndJobBean.class);
        result.isOk = baseResult.isOk;
        result.msg = baseResult.msg;
        result.code = baseResult.code;

        if (baseResult.data != null && baseResult.data.LoanUserInfo != null) {
            result.data = baseResult.data.LoanUserInfo;
        }

        return result;
    }

    /**
     * Only UserId from the bean is sent; every other field of it is ignored.
     */
    public LoanResult<LoanBaseBean> submitUserInfoAndJob(LoanUserInfoAndJobBean userInfoAndJob) {
        Map<String, String> params = new HashMap<>();

        params.put("userId", userInfoAndJob.UserId);

        return execute("LOA3004022", params, LoanBaseBean.class);
    }

    /**
     * Same unwrapping as fetchUserInfoAndJob, but against method LOA3004023.
     */
    public LoanResult<LoanUserInfoAndJobBean> fetchUserJobInfo(String userId) {
        LoanResult<LoanUserInfoAndJobBean> result = new LoanResult<>();
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);

        LoanResult<DomainLoanUserInfoAndJobBean> temp = execute("LOA3004023", params, DomainLoanUserInfoAndJobBean.class);

        result.isOk = temp.isOk;
        result.msg = temp.msg;
        result.code = temp.code;
        if (temp.data != null && temp.data.LoanUserInfo != null) {
            result.data = temp.data.LoanUserInfo;
        }

        return result;
    }
}
