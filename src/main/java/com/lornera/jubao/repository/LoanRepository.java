/*
 * Serves loan data by delegating to a LoanConfigClient and passing each response to requestCharge
 * from BaseRepository; one shared instance comes from getInstance, which locks on every call.
 */
package com.lornera.jubao.repository;

import com.lornera.jubao.api.LoanConfigClient;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.loan.LoanNewConfigBean;
import com.lornera.jubao.beans.loan.LoanUserInfoStatusBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.net.service.LoanApi;

import java.util.List;

/**
 * 贷款数据仓库
 */
public class LoanRepository extends BaseRepository implements LoanApi {

    private LoanConfigClient loanApi;

    private static LoanRepository instance;
    private LoanRepository() {
        loanApi = new LoanConfigClient();
    }

    public static LoanRepository getInstance() {
        synchronized(LoanRepository.class){
            if(instance == null){
                instance = new LoanRepository();
            }
        }
        return instance;
    }

    @Override
    public LoadResult<List<LoanNewConfigBean>> fetchLoanConfigs(String uid, String sign) {
        return requestCharge(loanApi.fetchNewConfigs(uid, sign));
    }

    @Override
    public LoadResult<LoanUserInfoStatusBean> fetchLoanUserStatus(String uid, String sign, String time) {

        // If any of uid, sign or time is empty per CommonUtil.isEmpty, a fresh LoadResult is
        // returned and no request is made; fetchLoanConfigs has no such check.
        if(CommonUtil.isEmpty(uid) || CommonUtil.isEmpty(sign) || CommonUtil.isEmpty(time)){
            return new LoadResult<>();
        }

        return requestCharge(loanApi.fetchUserInfoStatus(uid, sign, time));
    }

}
