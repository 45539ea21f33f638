/*
 * Two request builders on the shared BaseApi transport. Each puts uid and the login token (plus
 * loan_uid for the status call) into a fresh map and passes it with a code, the bean type and a
 * true flag. The 6005 call expects a list of beans and the 6006 call a single bean.
 */
package com.lornera.jubao.api;

import com.lornera.jubao.beans.loan.LoanNewConfigBean;
import com.lornera.jubao.beans.loan.LoanUserInfoStatusBean;
import com.lornera.jubao.config.ApiResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoanConfigClient extends BaseApi {
    public ApiResponse<List<LoanNewConfigBean>> fetchNewConfigs(String uid, String loginToken) {
        Map<String, String> params = new HashMap<>();

        // 业务参数
        params.put("uid", uid);
        params.put("login_token", loginToken);

        return requestListWithFlag("6005", params, LoanNewConfigBean.class, true);
    }

    public ApiResponse<LoanUserInfoStatusBean> fetchUserInfoStatus(String uid, String loanUid, String loginToken) {
        Map<String, String> params = new HashMap<>();

        // 业务参数
        params.put("uid", uid);
        params.put("loan_uid", loanUid);
        params.put("login_token", loginToken);

        return requestDataWithFlag("6006", params, LoanUserInfoStatusBean.class, true);
    }
}
