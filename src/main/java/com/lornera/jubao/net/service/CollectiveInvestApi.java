/*
 * Declares the collective investment calls: listing products page by page, placing an investment,
 * and reading orders, per-order detail and results. Each method takes a ProductSummary first and
 * returns its payload in a LoadResult, so callers check that wrapper before using the bean or
 * list. Order ids passed to fetchCollectiveDetail and fetchCollectiveResult are plain Strings
 * supplied by the caller.
 */
package com.lornera.jubao.net.service;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.beans.collective.InvMyInvestCollectiveOrdersBean;
import com.lornera.jubao.beans.collective.InvMyInvestCollectiveResultBean;
import com.lornera.jubao.beans.collective.InvMyInvestOrderSmartBean;
import com.lornera.jubao.beans.collective.InvProductCollectiveBean;
import com.lornera.jubao.beans.collective.InvProductCollectiveDetailAllBean;
import com.lornera.jubao.model.ProductSummary;

import java.util.List;

public interface CollectiveInvestApi {
    LoadResult<List<InvMyInvestOrderSmartBean>> fetchSmartOrders(ProductSummary summary, int status);

    LoadResult<List<InvProductCollectiveBean>> fetchCollectiveProducts(ProductSummary summary, int pageNum,int pageSize);

    /**
     * money is a boxed Double, so a null can be passed at compile time.
     */
    LoadResult<UrlBean> requestCollectiveInvest(ProductSummary summary, Double money,String productCode);

    LoadResult<InvMyInvestCollectiveOrdersBean> fetchCollectiveOrders(ProductSummary summary, String productCode);

    /**
     * index travels as a separate int next to the String orderId.
     */
    LoadResult<InvProductCollectiveDetailAllBean> fetchCollectiveDetail(ProductSummary summary, String orderId,int index);

    LoadResult<InvMyInvestCollectiveResultBean> fetchCollectiveResult(ProductSummary summary, String orderId);
}
