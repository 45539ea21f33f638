/*
 * Declares investment calls across several product kinds: filters and sort options, investment
 * lists and records, reinvest editing, repayment plans and calendars, redemption, transfer
 * details, insurance orders and surrender, and recommendations. Most take a ProductSummary first
 * and name an item by a String productCode; others use OrderInfo, ProductInfo or CardBindRequest.
 * Every result is a LoadResult around a bean, list or String. The GurSurrenderBean that
 * fetchSurrenderInfo returns is the type submitSurrender takes, and requestRedeem and submitRedeem
 * share productCode and p4.
 */
package com.lornera.jubao.net.service;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.ActAssetrecordTypeBean;
import com.lornera.jubao.beans.InvMyInsureDetailBean;
import com.lornera.jubao.beans.InvMyInvestDetailBean;
import com.lornera.jubao.beans.InvMyInvestDetailRepayPlanBean;
import com.lornera.jubao.beans.InvMyInvestEditReinvestBean;
import com.lornera.jubao.beans.InvMyInvestHalfMonthBean;
import com.lornera.jubao.beans.InvMyInvestMonthDetailBean;
import com.lornera.jubao.beans.InvMyInvestNewMonthRedeemDetailBean;
import com.lornera.jubao.beans.InvMyInvestNewMonthRedeemRequestBean;
import com.lornera.jubao.beans.InvMyInvestNewMonthRedeemResultBean;
import com.lornera.jubao.beans.InvMyInvestProfileBean;
import com.lornera.jubao.beans.InvMyReinvestListBean;
import com.lornera.jubao.beans.InvMyTransferInfoBean;
import com.lornera.jubao.beans.InvProductDetailBean;
import com.lornera.jubao.beans.InvRepayCalendarAllBean;
import com.lornera.jubao.beans.InvRepayPlanBean;
import com.lornera.jubao.beans.InvTransferProductDetailBean;
import com.lornera.jubao.beans.P2PFilterBean;
import com.lornera.jubao.beans.investment.InsureOrderDetailBean;
import com.lornera.jubao.beans.investment.ProductSortBean;
import com.lornera.jubao.beans.month.InvNewMonthOrderDetailBean;
import com.lornera.jubao.insurance.model.InsuranceDetail;
import com.lornera.jubao.insurance.model.InsuranceInfo;
import com.lornera.jubao.insurance.model.InsuranceList;
import com.lornera.jubao.insurance.model.ProductItem;
import com.lornera.jubao.model.InvestDetailInfo;
import com.lornera.jubao.model.InvestProduct;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.request.CardBindRequest;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.request.OrderInfo;
import com.lornera.jubao.ui.investment.insurance.order.detail.surrender.GurSurrenderBean;
import com.lornera.jubao.ui.investment.insurance.order.detail.surrender.SurrenderSuccessBean;
import com.lornera.jubao.ui.investment.recommend.bean.RecommendBean;
import com.lornera.jubao.ui.investment.stable.detail.InvestIncomeAmountBean;
import com.lornera.jubao.ui.investment.stable.order.InvMyInvestRepayPlanBean;
import com.lornera.jubao.ui.investment.transfer.detail.plan.DelayPayPlanBean;

import java.math.BigDecimal;
import java.util.List;

public interface InvestApi {
    LoadResult<List<P2PFilterBean>> fetchP2pFilters();
    LoadResult<List<ProductSortBean>> fetchProductSorts(int arraytype);
    /**
     * The only call here built from a CardBindRequest.
     */
    LoadResult<String> redeemInvest(CardBindRequest request);

    LoadResult<List<InvestDetailInfo>> fetchInvestList(OrderInfo orderInfo);

    /**
     * cancelReinvest, fetchEditReinvest and submitReinvest take a ProductInfo rather than a
     * ProductSummary.
     */
    LoadResult<String> cancelReinvest(ProductInfo info,String orderId);

    LoadResult<InvMyInvestEditReinvestBean> fetchEditReinvest(ProductInfo info,String bindCardNo,int pageNum);

    /**
     * Seven mixed-type arguments, so order must match exactly; pageNum is a String, userId a
     * Double and period a BigDecimal here.
     */
    LoadResult<String> submitReinvest(ProductInfo info,String pageNum,int pageSize, Double userId,BigDecimal period,int incoming,boolean expiryDate);
    LoadResult<InvRepayPlanBean> fetchRepayPlan( ProductSummary summary);
    LoadResult<List<ProductItem>> fetchRepayItems(ProductSummary summary, int pageNum);
    LoadResult<List<InsuranceInfo>> fetchRepayRecords(ProductSummary summary, int pageNum,int pageSize);
    /**
     * startDate, endDate, investCode and companyName are all ints.
     */
    LoadResult<InvRepayCalendarAllBean> fetchRepayCalendar(ProductSummary summary,int startDate,  int endDate, int investCode,int companyName);
    /**
     * Takes the InsureOrderDetailBean that fetchInsureOrder returns.
     */
    LoadResult<GurSurrenderBean> fetchSurrenderInfo(ProductSummary summary, InsureOrderDetailBean orderDetailBean);
    LoadResult<SurrenderSuccessBean> submitSurrender(ProductSummary summary,InsureOrderDetailBean orderDetailBean, GurSurrenderBean bean);

