/*
 * Declares wallet and asset operations, each returning a LoadResult. They cover asset totals and
 * records, red packets, bank-card binding, and bank and province reference lists. Most take a
 * ProductSummary. fetchCardBinding and fetchOpenBanks take request objects instead, and
 * fetchProvinces, fetchLLBank and fetchLLBanks take no summary at all.
 */
package com.lornera.jubao.net.service;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.ActAssetrecordTypeBean;
import com.lornera.jubao.beans.ActAssetsBean;
import com.lornera.jubao.beans.WalletLLBankBean;
import com.lornera.jubao.beans.WalletOpenBankBean;
import com.lornera.jubao.beans.WalletRedPacketBean;
import com.lornera.jubao.beans.WalletResProvinceBean;
import com.lornera.jubao.model.BankCardInfo;
import com.lornera.jubao.model.LoanInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.model.StatisticsData;
import com.lornera.jubao.request.BankCardRequest;
import com.lornera.jubao.request.ProvinceRequest;
import com.lornera.jubao.ui.account.assets.record.WalletRecordBean;

import java.util.ArrayList;
import java.util.List;

public interface WalletApi {

    LoadResult<ActAssetsBean> fetchAssets(ProductSummary profileBean);

    LoadResult<StatisticsData> fetchAssetSummary(ProductSummary profileBean, int index);

    /**
     * The result type names ArrayList rather than List, so implementations must return that
     * concrete class.
     */
    LoadResult<ArrayList<WalletResProvinceBean>> fetchProvinces();

    LoadResult<LoanInfo> fetchCardBinding(BankCardRequest profileBean);

    LoadResult<List<WalletOpenBankBean>> fetchOpenBanks(ProvinceRequest profileBean);

    /**
     * Paged by index and size within a red-packet type string.
     */
    LoadResult<WalletRedPacketBean> fetchRedPacket(ProductSummary profileBean, String type, int index, int size);

    /**
     * Arguments run in this order: type ids, query q, createTime, prePage, nextPage. Both page
     * values are int, so swapping them still compiles.
     */
    LoadResult<List<WalletRecordBean>> fetchWalletRecords(ProductSummary profileBean, List<String> typeIds, String q, String createTime, int prePage, int nextPage);

    LoadResult<WalletLLBankBean> fetchLLBank(String bankCode);

    /**
     * The list form of fetchLLBank, with no bank code to filter by.
     */
    LoadResult<List<WalletLLBankBean>> fetchLLBanks();

    LoadResult<BankCardInfo> fetchAssetDetail(ProductSummary profileBean);

    LoadResult<String> fetchWalletToken(ProductSummary profileBean);

    /**
     * 资产记录类型
     */
    LoadResult<ActAssetrecordTypeBean> fetchAssetRecordTypes(ProductSummary profileBean);
}
