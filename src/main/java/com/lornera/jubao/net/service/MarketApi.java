/*
 * Declares marketing operations for points, lucky draws, coupons, gift packs, invites and sharing.
 * Each returns a LoadResult around a bean, a list of beans or a String. Nearly all take a
 * ProductSummary as the first argument. The exceptions are fetchActivityList, which takes an
 * Android Context, fetchMyReward, which takes a CouponRequest, and exchangePoints, which takes a
 * RecordRequest. Paged lookups add int or Integer page and size arguments after the summary.
 */
package com.lornera.jubao.net.service;

import android.content.Context;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.MarketActivityBean;
import com.lornera.jubao.beans.MarketDrawPointCardBean;
import com.lornera.jubao.beans.MarketDrawPointInfoBean;
import com.lornera.jubao.beans.MarketInvalidDrawPointCardBean;
import com.lornera.jubao.beans.MarketLuckyBean;
import com.lornera.jubao.beans.MarketLuckyRecordBean;
import com.lornera.jubao.beans.MarketMyCardStatusBean;
import com.lornera.jubao.beans.MarketMyInviteRecordBean;
import com.lornera.jubao.beans.MarketMyPointExchangeDrawBean;
import com.lornera.jubao.beans.MarketMyPointGiftBean;
import com.lornera.jubao.beans.MarketMyPointGiftCommodityBean;
import com.lornera.jubao.beans.MarketMyPointProfileBean;
import com.lornera.jubao.beans.MarketMyRewardBean;
import com.lornera.jubao.model.AccountInfo;
import com.lornera.jubao.model.CouponInfo;
import com.lornera.jubao.model.InvestDetailInfo;
import com.lornera.jubao.model.InvestItem;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.request.CouponRequest;
import com.lornera.jubao.request.RecordRequest;
import com.lornera.jubao.ui.account.SignEveryDayBean;
import com.lornera.jubao.ui.investment.purchase.success.InvProgressTaskBean;
import com.lornera.jubao.ui.market.coupon.rate.RateItemBean;
import com.lornera.jubao.ui.market.gifts.beans.HaveGiftEventBean;
import com.lornera.jubao.ui.market.gifts.beans.MyGiftPackBean;
import com.lornera.jubao.ui.market.invite.beans.MarketMyInviteProfileBean;
import com.lornera.jubao.ui.market.invite.beans.MarketShareBoxBean;
import com.lornera.jubao.ui.market.invite.beans.WeChatShareBean;

import java.util.List;

public interface MarketApi {

    /**
     * Paged by an int index and size. fetchPointRecords takes the same pair as boxed Integer
     * values, where the language lets a caller pass null.
     */
    LoadResult<List<AccountInfo>> fetchPointItems(ProductSummary profileBean, int index, int size);

    /**
     * Takes an index but no page size, so the caller cannot choose the page length.
     */
    LoadResult<List<MarketLuckyRecordBean>> fetchLuckyRecords(ProductSummary profileBean, int index);

    LoadResult<MarketMyInviteProfileBean> fetchInviteProfile(ProductSummary profileBean);

    LoadResult<String> fetchPromoText(ProductSummary profileBean);


    LoadResult<MarketLuckyBean> fetchLuckyProfile(ProductSummary profileBean);

    /**
     * Takes a RecordRequest rather than a ProductSummary.
     */
    LoadResult<String> exchangePoints(RecordRequest request);

    LoadResult<List<MarketInvalidDrawPointCardBean>> fetchInvalidDrawCards(ProductSummary profileBean);

    LoadResult<List<CouponInfo>> fetchPointCardList(ProductSummary profileBean, int index);

    /**
     * Same parameters as fetchPointGifts, filtered by a couponType string, but it yields
     * MarketMyPointGiftCommodityBean items instead of MarketMyPointGiftBean.
     */
    LoadResult<List<MarketMyPointGiftCommodityBean>> fetchPointGiftCommodities(ProductSummary profileBean, String couponType);

    LoadResult<List<MarketMyPointGiftBean>> fetchPointGifts(ProductSummary profileBean, String couponType);

    /**
     * Sends a pid and an int index with the summary and gets back only a String. By contrast,
     * fetchPointExchangeDraw returns a full MarketMyPointExchangeDrawBean.
     */
    LoadResult<String> submitPointExchange(ProductSummary profileBean, String pid, int index);

    LoadResult<MarketMyPointExchangeDrawBean> fetchPointExchangeDraw(ProductSummary profileBean);

    LoadResult<MarketDrawPointInfoBean> fetchDrawPointInfo(ProductSummary profileBean);

    /**
     * Adds a backType string after the usual index and pageSize paging pair.
     */
    LoadResult<List<MyGiftPackBean>> fetchGiftPacks(ProductSummary profileBean, int index, int pageSize, String backType);

    LoadResult<InvProgressTaskBean> fetchTaskProgress(ProductSummary profileBean, String from);

    LoadResult<List<RateItemBean>> fetchRateItems(ProductSummary profileBean);

    /**
     * The parameter is an Android Context despite the name profileBean, so this is the one lookup
     * that needs a Context rather than a ProductSummary.
     */
    LoadResult<List<InvestItem>> fetchActivityList(Context profileBean);

    LoadResult<List<InvestDetailInfo>> fetchPointRecords(ProductSummary profileBean, Integer index, Integer pageSize);

    /**
     * Takes a CouponRequest in the first slot where its neighbours take a ProductSummary.
     */
    LoadResult<MarketMyRewardBean> fetchMyReward(CouponRequest profileBean);

    LoadResult<String> fetchShareCode(ProductSummary profileBean, String source);

    /**
     * Picks one activity by its id string; fetchCardStatus is keyed the same way.
     */
    LoadResult<MarketActivityBean> fetchActivity(ProductSummary profileBean, String id);

    LoadResult<MarketMyPointProfileBean> fetchPointProfile(ProductSummary profileBean);

    LoadResult<List<MarketDrawPointCardBean>> fetchDrawPointCards(ProductSummary profileBean);

    /**
     * Paged by a single boxed Integer page with no size argument.
     */
    LoadResult<List<MarketMyInviteRecordBean>> fetchInviteRecords(ProductSummary profileBean, Integer page);

    LoadResult<MarketMyCardStatusBean> fetchCardStatus(ProductSummary profileBean, String id);

    LoadResult<MarketShareBoxBean> fetchShareBox(ProductSummary profileBean);

    LoadResult<SignEveryDayBean> fetchSignStatus(ProductSummary profileBean);

    LoadResult<HaveGiftEventBean> fetchGiftEvent(ProductSummary profileBean);

    LoadResult<WeChatShareBean> fetchWeChatShare(ProductSummary profileBean);

}
