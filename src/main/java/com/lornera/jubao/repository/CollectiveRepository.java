/*
 * Serves collective-investment data by delegating each CollectiveInvestApi interface method to one
 * com.lornera.jubao.api.CollectiveInvestApi client. Each client response is passed to
 * requestCharge, inherited from BaseRepository, to get a LoadResult. Callers share one instance
 * through getInstance, and the constructor builds the client once, so every call goes through the
 * same client.
 */
package com.lornera.jubao.repository;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.beans.collective.InvMyInvestCollectiveOrdersBean;
import com.lornera.jubao.beans.collective.InvMyInvestCollectiveResultBean;
import com.lornera.jubao.beans.collective.InvMyInvestOrderSmartBean;
import com.lornera.jubao.beans.collective.InvProductCollectiveBean;
import com.lornera.jubao.beans.collective.InvProductCollectiveDetailAllBean;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.net.service.CollectiveInvestApi;

import java.util.List;

/**
 * 集体投资数据仓库
 */
public class CollectiveRepository extends BaseRepository implements CollectiveInvestApi {

    /**
     * Written fully qualified because its simple name clashes with the implemented interface
     * net.service.CollectiveInvestApi.
     */
    private com.lornera.jubao.api.CollectiveInvestApi collectiveApi;
    private static CollectiveRepository instance;

    private CollectiveRepository() {
        collectiveApi = new com.lornera.jubao.api.CollectiveInvestApi();
    }

    public static CollectiveRepository getInstance() {
        // The lock is taken on every call, so two threads calling for the first time at once
        // cannot both see null and build two instances.
        synchronized(CollectiveRepository.class){
            if(instance == null){
                instance = new CollectiveRepository();
            }
        }
        return instance;
    }

    @Override
    public LoadResult<List<InvMyInvestOrderSmartBean>> fetchSmartOrders(ProductSummary product, int cursor) {
        return requestCharge(collectiveApi.listCollectiveOrders(product,cursor));
    }

    @Override
    public LoadResult<List<InvProductCollectiveBean>> fetchCollectiveProducts(ProductSummary product, int type, int cursor) {
        // Page size is 10 by default and type 1 lowers it to 3: type 1 at cursor 0 asks for 3
        // projects, while type 2 asks for 10.
        int pageSize = 10;

        // 类型 1 每页只取 3 条
        if(1 == type){
            pageSize = 3;
        }

        return requestCharge(collectiveApi.listCollectiveProjects(
                product, type, cursor, pageSize));
    }

    @Override
    public LoadResult<UrlBean> requestCollectiveInvest(
            ProductSummary product, Double money, String voucherNum) {
        return requestCharge(collectiveApi.payCollective(product,money,voucherNum));
    }

    @Override
    public LoadResult<InvMyInvestCollectiveOrdersBean> fetchCollectiveOrders(ProductSummary product, String gid) {
        return requestCharge(collectiveApi.getCollectiveOrderDetail(product, gid));
    }

    @Override
    public LoadResult<InvProductCollectiveDetailAllBean> fetchCollectiveDetail(ProductSummary product, String pid, int cursor) {
        // The page size here is fixed at 10 and does not depend on any type.
        return requestCharge(collectiveApi.getCollectiveDetail(product, pid, cursor, 10));
    }

    @Override
    public LoadResult<InvMyInvestCollectiveResultBean> fetchCollectiveResult(ProductSummary product, String oid) {
        return requestCharge(collectiveApi.getCollectiveInvestResults(product, oid));
    }

}
