/*
 * Turns a LoanResult into a LoadResult: convert copies data as is, while convertMapped passes it
 * through a Converter to change its type. On both paths code and msg are copied; success and data
 * are set only when isOk is true.
 */
package com.lornera.jubao.repository;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.loan.LoanResult;

/**
 * 结果转换器
 */
public class ResultConverter {

    protected interface Converter<T,K> {
        T apply(K source);
    }

    protected <T> LoadResult<T> convert(LoanResult<T> result) {
        LoadResult<T> loadResult = new LoadResult<>();

        if(!result.isOk){
            loadResult.errorCode = result.code;
            loadResult.errorMessage = result.msg;

            return loadResult;
        }

        loadResult.success = true;
        loadResult.errorCode = result.code;
        loadResult.errorMessage = result.msg;
        loadResult.data = result.data;
        return loadResult;
    }

    /**
     * The converter runs only when it and result.data are both non-null; otherwise data stays
     * unset even though success is true. result itself must be non-null, since isOk is read first.
     */
    protected <T, K> LoadResult<T> convertMapped(LoanResult<K> result, Converter<T, K> converter){
        LoadResult<T> loadResult = new LoadResult<>();

        if(!result.isOk){
            loadResult.errorCode = result.code;
            loadResult.errorMessage = result.msg;

            return loadResult;
        }

        loadResult.success = true;
        loadResult.errorCode = result.code;
        loadResult.errorMessage = result.msg;

        if(converter != null && result.data != null){
            loadResult.data = converter.apply(result.data);
        }

        return loadResult;
    }
}
