/*
 * Answers the "jbh"/"ActAuthService" data request. getData hands the incoming bundle to checkAuth,
 * which asks the account service whether the current account may act on a product and repackages
 * the returned LoadResult as a JBHResult. The module and service names returned by the two getters
 * match the values in the annotation.
 */
package com.lornera.jubao.auth;

import android.os.Bundle;

import com.belvolia.fincloud.mobile.frame.annotation.modular.DeliverDataType;
import com.belvolia.fincloud.mobile.frame.annotation.modular.DeliverType;
import com.belvolia.fincloud.mobile.frame.annotation.modular.ModularService;
import com.belvolia.fincloud.mobile.frame.core.deliver.contract.DataService;
import com.belvolia.fincloud.mobile.lib.tools.StringFormater;
import com.belvolia.jubao.base.network.JBHResult;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;

/**
 * 账户鉴权检查
 */

@ModularService(moduleName = "jbh", serviceName = "ActAuthService",
        description = "账户权限检查服务", params = {@DeliverType(desc = "产品id", nullable = true,
        paramType = DeliverDataType.INT, value = "productId"),
        @DeliverType(desc = "产品类型", nullable = true,
                paramType = DeliverDataType.INT, value = "productIdSource"),
        @DeliverType(desc = "鉴权类型", nullable = false,
                paramType = DeliverDataType.INT, value = "authType"),})
public class AuthCheckService extends DataService {

    // Reads the product id, source and auth type from the bundle, builds a summary of the current
    // account and passes all four to queryActivityFund. The returned data object is placed into
    // the result unchanged.
    protected JBHResult<String> checkAuth(Bundle params){
        String productId = params.getString("productId");
        // A missing source or auth type becomes -1 here, not the Bundle default of 0.
        int source = params.getInt("productIdSource", -1);
        int authType = params.getInt("authType", -1);
        ProductSummary p = EkApp.getInstance().getAccount().toSummary();
        LoadResult ret = ServiceFactory.getAccountService().queryActivityFund(p, authType, productId, source);
        JBHResult jbhResult = new JBHResult<>();
        // code 取自结果的 errorCode 字段，msg 取自 errorMessage 字段
        jbhResult.setCode(StringFormater.parseInt(ret.errorCode));
        jbhResult.setMsg(ret.errorMessage);
        jbhResult.setData(ret.data);
        return jbhResult;
    }

    @Override
    protected Object getData(Bundle deliver) {
        // The whole request is delegated to checkAuth, so the caller receives a JBHResult object.
        return checkAuth(deliver);
    }

    @Override
    protected String getServiceModule() {
        return "jbh";
    }

    @Override
    protected String getServiceName() {
        return "ActAuthService";
    }
}
