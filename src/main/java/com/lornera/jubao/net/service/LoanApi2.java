/*
 * Declares the loan contract. Most methods return a LoadResult wrapping a loan bean, a model
 * object or a list. The exceptions are convertBankCard and convertPlanItem, which map a bean
 * straight to a model type with no LoadResult around it. Inputs are plain id strings such as
 * loanNo or customerId, a LoanSummary, or request objects from the dict and request packages. The
 * interface declares no fields, so it keeps no state of its own.
 */
package com.lornera.jubao.net.service;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.loan.LoanBaseBean;
import com.lornera.jubao.beans.loan.LoanContractBean;
import com.lornera.jubao.beans.loan.LoanCreditLimitBean;
import com.lornera.jubao.beans.loan.LoanPeriodProfileBean;
import com.lornera.jubao.beans.loan.LoanProductProfileBean;
import com.lornera.jubao.beans.loan.LoanRepayApplyTryBean;
import com.lornera.jubao.beans.loan.LoanRepayBankCardBean;
import com.lornera.jubao.beans.loan.LoanRepayBankCardProfileBean;
import com.lornera.jubao.beans.loan.LoanRepayPlanItemBean;
import com.lornera.jubao.beans.loan.LoanRepayPlanProfileBean;
import com.lornera.jubao.model.BankCardInfo;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.model.bean.BankCard;
import com.lornera.jubao.model.bean.BorrowRecordItem;
import com.lornera.jubao.model.bean.LoanContact;
import com.lornera.jubao.model.bean.LoanDetail;
import com.lornera.jubao.model.bean.LoanFlag;
import com.lornera.jubao.model.bean.LoanProduct;
import com.lornera.jubao.model.bean.LoanRepayStats;
import com.lornera.jubao.model.bean.LoanSummary;
import com.lornera.jubao.request.BankCardBindRequest;
import com.lornera.jubao.loan.dict.AmountInfo;
import com.lornera.jubao.loan.dict.BorrowRequest;
import com.lornera.jubao.loan.dict.RepayRequest;

import java.util.List;

public interface LoanApi2 {


    /**
     * Uses the same RepayRequest type as fetchRepayDetail, but the result wraps a
     * LoanRepayApplyTryBean rather than a LoanFlag.
     */
    LoadResult<LoanRepayApplyTryBean> applyRepayTry(RepayRequest requst);  // 申请试算

    /**
     * This method and fetchRepayStatus have identical signatures (BorrowRequest in, LoanContact
     * out), so every implementation must supply both.
     */
    LoadResult<LoanContact> loadRepayStatus(BorrowRequest param);

    LoadResult<LoanContact> fetchRepayStatus(BorrowRequest param);


    // repay
    LoadResult<LoanRepayBankCardProfileBean> fetchBankCardProfile(String loanNo);

    /**
     * Keyed by the same loanNo string as fetchBankCardProfile and fetchLoanBaseByNo, plus an int
     * index that is passed through.
     */
    LoadResult<LoanRepayPlanProfileBean> fetchRepayPlanProfile(String loanNo, int index);

    LoadResult<LoanContractBean> fetchContractProfile(String customerId, String name, String idNumber);

    LoadResult<List<LoanProduct>> fetchDrawHistory(LoanSummary request);



    /**
     * Needs both a ProductSummary and a LoanSummary and yields a BankCardInfo, the same payload
     * type that WalletApi.fetchAssetDetail returns.
     */
    LoadResult<BankCardInfo> fetchUserAgreement(ProductSummary entity, LoanSummary summary);

    LoadResult<LoanSummary> fetchLoanDetail(String userId);

    LoadResult<List<BorrowRecordItem>> fetchRepayList(String customerId, int index);

    LoadResult<LoanCreditLimitBean> fetchCreditLimit(LoanSummary request);

    /**
     * The credit limit goes in as a String next to the LoanSummary, not as a number.
     */
    LoadResult<LoanProductProfileBean> fetchProductProfile(LoanSummary request, String creditLimit);

    LoadResult<LoanBaseBean> fetchLoanBase(ProductInfo suffix, String amount);

    /**
     * Same parameters and result type as fetchLoanOverview: label, customerId, period, then
     * LoanBaseBean.
     */
    LoadResult<LoanBaseBean> fetchLoanSummary(String label, String customerId, String period);

    LoadResult<LoanRepayStats> fetchRepayRecord(BorrowRecordItem request, String customerId);

    LoadResult<String> fetchContractText(BankCardBindRequest param);

    LoadResult<LoanFlag> fetchRepayDetail(RepayRequest param);

    LoadResult<LoanBaseBean> fetchLoanOverview(String label, String customerId, String period);

    /**
     * Like fetchLoanOverview without the leading label argument.
     */
    LoadResult<LoanBaseBean> fetchLoanStatus(String customerId, String period);

    LoadResult<LoanBaseBean> fetchLoanBaseByNo(String loanNo);

    LoadResult<List<BankCard>> fetchCardList(String userId);

    LoadResult<LoanBaseBean> fetchLoanBaseByLimit(LoanSummary request);

    /**
     * Returns the BankCard directly instead of inside a LoadResult, so a caller gets no load-state
     * wrapper from it.
     */
    BankCard convertBankCard(LoanRepayBankCardBean bean);

    LoadResult<LoanPeriodProfileBean> fetchPeriodProfile(AmountInfo amountInfo);

    /**
     * Like convertBankCard, this is a plain mapping with no LoadResult: a LoanRepayPlanItemBean
     * goes in and a LoanDetail comes out.
     */
    LoanDetail convertPlanItem(LoanRepayPlanItemBean bean);
}
