/*
 * Answers a modular data request for the card income of a product purchase: getData passes the
 * caller's Bundle to queryCardIncome, which fills an OrderInfo from the signed-in account and the
 * bundle, calls the product service's fetchStableDetail on the calling thread and wraps the
 * resulting amount in a new Bundle under "cardIncome".
 */
package com.lornera.jubao.product.service;

import android.os.Bundle;

import com.belvolia.fincloud.mobile.frame.annotation.modular.DeliverDataType;
import com.belvolia.fincloud.mobile.frame.annotation.modular.DeliverType;
import com.belvolia.fincloud.mobile.frame.annotation.modular.ModularService;
import com.belvolia.fincloud.mobile.frame.core.deliver.contract.DataService;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.request.OrderInfo;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.ui.investment.stable.detail.InvestIncomeAmountBean;

@ModularService(
		moduleName = "jbh",
		serviceName = "ProductCouponService",
		description = "根据产品id和份额获得对应卡券",
		params = {
				@DeliverType(paramType = DeliverDataType.INT, value = "productId", nullable = false, desc = "产品id"),
				@DeliverType(paramType = DeliverDataType.INT, value = "productShares", nullable = false, desc = "产品份额")}
)
public class ProductCouponService extends DataService
{

	// The name here and the module below repeat the serviceName and moduleName declared in the
	// ModularService annotation.
	@Override
	protected String getServiceName()
	{
		return "ProductCouponService";
	}

	@Override
	protected String getServiceModule()
	{
		return "jbh";
	}

	@Override
	protected Object getData(Bundle bundle)
	{
		return queryCardIncome(bundle);
	}

	protected Bundle queryCardIncome(Bundle bundle){
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.user = EkApp.getInstance().getAccount().toSummary();
		orderInfo.orderNo = bundle.getString("productId");
		// A missing "productType" entry yields 0.
		orderInfo.quantity = bundle.getInt("productType", 0);
		orderInfo.orderType = bundle.getInt("productShares");
		orderInfo.payType = 2;
		LoadResult result =	ServiceFactory.getProductService().fetchStableDetail(orderInfo);
		Bundle resultBundle = new Bundle();
		// With no data the income is 0; otherwise data is cast to InvestIncomeAmountBean and its
		// amount converted to double.
		resultBundle.putDouble("cardIncome", result.data != null ? ((InvestIncomeAmountBean) result.data).amount.doubleValue() : 0);

		return resultBundle;
	}
}
