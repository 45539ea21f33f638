/*
 * Wraps the message API client for message types, paged message lists, marking a message read and
 * fetching the notice. It hands each call's outcome to the inherited requestCharge to build a
 * LoadResult. A single instance is created lazily and given out through the MessageApi service
 * interface.
 */
package com.lornera.jubao.repository;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.message.InternalMsgBean;
import com.lornera.jubao.beans.message.MsgListBean;
import com.lornera.jubao.beans.message.MsgTypeBean;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.net.service.MessageApi;

import java.util.List;

public class MessageRepository extends BaseRepository implements MessageApi {

    private static MessageApi instance;

    private com.lornera.jubao.api.MessageApi messageApi;

    private MessageRepository() {
        messageApi = new com.lornera.jubao.api.MessageApi();
    }

    /**
     * Creation happens under a class lock, so concurrent first calls still produce only one
     * instance.
     */
    public static MessageApi getInstance() {
        synchronized (DepositoryRepository.class) {
            if (instance == null) {
                instance = new MessageRepository();
            }
            return instance;
        }
    }

    @Override
    public LoadResult<List<MsgTypeBean>> fetchMsgTypes(ProductSummary product) {
        return requestCharge(messageApi.getMessageTypes(product));
    }

    @Override
    public LoadResult<List<MsgListBean>> fetchMsgList(ProductSummary product, String id, int type, int page) {
        return requestCharge(messageApi.getMessageList(product, id, type, page));
    }

    /**
     * Calls markMessageRead with the message id and scene, and returns its string result.
     */
    @Override
    public LoadResult<String> fetchMsgText(ProductSummary product, String msgId, String scene) {
        return requestCharge(messageApi.markMessageRead(product, msgId, scene));
    }

    @Override
    public LoadResult<InternalMsgBean> fetchInternalMsg(ProductSummary product) {
        return requestCharge(messageApi.getNotice(product));
    }
}
