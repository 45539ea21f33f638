/*
 * Builds LoadResults from two credit response shapes. For CreditResult the isOk flag alone decides
 * success, code and msg are copied on both paths, and data is copied only on success.
 */
package com.lornera.jubao.repository;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CreditResult;
import com.lornera.jubao.credit.model.ApiResponse;

public class CreditRepository {
    protected <T> LoadResult<T> toApiResult(CreditResult<T> rsp) {
        LoadResult<T> result = new LoadResult<>();
        if (!rsp.isOk) {
            result.errorCode = rsp.code;
            result.errorMessage = rsp.msg;
        } else {
            result.success = true;
            result.errorCode = rsp.code;
            result.errorMessage = rsp.msg;
            result.data = rsp.data;
        }
        return result;
    }

    protected <T> LoadResult<T> toApiResultFromPayload(CreditResult<T> rsp) {
        return toApiResult(rsp);
    }

    /**
     * Copies code, message and data from the credit-model ApiResponse as they are, without looking
     * at the code.
     */
    protected <T> LoadResult<T> toApiResultFromPayload(ApiResponse<T> rsp) {
        LoadResult<T> result = new LoadResult<>();
        result.errorCode = rsp.code;
        result.errorMessage = rsp.message;
        result.data = rsp.data;
        return result;
    }

}
