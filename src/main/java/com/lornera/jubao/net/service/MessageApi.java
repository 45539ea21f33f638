/*
 * Declares message-centre lookups, each taking a ProductSummary and returning a LoadResult. They
 * cover message categories, a type-filtered page of messages with index and size, one message's
 * text by id, and an internal-message bean.
 */
package com.lornera.jubao.net.service;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.message.InternalMsgBean;
import com.lornera.jubao.beans.message.MsgListBean;
import com.lornera.jubao.beans.message.MsgTypeBean;
import com.lornera.jubao.model.ProductSummary;

import java.util.List;

public interface MessageApi {

    LoadResult<List<MsgTypeBean>> fetchMsgTypes(ProductSummary profileBean);

    LoadResult<List<MsgListBean>> fetchMsgList(ProductSummary profileBean, String type, int index, int size);

    LoadResult<String> fetchMsgText(ProductSummary profileBean, String id, String msg);

    LoadResult<InternalMsgBean> fetchInternalMsg(ProductSummary profileBean);
}
