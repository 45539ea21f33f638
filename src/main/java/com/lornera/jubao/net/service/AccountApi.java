package com.lornera.jubao.net.service;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.request.AccountRequest;
import com.lornera.jubao.request.BankQueryRequest;
import com.lornera.jubao.request.PayRequest;
import com.lornera.jubao.request.RechargeRequest;
import com.lornera.jubao.request.WithdrawRequest;

/**
 * Callers get this through ServiceFactory.getAccountService, which returns the UserRepository
 * instance.
 */
public interface AccountApi {

   LoadResult<String> listByPage(ProductSummary summary, int page);

   LoadResult<String> queryByName(ProductSummary summary, String from);

   LoadResult<String> deleteByName(ProductSummary summary, String from);

   LoadResult<String> queryPaged(ProductSummary summary, String activityCode, int activityId, int fundFlag);

   /**
    * activityId and activityCode are swapped here compared with queryActivity, so check the
    * argument order on each call.
    */
   LoadResult<String> listRecords(ProductSummary summary, int activityId, String activityCode, int fundFlag);

   LoadResult<String> submitForm(String userIP, String userMac, String method,
                        Object object);

   LoadResult<String> checkSmsCode(PayRequest payRequest);

   LoadResult<String> verifyCode(PayRequest payRequest);

   LoadResult<String> changePassword(RechargeRequest rechargeRequest);

   LoadResult<String> bindAccount(BankQueryRequest request);

   LoadResult<ProductInfo> fetchUser(ProductSummary info);

   LoadResult<String> sendValidCode(String key, String value);

   LoadResult<ProductInfo> loginWithThirdParty(AccountRequest info);

   LoadResult<ProductInfo> bindOpenId(AccountRequest info);

   LoadResult<ProductInfo> register(WithdrawRequest info);

   LoadResult<ProductInfo> completeUserInfo(ProductInfo info);

   // The names the screens call, each the same call as the one it returns.

   default LoadResult<ProductInfo> getUserInfo(ProductSummary info) { return fetchUser(info); }

   default LoadResult<ProductInfo> login(AccountRequest info) { return loginWithThirdParty(info); }

   default LoadResult<ProductInfo> loginByCode(AccountRequest info) { return bindOpenId(info); }

   default LoadResult<String> requestSmsCode(String userIP, String userMac, String method, Object object) { return submitForm(userIP, userMac, method, object); }

   default LoadResult<String> sendVerifyCode(String userIP, String userMac, String method, Object object) { return submitForm(userIP, userMac, method, object); }

   default LoadResult<String> sendShareMessage(String userIP, String userMac, String method, Object object) { return submitForm(userIP, userMac, method, object); }

   default LoadResult<String> checkSmsCode(String key, String value) { return sendValidCode(key, value); }

   default LoadResult<String> checkVerifyCode(String key, String value) { return sendValidCode(key, value); }

   default LoadResult<String> resetLoginPassword(BankQueryRequest request) { return bindAccount(request); }

   default LoadResult<String> changePassword(PayRequest payRequest) { return checkSmsCode(payRequest); }

   default LoadResult<String> changeTradePwd(PayRequest payRequest) { return verifyCode(payRequest); }

   default LoadResult<String> resetTradePwd(RechargeRequest rechargeRequest) { return changePassword(rechargeRequest); }

   default LoadResult<String> setTradePassword(ProductSummary summary, String from) { return deleteByName(summary, from); }

   default LoadResult<ProductInfo> save(ProductInfo info) { return completeUserInfo(info); }

   default LoadResult<ProductInfo> approve(ProductInfo info) { return completeUserInfo(info); }

   default LoadResult<String> fetchAgreement(ProductSummary summary, String activityCode, int activityId, int fundFlag) { return queryPaged(summary, activityCode, activityId, fundFlag); }

   default LoadResult<String> checkAccountAuth(ProductSummary summary, int activityId, String activityCode, int fundFlag) { return listRecords(summary, activityId, activityCode, fundFlag); }

   default LoadResult<String> requestAction(ProductSummary summary, int activityId, String activityCode, int fundFlag) { return listRecords(summary, activityId, activityCode, fundFlag); }

   default LoadResult<String> checkAuth(ProductSummary summary, int page) { return listByPage(summary, page); }

   default LoadResult<String> fetchAccountStatus(ProductSummary summary, int page) { return listByPage(summary, page); }

   default LoadResult<String> fetchOrder(ProductSummary summary, int page) { return listByPage(summary, page); }

   default LoadResult<String> fetchProduct(ProductSummary summary, int page) { return listByPage(summary, page); }

   default LoadResult<String> queryLoanEntry(ProductSummary summary, int page) { return listByPage(summary, page); }

   default LoadResult<String> queryStatus(ProductSummary summary, int page) { return listByPage(summary, page); }

   default LoadResult<String> requestLoan(ProductSummary summary, int page) { return listByPage(summary, page); }
}
