/*
 * Turns depository account operations into LoadResult values for callers of the DepositoryApi
 * interface, through a single lazily built instance. Each interface method passes its arguments to
 * one call on the AccountApi client held in depositoryApi and hands the answer to the inherited
 * toLoadResult. fetchBankCard and fetchRedirectUrl reshape their input before the call; the other
 * methods pass their arguments straight through. The clients are built once in the private
 * constructor and shared by every call on the instance.
 */
package com.lornera.jubao.repository;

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
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.api.DefaultApi;
import com.lornera.jubao.account.AccountApi;
import com.lornera.jubao.request.OrderInfo;
import com.lornera.jubao.request.TransferRequest;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.ui.account.WalletInfoBean;
import com.lornera.jubao.ui.account.charge.DepChargeActivity;
import com.lornera.jubao.ui.account.open.multiple.MultiAuthBean;
import com.lornera.jubao.ui.account.open.multiple.MultiAuthRequestBean;
import com.lornera.jubao.ui.authority.AuthorityCheckBean;

import java.io.File;
import java.util.List;

public class DepositoryRepository extends BaseRepository implements DepositoryApi{

    /**
     * Typed as the DepositoryApi interface, so getInstance hands out only the interface view, not
     * this class.
     */
    private static DepositoryApi instance;
    private DefaultApi api;
    /**
     * The AccountApi client that every method in this class calls.
     */
    private AccountApi depositoryApi;

    /**
     * Private, so the clients are created only once, by the first getInstance.
     */
    private DepositoryRepository(){
        api = new DefaultApi();
        depositoryApi = new AccountApi();
    }

    /**
     * The class lock is taken on every call, so concurrent first calls still produce one
     * repository.
     */
    public static DepositoryApi getInstance(){
        synchronized (DepositoryRepository.class) {
            if (instance == null) {
                instance = new DepositoryRepository();
            }
        }
        return instance;
    }

    /**
     * Builds the invest order through createInvestOrder; fetchSecondaryUrl uses
     * createTransferInvest instead.
     */
    @Override
    public LoadResult<UrlBean> fetchUrl(OrderInfo orderInfo) {
        return toLoadResult(depositoryApi.createInvestOrder(orderInfo));
    }

    @Override
    public LoadResult<UrlBean> fetchRedirectUrl(TransferRequest transferRequest) {
        // Only user, toUser and amount are read from the request, and they are passed to
        // applyTransfer in that order.
        return toLoadResult(depositoryApi.applyTransfer(transferRequest.user
                , transferRequest.toUser, transferRequest.amount));
    }

    @Override
    public LoadResult<DepBankCardInfoBean> fetchBankCardInfo(ProductSummary ps) {
        return toLoadResult(depositoryApi.getBankCardDetail(ps));
    }

    @Override
    public LoadResult<List<BankCardBean>> fetchBankCards(ProductSummary ps, int depCategory) {
        return toLoadResult(depositoryApi.getBankCardList(ps, depCategory));
    }

    @Override
    public LoadResult<ActAssetsMonthlyBillBean> fetchMonthlyBill(ProductSummary ps, int month, int year) {
        return toLoadResult(depositoryApi.getMonthlyBill(ps, month, year));
    }

    @Override
    public LoadResult<DepUnbindFileResultBean> uploadUnbindFile(ProductSummary ps, int fileType, File file, OkHttpConnection.ErrorCallback progressCallback) {
        // The file and progressCallback go to uploadUnbindCardFile unchanged; any progress
        // reporting happens inside the client call.
        return toLoadResult(depositoryApi.uploadUnbindCardFile(ps, fileType, file, progressCallback));
    }

    @Override
    public LoadResult<List<InvInsureProfileBean>> fetchInsureProfiles(ProductSummary ps, int page, String productName, String supplierName, String borrowerName) {
        return toLoadResult(depositoryApi.getInsuranceProducts(ps, page, productName, supplierName, borrowerName));
    }

    @Override
    public LoadResult<UrlBean> requestBankCardBinding(ProductSummary ps
            , DepBankCardInfoBean bankCardInfoBean) {
        return toLoadResult(depositoryApi.bindBankCard(ps, bankCardInfoBean));
    }

    /**
     * Unlike requestBankCardBinding, which calls bindBankCard, this deprecated path calls
     * openBankAccount and forwards the v2 flag.
     */
    @Deprecated
    @Override
    public LoadResult<UrlBean> requestBankCardBindingLegacy(ProductSummary ps
            , DepBankCardInfoBean bankCardInfoBean, boolean v2) {
        return toLoadResult(depositoryApi.openBankAccount(ps, bankCardInfoBean, v2));
    }

    @Override
    public LoadResult<UrlBean> submitMultiAuth(ProductSummary ps
            , MultiAuthRequestBean requestBean, boolean v2, int depCategory) {
        // Forwards the multi-auth request together with v2 and depCategory to openAccountWithAuth.
        return toLoadResult(depositoryApi.openAccountWithAuth(ps, requestBean, v2, depCategory));
    }

    @Override
    public LoadResult<ActInfoHeadImageBean> uploadHeadImage(ProductSummary ps
            , File file, OkHttpConnection.ErrorCallback progressCallback) {
        return toLoadResult(depositoryApi.uploadHeadPortrait(ps, file, progressCallback));
    }