    /**
     * pageNum, type and status are boxed and can be null, while pageSize is a primitive int.
     */
    LoadResult<InvMyInvestProfileBean> fetchInvestProfile(ProductSummary summary,Integer pageNum, int pageSize, Integer type,Integer status);


    /**
     * Drops type and boxes pageSize as well, so all three of pageNum, pageSize and status may be
     * null.
     */
    LoadResult<InvMyInvestProfileBean> fetchInvestProfileFull(ProductSummary summary,Integer pageNum, Integer pageSize,Integer status);

    LoadResult<InvProductDetailBean> fetchProductDetail(ProductSummary summary,String incomId);

    LoadResult<InvMyInvestRepayPlanBean> fetchStableRepayPlan(ProductSummary summary, String productCode,int projectId);

    /**
     * wishRepayAmount is passed as a String, productCode as a String and projectId as an int.
     */
    LoadResult<List<InvMyInvestNewMonthRedeemDetailBean>> fetchRedeemDetails(ProductSummary summary, String productCode, String wishRepayAmount, int projectId);

    /**
     * Takes only productCode, with no ProductSummary.
     */
    LoadResult<List<InvMyTransferInfoBean>> fetchTransferInfos(String productCode);

    /**
     * fetchInvestRecords, fetchInvestRecordsFiltered, fetchInvestRecordsByType and
     * fetchInvestRecordsPaged all return List<InvestProduct> but page and filter differently; only
     * fetchInvestRecordsPaged takes a ProductSummary.
     */
    LoadResult<List<InvestProduct>> fetchInvestRecords(String productCode,int pageNum, int pageSize,String args1,String args2, String d);

    /**
     * startDate and endDate are Strings, and tradeFare is a list of OptionItem.
     */
    LoadResult<List<InvestProduct>> fetchInvestRecordsFiltered(String productCode, int pageNum, int pageSize, String args1, String startDate, String endDate, List<OptionItem> tradeFare,String realMoney);

    /**
     * id is a boxed Integer, and this variant takes no paging arguments.
     */
    LoadResult<List<InvestProduct>> fetchInvestRecordsByType(String productCode, Integer id,String args1, String args2, String yellowcolor,String fangdai);

    LoadResult<InvestIncomeAmountBean> fetchStableDetail(OrderInfo info);
    LoadResult<InsuranceDetail> fetchInvestSummary(ProductSummary summary);
    LoadResult<InvTransferProductDetailBean> fetchTransferProductDetail(ProductSummary summary, String productCode);
    /**
     * investMoney is a String; p4 matches the int that requestRedeem takes.
     */
    LoadResult<InvMyInvestNewMonthRedeemResultBean> submitRedeem(ProductSummary summary, String productCode, String investMoney, int p4);
    LoadResult<InvMyInvestNewMonthRedeemRequestBean> requestRedeem(ProductSummary summary, String productCode, int p4);
    /**
     * Returns items of the nested ActAssetrecordTypeBean.Item type.
     */
    LoadResult<List<ActAssetrecordTypeBean.Item>> fetchAssetRecordTypes(ProductSummary summary, int type);

    LoadResult<InsuranceList> fetchInvestStats(ProductSummary summary);
    LoadResult<InvMyInvestDetailBean> fetchInvestDetail(ProductSummary summary, String productCode);
    LoadResult<List<InvestProduct>> fetchInvestRecordsPaged(ProductSummary summary, String productCode,int pageNo);

    /**
     * userId is an int here but a String in fetchDetailRepayPlan.
     */
    LoadResult<InvMyReinvestListBean> fetchReinvestList(ProductSummary summary, int userId);
    LoadResult<List<InvMyInvestDetailRepayPlanBean>> fetchDetailRepayPlan(ProductSummary summary, String userId);
    /**
     * Pages by pageNo alone, with no pageSize.
     */
    LoadResult<List<RecommendBean>> fetchRecommendations(ProductSummary summary, String productCode, int pageNo);
    LoadResult<String> fetchInvestCode(ProductSummary summary, String productCode);

    LoadResult<InvMyInvestHalfMonthBean> fetchHalfMonthInvest(ProductSummary summary, String productCode);

    LoadResult<List<InvMyInvestMonthDetailBean>> fetchMonthDetails(ProductSummary summary, String productCode);
    LoadResult<InvNewMonthOrderDetailBean> fetchNewMonthOrder(ProductSummary summary, String productCode);

    LoadResult<InvMyInsureDetailBean> fetchInsureDetail(ProductSummary summary, String productCode);

    LoadResult<InsureOrderDetailBean> fetchInsureOrder(ProductSummary summary, String productCode);

    LoadResult<DelayPayPlanBean> fetchDelayPayPlan(ProductSummary summary, String productCode);


}
