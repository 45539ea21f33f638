/*
 * Looks up a data service by name through the service center and fills a Bundle with the
 * authorization type, the product ID and an optional source. It then returns whatever that
 * service's start call yields, cast to a JBHResult.
 */
package com.belvolia.jubao.base.repository;

import android.os.Bundle;
import android.util.Log;

import com.belvolia.fincloud.mobile.frame.core.deliver.ServiceCenter;
import com.belvolia.fincloud.mobile.frame.core.deliver.contract.DataService;
import com.belvolia.fincloud.mobile.frame.core.exception.UnknownServiceException;
import com.belvolia.jubao.base.network.JBHResult;

public class AccountRepository {

    /**
     * 调用激活页面
     * @param authType 激活类型
     * @param productId 产品ID
     * @param productIdSource 产品ID来源
     * @return 激活页面返回的信息
     */
    public static JBHResult<String> doAuth(int authType, String productId, Integer productIdSource) {
        JBHResult result = null;
        try {
            DataService service = (DataService) ServiceCenter.getInstance().findService("jbh.ActAuthService");
            Bundle authBundle = new Bundle();
            authBundle.putInt("authType", authType);
            authBundle.putString("productId", productId);
            // The source key is written only when a value is given, so the service sees it as
            // absent rather than as zero.
            if (productIdSource != null) {
                authBundle.putInt("productIdSource", productIdSource);
            }
            result = (JBHResult) service.start(authBundle);
        } catch (UnknownServiceException e) {
            Log.e("AccountRepository", "doAuth: ", e);
        }

        // Null when the lookup throws UnknownServiceException, which is only logged, or when start
        // itself returns null.
        return result;
    }

}