    /**
     * Goes to the client's withdraw call with amount, authCode and depCategory.
     */
    @Override
    public LoadResult<UrlBean> requestAuthorization(ProductSummary ps, String amount, String authCode, int depCategory) {
        return toLoadResult(depositoryApi.withdraw(ps, amount, authCode, depCategory));
    }

    /**
     * Goes to applyUnbindCard; bankCardId, phone and token are sent unchanged.
     */
    @Override
    public LoadResult<String> fetchCode(ProductSummary ps, String bankCardId, String phone,String token) {
        return toLoadResult(depositoryApi.applyUnbindCard(ps, bankCardId, phone, token));
    }

    @Override
    public LoadResult<String> savePushSettings(ProductSummary ps, List<PushSettingBean> beans) {
        return toLoadResult(depositoryApi.updatePushSettings(ps, beans));
    }

    /**
     * Applies through applyInvestAuth; queryAuthorizeResult sends the same kind of list to
     * cancelInvestAuth.
     */
    @Override
    public LoadResult<UrlBean> submitAuthorizeInfo(ProductSummary ps, List<DepAuthorizeInfoBean> beans, int depCategory) {
        return toLoadResult(depositoryApi.applyInvestAuth(ps, beans, depCategory));
    }

    @Override
    public LoadResult<UrlBean> requestCharge(DepChargeActivity.ChargeParams params) {
        return toLoadResult(depositoryApi.charge(params));
    }

    @Override
    public LoadResult<BankCardBean> fetchBankCard(String cardNo, ProductSummary ps, int depCategory) {
        // The card number passes through CommonUtil.removeSpaces before the card-bin query; ps and
        // depCategory go as given.
        String v = CommonUtil.removeSpaces(cardNo);
        return toLoadResult(depositoryApi.queryCardBinLimit(v, ps, depCategory));
    }

    @Override
    public LoadResult<UrlBean> fetchSecondaryUrl(OrderInfo orderInfo) {
        return toLoadResult(depositoryApi.createTransferInvest(orderInfo));
    }

    @Override
    public LoadResult<UrlBean> requestUnbind(ProductSummary ps) {
        return toLoadResult(depositoryApi.unbindCard(ps));
    }

    @Override
    public LoadResult<GanNanCheckBean> checkGanNan(ProductSummary ps, int depCategory) {
        return toLoadResult(depositoryApi.checkGanNanAuth(ps, depCategory));
    }

    /**
     * Goes to cancelInvestAuth with the same argument shape as submitAuthorizeInfo.
     */
    @Override
    public LoadResult<String> queryAuthorizeResult(ProductSummary ps, List<DepAuthorizeInfoBean> beans, int depCategory) {
        return toLoadResult(depositoryApi.cancelInvestAuth(ps, beans, depCategory));
    }

    /**
     * Goes to the client's migrateBindCard.
     */
    @Override
    public LoadResult<UrlBean> requestSignContract(ProductSummary ps) {
        return toLoadResult(depositoryApi.migrateBindCard(ps));
    }

    @Override
    public LoadResult<List<DepAuthorizeInfoAllBean>> fetchAllAuthorizeInfo(ProductSummary ps, int depCategory) {
        return toLoadResult(depositoryApi.listInvestAuths(ps, depCategory));
    }

    /**
     * Goes to the client's updateTradePassword.
     */
    @Override
    public LoadResult<UrlBean> requestOpenAccount(ProductSummary ps) {
        return toLoadResult(depositoryApi.updateTradePassword(ps));
    }

    /**
     * Goes to applyGanNanAuth, while checkGanNan reads through checkGanNanAuth.
     */
    @Override
    public LoadResult<String> fetchAccountNo(ProductSummary ps, int depCategory) {
        return toLoadResult(depositoryApi.applyGanNanAuth(ps, depCategory));
    }

    /**
     * Goes to the client's updateMobile.
     */
    @Override
    public LoadResult<UrlBean> requestCancel(ProductSummary ps) {
        return toLoadResult(depositoryApi.updateMobile(ps));
    }

    /**
     * Goes to getAuthProtocol with depCategory.
     */
    @Override
    public LoadResult<AuthorityCheckBean> checkAuthority(ProductSummary ps, int depCategory) {
        return toLoadResult(depositoryApi.getAuthProtocol(ps, depCategory));
    }

    @Override
    public LoadResult<ActRiskValueBean> fetchRiskValue(ProductSummary ps) {
        return toLoadResult(depositoryApi.evaluateRisk(ps));
    }

    @Override
    public LoadResult<MultiAuthBean> fetchMultiAuth(ProductSummary ps, int depCategory) {
        return toLoadResult(depositoryApi.getOpenAccountInfo(ps, depCategory));
    }

    @Override
    public LoadResult<List<PushSettingBean>> fetchPushSettings(ProductSummary ps) {
        return toLoadResult(depositoryApi.listPushMessages(ps));
    }

    @Override
    public LoadResult<WalletInfoBean> fetchWalletInfo(ProductSummary ps, int depCategory) {
        // Goes to getRechargeAccounts with depCategory.
        return toLoadResult(depositoryApi.getRechargeAccounts(ps, depCategory));
    }

    @Override
    public LoadResult<ActAssetsIncomeBean> fetchIncome(ProductSummary ps) {
        return toLoadResult(depositoryApi.getIncomeInfo(ps));
    }
}
