/*
 * Uploads a byte array tied to an InvestRecord and returns a String LoadResult.
 */
package com.lornera.jubao.net.service;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.model.InvestRecord;

public interface ByteUploadApi {
    LoadResult<String> uploadBytes(byte[] content,InvestRecord record);
}
