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

   LoadResult<String> queryByPage(ProductSummary summary, int page);

   LoadResult<String> queryFrom(ProductSummary summary, String from);

   LoadResult<String> submitFrom(ProductSummary summary, String from);

   LoadResult<String> queryActivity(ProductSummary summary, String activityCode, int activityId, int fundFlag);

   /**
    * activityId and activityCode are swapped here compared with queryActivity, so check the
    * argument order on each call.
    */
   LoadResult<String> queryActivityFund(ProductSummary summary, int activityId, String activityCode, int fundFlag);

   LoadResult<String> invoke(String userIP, String userMac, String method,
                        Object object);

   LoadResult<String> pay(PayRequest payRequest);

   LoadResult<String> confirmPay(PayRequest payRequest);

   LoadResult<String> recharge(RechargeRequest rechargeRequest);

   LoadResult<String> queryBank(BankQueryRequest request);

   LoadResult<ProductInfo> getProductInfo(ProductSummary info);

   LoadResult<String> query(String key, String value);

   LoadResult<ProductInfo> submitAccount(AccountRequest info);

   LoadResult<ProductInfo> confirmAccount(AccountRequest info);

   LoadResult<ProductInfo> withdraw(WithdrawRequest info);

   LoadResult<ProductInfo> updateProductInfo(ProductInfo info);

}
