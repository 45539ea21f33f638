/*
 * Declares fund calls: adding a bank card, reading the fund profile, supported banks and bank
 * list, paging through details, transactions, roll-ins and roll-outs, and submitting orders.
 * addFundBankcard alone takes a request bean instead of a ProductSummary. Paged queries take
 * pageNum before pageSize. Every result is a LoadResult, with the card and order calls returning a
 * bare String.
 */
package com.lornera.jubao.net.service;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvFundBankcardAddRequestBean;
import com.lornera.jubao.beans.InvFundBanklistBankProfile;
import com.lornera.jubao.beans.InvFundDetailBean;
import com.lornera.jubao.beans.InvFundHXCodeParseBean;
import com.lornera.jubao.beans.InvFundJobBean;
import com.lornera.jubao.beans.InvFundProfile;
import com.lornera.jubao.beans.InvFundRollOutParserBean;
import com.lornera.jubao.beans.InvFundRollinProfile;
import com.lornera.jubao.beans.InvFundSupportBankProfile;
import com.lornera.jubao.beans.InvFundTransProfile;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.model.ProductSummary;

import java.util.List;

public interface FundApi {
    LoadResult<String> addFundBankcard(InvFundBankcardAddRequestBean bean);
    LoadResult<InvFundProfile> fetchFundProfile(ProductSummary summary);
    LoadResult<List<InvFundSupportBankProfile>> fetchSupportBanks(ProductSummary summary, int classifyType);
    LoadResult<InvFundDetailBean> fetchFundDetail(ProductSummary summary,int pageNum,int pageSize);

    /**
     * bankId is an int while amount and tradeType are Strings.
     */
    LoadResult<InvFundHXCodeParseBean> parseHxCode(ProductSummary summary,int bankId,String params, String amount,String tradeType);
    /**
     * Takes tradeAmount as a String and payChannelId as an int; submitFundOrderExt takes
     * payChannelId as a String, tradeAmount as an int and adds a boolean code, so the two
     * signatures are not interchangeable.
     */
    LoadResult<String> submitFundOrder(ProductSummary summary,int bankSerialNo, String bankToken, String orderNo,String tradeAmount,int payChannelId);
    LoadResult<String> submitFundOrderExt(ProductSummary summary,int bankSerialNo, String bankToken, String orderNo,boolean code,String payChannelId,int tradeAmount);
    LoadResult<List<InvFundJobBean>> fetchFundJobs(ProductSummary summary);
    LoadResult<List<InvFundTransProfile>> fetchFundTransactions(ProductSummary summary,int pageNum, int pageSize);
    LoadResult<UrlBean> requestFundAgreement(ProductSummary summary);
    LoadResult<InvFundRollinProfile> fetchRollinProfile(ProductSummary summary,int pageNum, int pageSize);
    LoadResult<InvFundRollOutParserBean> fetchRollOutParser(ProductSummary summary,int pageNum, int pageSize);
    /**
     * budgetRate and interestRate are ints, so fractional rates cannot be passed directly.
     */
    LoadResult<List<InvFundBanklistBankProfile>> fetchBankList(ProductSummary summary,int budgetRate, int interestRate);

}
