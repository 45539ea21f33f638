/*
 * Uploads raw bytes with metadata copied from an InvestRecord, using one FileUploadApi client held
 * by a single lazily built instance, and wraps the answer with the inherited toLoadResult.
 */
package com.lornera.jubao.repository;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.PostFileAttachBean;
import com.lornera.jubao.model.InvestRecord;
import com.lornera.jubao.api.FileUploadApi;
import com.lornera.jubao.net.service.ByteUploadApi;

public class FileRepository extends BaseRepository implements ByteUploadApi{

    private static ByteUploadApi instance;
    private FileUploadApi fileApi;

    public static ByteUploadApi getInstance(){
        synchronized(FileRepository.class){
            if(instance == null){
                instance = new FileRepository();
            }
        }
        return instance;
    }

    private FileRepository(){
        fileApi = new FileUploadApi();
    }

    @Override
    public LoadResult<String> uploadBytes(byte[] bytes, InvestRecord record) {
        // The record's fields map onto the upload bean as follows: description to extendName,
        // title to fileName, code to loginToken, amount to type and holder.uid to uid.
        PostFileAttachBean bean = new PostFileAttachBean();
        bean.extendName = record.description;
        bean.fileName = record.title;
        bean.loginToken = record.code;
        bean.type = record.amount;
        // record.holder must be non-null, otherwise a NullPointerException stops the call before
        // anything is uploaded.
        bean.uid = record.holder.uid;
        return toLoadResult(fileApi.uploadFile(bytes, bean));
    }
}
