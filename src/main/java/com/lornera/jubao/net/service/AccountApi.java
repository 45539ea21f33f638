/*
 * Declares the account calls the app makes, each returning a LoadResult, and adds default methods
 * that give screens their own call names. Every default but checkLoanPermission forwards its
 * arguments unchanged to one abstract method, so several screen names share one implementation.
 * checkLoanPermission instead builds its own request and reshapes the result.
 * ServiceFactory.getAccountService supplies UserRepository as the implementation, so changing an
 * abstract method changes every default that forwards to it, whatever that default's name
 * suggests.
 */
package com.lornera.jubao.net.service;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.request.AccountRequest;
import com.lornera.jubao.request.BankQueryRequest;
import com.lornera.jubao.request.PayRequest;
import com.lornera.jubao.request.RechargeRequest;
import com.lornera.jubao.request.WithdrawRequest;

public interface AccountApi {

   /**
    * Thirteen defaults below, checkAuth through checkPayType, forward here with summary and page
    * untouched, so this one implementation decides what all of them return.
    */
   LoadResult<String> queryByPage(ProductSummary summary, int page);

   /**
    * checkPayPassword reaches this with the identity from EkApp.getUserIdentity() as the summary
    * and the password as from.
    */
   LoadResult<String> queryFrom(ProductSummary summary, String from);

   /**
    * setTradePassword forwards here with both arguments as given.
    */
   LoadResult<String> submitFrom(ProductSummary summary, String from);

   /**
    * Takes activityCode before activityId, while queryActivityFund takes the same values with
    * those two swapped; fetchAgreement is the only default that reaches this one.
    */
   LoadResult<String> queryActivity(ProductSummary summary, String activityCode, int activityId, int fundFlag);

   /**
    * checkAccountAuth and requestAction both forward here, so the two screen names make the same
    * call for the same arguments.
    */
   LoadResult<String> queryActivityFund(ProductSummary summary, int activityId, String activityCode, int fundFlag);

   /**
    * requestSmsCode, sendVerifyCode and sendShareMessage all forward here with IP, MAC, method
    * string and object unchanged, so only the arguments set those calls apart.
    */
   LoadResult<String> invoke(String userIP, String userMac, String method,
                        Object object);

   /**
    * changePassword forwards its PayRequest here and changeTradePwd forwards to confirmPay, so the
    * request type alone does not pick the call.
    */
   LoadResult<String> pay(PayRequest payRequest);

   LoadResult<String> confirmPay(PayRequest payRequest);

   /**
    * resetTradePwd forwards its RechargeRequest here, and resetLoginPassword forwards its
    * BankQueryRequest to queryBank.
    */
   LoadResult<String> recharge(RechargeRequest rechargeRequest);

   LoadResult<String> queryBank(BankQueryRequest request);

   /**
    * Backs getUserInfo directly, and checkLoanPermission calls it with a summary it builds itself.
    */
   LoadResult<ProductInfo> getProductInfo(ProductSummary info);

   /**
    * checkSmsCode and checkVerifyCode both forward key and value here unchanged.
    */
   LoadResult<String> query(String key, String value);

   /**
    * login forwards here, while loginByCode goes to confirmAccount, though both take an
    * AccountRequest.
    */
   LoadResult<ProductInfo> submitAccount(AccountRequest info);

   LoadResult<ProductInfo> confirmAccount(AccountRequest info);

   /**
    * register forwards its WithdrawRequest here.
    */
   LoadResult<ProductInfo> withdraw(WithdrawRequest info);

   /**
    * save and approve both forward here, so they perform the same update.
    */
   LoadResult<ProductInfo> updateProductInfo(ProductInfo info);

   // The names the screens call, each the same call as the one it returns.

   default LoadResult<ProductInfo> getUserInfo(ProductSummary info) { return getProductInfo(info); }

   /** Borrowing needs a live session: the user and token are checked by reloading the user with them. */
   default LoadResult<Void> checkLoanPermission(String userId, String token) {
      // No summary from the caller is used; one is built only to carry the two strings.
      ProductSummary summary = new ProductSummary();
      summary.productCode = userId;
      summary.productName = token;
      LoadResult<ProductInfo> user = getProductInfo(summary);
      // Only success, errorMessage and errorCode are copied, and the loaded ProductInfo is
      // dropped, so callers learn whether the load worked but get no user data.
      LoadResult<Void> result = new LoadResult<>();
      result.success = user.success;
      result.errorMessage = user.errorMessage;
      result.errorCode = user.errorCode;
      return result;
   }

