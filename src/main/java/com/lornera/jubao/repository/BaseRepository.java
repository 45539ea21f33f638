/*
 * Turns an ApiResponse into a LoadResult, where only code "1000" counts as success. requestCharge
 * and toLoadResult copy the payload as it is. The overload that takes a ResultMapper goes to
 * toMappedResult, which converts the payload to another type first.
 */
package com.lornera.jubao.repository;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ApiResponse;

public class BaseRepository {

    protected <T> LoadResult<T> requestCharge(ApiResponse<T> rsp) {
        LoadResult<T> result = new LoadResult<>();
        // Any other code, including null, is a failure. rsp itself must not be null. On both paths
        // the code goes into errorCode.
        if (!"1000".equals(rsp.code)) {
            result.errorCode = rsp.code;
            // message wins over msg; msg is used only when message is null.
            result.errorMessage = rsp.message != null ? rsp.message : rsp.msg;
        } else {
            result.success = true;
            result.errorCode = rsp.code;
            result.data = rsp.data;
        }
        return result;
    }

    protected <T> LoadResult<T> toLoadResult(ApiResponse<T> rsp) {
        return requestCharge(rsp);
    }

    protected <T, K> LoadResult<T> requestCharge(ApiResponse<K> rsp, ResultMapper<T, K> mapper) {
        return toMappedResult(rsp, mapper);
    }

    protected <T, K> LoadResult<T> toMappedResult(ApiResponse<K> rsp, ResultMapper<T, K> mapper) {
        LoadResult<T> result = new LoadResult<>();
        if (!"1000".equals(rsp.code)) {
            result.errorCode = rsp.code;
            result.errorMessage = rsp.message != null ? rsp.message : rsp.msg;
        } else {
            result.success = true;
            result.errorCode = rsp.code;
            // With a null mapper or null data the result is still a success but data stays unset,
            // so convert is never called with null.
            if (mapper != null && rsp.data != null) {
                result.data = mapper.convert(rsp.data);
            }
        }
        return result;
    }

    /**
     * Converts a success payload of type K into the LoadResult's type T; toMappedResult calls it
     * at most once per response.
     */
    protected interface ResultMapper<T, K> {
        T convert(K data);
    }
}
