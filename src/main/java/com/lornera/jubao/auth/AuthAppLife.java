/*
 * Sets up the auth module at application start: onCreate loads the API config into the base
 * context, installs the user repository, registers five data services with the service center and
 * then registers the auth-code handlers. onTerminate does nothing.
 */
package com.lornera.jubao.auth;

import android.content.Context;

import com.belvolia.fincloud.mobile.frame.core.context.IApplicationLife;
import com.belvolia.fincloud.mobile.frame.core.deliver.ServiceCenter;
import com.belvolia.fincloud.mobile.frame.core.domain.user.UserManager;
import com.belvolia.jubao.base.context.BaseAppContext;
import com.lornera.jubao.appbase.UserRepositoryImpl;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.product.service.ProductCouponService;
import com.lornera.jubao.product.service.ProductFilterService;
import com.lornera.jubao.product.service.ProductSortLoaderService;

public class AuthAppLife implements IApplicationLife {

	@Override
	public void onCreate(Context context) {

		BaseAppContext.initConfig(ApiConfig.appConfig);
		UserManager.registerRepository(new UserRepositoryImpl());

		// Each service is a fresh instance. ProductTipService and AuthCheckService are defined in
		// this package; the other three come from the product service package.
		ServiceCenter.getInstance().registerService(new ProductFilterService());
		ServiceCenter.getInstance().registerService(new ProductSortLoaderService());
		ServiceCenter.getInstance().registerService(new ProductTipService());
		ServiceCenter.getInstance().registerService(new ProductCouponService());
		ServiceCenter.getInstance().registerService(new AuthCheckService());

		AuthHandlerRegistry.registerHandlers();
	}

	@Override
	public void onTerminate(Context context) {

	}

}