   default LoadResult<ProductInfo> login(AccountRequest info) { return submitAccount(info); }

   default LoadResult<ProductInfo> register(WithdrawRequest info) { return withdraw(info); }

   default LoadResult<ProductInfo> loginByCode(AccountRequest info) { return confirmAccount(info); }

   default LoadResult<String> requestSmsCode(String userIP, String userMac, String method, Object object) { return invoke(userIP, userMac, method, object); }

   default LoadResult<String> sendVerifyCode(String userIP, String userMac, String method, Object object) { return invoke(userIP, userMac, method, object); }

   default LoadResult<String> sendShareMessage(String userIP, String userMac, String method, Object object) { return invoke(userIP, userMac, method, object); }

   default LoadResult<String> checkSmsCode(String key, String value) { return query(key, value); }

   default LoadResult<String> checkVerifyCode(String key, String value) { return query(key, value); }

   default LoadResult<String> resetLoginPassword(BankQueryRequest request) { return queryBank(request); }

   default LoadResult<String> changePassword(PayRequest payRequest) { return pay(payRequest); }

   default LoadResult<String> changeTradePwd(PayRequest payRequest) { return confirmPay(payRequest); }

   default LoadResult<String> resetTradePwd(RechargeRequest rechargeRequest) { return recharge(rechargeRequest); }

   default LoadResult<String> setTradePassword(ProductSummary summary, String from) { return submitFrom(summary, from); }

   default LoadResult<ProductInfo> save(ProductInfo info) { return updateProductInfo(info); }

   default LoadResult<ProductInfo> approve(ProductInfo info) { return updateProductInfo(info); }

   default LoadResult<String> fetchAgreement(ProductSummary summary, String activityCode, int activityId, int fundFlag) { return queryActivity(summary, activityCode, activityId, fundFlag); }

   default LoadResult<String> checkAccountAuth(ProductSummary summary, int activityId, String activityCode, int fundFlag) { return queryActivityFund(summary, activityId, activityCode, fundFlag); }

   default LoadResult<String> requestAction(ProductSummary summary, int activityId, String activityCode, int fundFlag) { return queryActivityFund(summary, activityId, activityCode, fundFlag); }

   default LoadResult<String> checkAuth(ProductSummary summary, int page) { return queryByPage(summary, page); }

   default LoadResult<String> fetchAccountStatus(ProductSummary summary, int page) { return queryByPage(summary, page); }

   default LoadResult<String> fetchOrder(ProductSummary summary, int page) { return queryByPage(summary, page); }

   default LoadResult<String> fetchProduct(ProductSummary summary, int page) { return queryByPage(summary, page); }

   default LoadResult<String> queryLoanEntry(ProductSummary summary, int page) { return queryByPage(summary, page); }

   default LoadResult<String> queryStatus(ProductSummary summary, int page) { return queryByPage(summary, page); }

   default LoadResult<String> requestLoan(ProductSummary summary, int page) { return queryByPage(summary, page); }

   default LoadResult<String> requestAuthorize(ProductSummary summary, int page) { return queryByPage(summary, page); }

   default LoadResult<String> queryAccount(ProductSummary summary, int page) { return queryByPage(summary, page); }

   default LoadResult<String> performAction(ProductSummary summary, int page) { return queryByPage(summary, page); }

   default LoadResult<String> fetchOrderInfo(ProductSummary summary, int page) { return queryByPage(summary, page); }

   default LoadResult<String> fetchContract(ProductSummary summary, int page) { return queryByPage(summary, page); }

   default LoadResult<String> checkPayType(ProductSummary summary, int page) { return queryByPage(summary, page); }

   /** Trade-password check before a credit loan or repayment is confirmed (CreditRepository2): the signed-in user's password check. */
   default LoadResult<String> checkPayPassword(String customerId, String payPassword) { return queryFrom(com.lornera.jubao.appbase.EkApp.getUserIdentity(), payPassword); }
}
