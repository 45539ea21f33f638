/*
 * Declares the depository account calls: opening and cancelling an account, binding and unbinding
 * bank cards, authorizations, charging, push settings, bills, income and wallet queries. Most
 * methods take the ProductSummary first; fetchUrl, fetchSecondaryUrl, fetchRedirectUrl and
 * requestCharge build their request from a dedicated object instead. Every result comes back in a
 * LoadResult, and many calls yield a UrlBean rather than a status bean.
 */
package com.lornera.jubao.net.service;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.ActAssetsIncomeBean;
import com.lornera.jubao.beans.ActAssetsMonthlyBillBean;
import com.lornera.jubao.beans.ActRiskValueBean;
import com.lornera.jubao.beans.BankCardBean;
import com.lornera.jubao.beans.GanNanCheckBean;
import com.lornera.jubao.beans.InvInsureProfileBean;
import com.lornera.jubao.beans.PushSettingBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.beans.depository.DepAuthorizeInfoAllBean;
import com.lornera.jubao.beans.depository.DepAuthorizeInfoBean;
import com.lornera.jubao.beans.depository.DepBankCardInfoBean;
import com.lornera.jubao.beans.depository.DepUnbindFileResultBean;
import com.lornera.jubao.beans.user.ActInfoHeadImageBean;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.net.http.OkHttpConnection;
import com.lornera.jubao.request.OrderInfo;
import com.lornera.jubao.request.TransferRequest;
import com.lornera.jubao.ui.account.WalletInfoBean;
import com.lornera.jubao.ui.account.charge.DepChargeActivity;
import com.lornera.jubao.ui.account.open.multiple.MultiAuthBean;
import com.lornera.jubao.ui.account.open.multiple.MultiAuthRequestBean;
import com.lornera.jubao.ui.authority.AuthorityCheckBean;

import java.io.File;
import java.util.List;

public interface DepositoryApi {
    /**
     * fetchUrl and fetchSecondaryUrl both take an OrderInfo and return a UrlBean; neither receives
     * a ProductSummary.
     */
    LoadResult<UrlBean> fetchUrl(OrderInfo info);

    LoadResult<UrlBean> fetchRedirectUrl(TransferRequest request);

    LoadResult<DepBankCardInfoBean> fetchBankCardInfo(ProductSummary summary);

    LoadResult<List<BankCardBean>> fetchBankCards(ProductSummary summary, int params);

    LoadResult<ActAssetsMonthlyBillBean> fetchMonthlyBill(ProductSummary summary,int year,int month);

    /**
     * Takes an OkHttpConnection.ErrorCallback in addition to returning a LoadResult;
     * uploadHeadImage has the same File-plus-callback shape, so a change to the callback type
     * touches both.
     */
    LoadResult<DepUnbindFileResultBean> uploadUnbindFile(ProductSummary summary,int cardId, File  file, OkHttpConnection.ErrorCallback callback);

    LoadResult<List<InvInsureProfileBean>> fetchInsureProfiles(ProductSummary summary,int memberId,String idType,String idNo,String userName);

    LoadResult<UrlBean> requestBankCardBinding(ProductSummary summary,DepBankCardInfoBean bankCardInfo);

    @Deprecated
    LoadResult<UrlBean> requestBankCardBindingLegacy(ProductSummary summary,DepBankCardInfoBean bankCardInfo,boolean success);

    /**
     * flag and selectedId are passed alongside the MultiAuthRequestBean; fetchMultiAuth returns
     * the matching MultiAuthBean type.
     */
    LoadResult<UrlBean> submitMultiAuth(ProductSummary summary,MultiAuthRequestBean requestBean,boolean flag,int selectedId);

    LoadResult<ActInfoHeadImageBean> uploadHeadImage(ProductSummary summary,File  file,OkHttpConnection.ErrorCallback callback);

    LoadResult<UrlBean> requestAuthorization(ProductSummary summary,String params,String url,int type);

    LoadResult<String> fetchCode(ProductSummary summary, String account,String paymentType,String projectId);

    /**
     * Sends the whole PushSettingBean list; fetchPushSettings reads the same bean type back as a
     * list.
     */
    LoadResult<String> savePushSettings(ProductSummary summary, List<PushSettingBean> beans);

    /**
     * submitAuthorizeInfo and queryAuthorizeResult take the same List<DepAuthorizeInfoBean>, while
     * queryAuthorizeResult and fetchAllAuthorizeInfo both take an int uidType.
     */
    LoadResult<UrlBean> submitAuthorizeInfo(ProductSummary summary,List<DepAuthorizeInfoBean> requestBean,int type);

    /**
     * Takes the nested DepChargeActivity.ChargeParams, so this interface depends on that activity
     * class at compile time.
     */
    LoadResult<UrlBean> requestCharge(DepChargeActivity.ChargeParams params);

    /**
     * Unlike its neighbours, this call takes cardName before the ProductSummary, so arguments must
     * be given in that order.
     */
    LoadResult<BankCardBean> fetchBankCard(String cardName, ProductSummary summary, int type);

    LoadResult<UrlBean> fetchSecondaryUrl(OrderInfo orderInfo);

    /**
     * requestUnbind, requestSignContract, requestOpenAccount and requestCancel each take only the
     * ProductSummary and return a UrlBean.
     */
    LoadResult<UrlBean> requestUnbind(ProductSummary summary);

    LoadResult<GanNanCheckBean> checkGanNan(ProductSummary summary,int params);
    LoadResult<String> queryAuthorizeResult(ProductSummary summary,List<DepAuthorizeInfoBean> requestBean,int uidType);

    LoadResult<UrlBean> requestSignContract(ProductSummary summary);

    LoadResult<List<DepAuthorizeInfoAllBean>> fetchAllAuthorizeInfo(ProductSummary summary,int uidType);

    LoadResult<UrlBean> requestOpenAccount(ProductSummary summary);

    LoadResult<String> fetchAccountNo(ProductSummary summary,int type);

    LoadResult<UrlBean> requestCancel(ProductSummary summary);

    LoadResult<AuthorityCheckBean> checkAuthority(ProductSummary summary,int params);

    LoadResult<ActRiskValueBean> fetchRiskValue(ProductSummary summary);

    LoadResult<MultiAuthBean> fetchMultiAuth(ProductSummary summary, int reqType);
    LoadResult<List<PushSettingBean>> fetchPushSettings(ProductSummary summary);
    LoadResult<WalletInfoBean> fetchWalletInfo(ProductSummary summary, int params);
    LoadResult<ActAssetsIncomeBean> fetchIncome(ProductSummary summary);
}
