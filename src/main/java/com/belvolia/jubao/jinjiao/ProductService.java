/*
 * Answers with a count by asking for page 1 of the current user's order list once for each status
 * from 1 to 4 and adding up the sizes of the returned lists. The four calls run one after another
 * and each blocks on blockingFirst, so getData holds the calling thread until every answer has
 * arrived or one has failed. Because only the first page is read, the count is per page, not a
 * full total.
 */
package com.belvolia.jubao.jinjiao;

import android.os.Bundle;
import android.util.Log;

import com.belvolia.fincloud.mobile.frame.annotation.modular.ModularService;
import com.belvolia.fincloud.mobile.frame.core.deliver.contract.AsyncDataService;
import com.belvolia.fincloud.mobile.frame.core.deliver.contract.ServiceResult;
import com.belvolia.fincloud.mobile.frame.core.domain.user.User;
import com.belvolia.fincloud.mobile.frame.core.domain.user.UserManager;
import com.belvolia.jubao.base.network.JBHResult;
import com.belvolia.jubao.jinjiao.repository.OrderRepository;
import com.belvolia.jubao.jinjiao.ui.orders.OrderListBean;

import java.util.List;

/**
 * 金交订单数量：the number of the user's JinJiao orders on the first page of each order status
 * (1-4, the tabs of the my-orders screen). Code 200 with the count; 510 with no user or when a
 * request fails.
 */
@ModularService(moduleName = "jinjiao", serviceName = "ProductService", description = "获取金交订单数量")
public class ProductService extends AsyncDataService<Integer> {

    @Override
    protected String getModuleName() {
        return "jinjiao";
    }

    @Override
    protected String getServiceName() {
        return "ProductService";
    }

    @Override
    protected ServiceResult<Integer> getData(Bundle params) {
        ServiceResult<Integer> result = new ServiceResult<>();
        User user = UserManager.getInstance().getUser();
        if (user == null || user.getId() == null) {
            result.setCode(510);
            result.setMsg("no user");
            return result;
        }
        try {
            OrderRepository repository = new OrderRepository();
            int count = 0;
            // The first answer whose code is not 1000 ends the loop and passes its msg on as the
            // failure message, so a partial sum is never returned as a count.
            for (int status = 1; status <= 4; status++) {
                JBHResult<List<OrderListBean>> page = repository.getOrderList(user.getId(), 1, status).blockingFirst();
                if (page.getCode() != 1000) {
                    result.setCode(510);
                    result.setMsg(page.getMsg());
                    return result;
                }
                // A null data list counts as zero; pages of 10, 3, null and 2 orders give 15.
                if (page.getData() != null) count += page.getData().size();
            }
            result.setCode(200);
            result.setResult(count);
        } catch (RuntimeException e) {
            Log.e("ProductService", "getData: ", e);
            result.setCode(510);
            result.setMsg(e.getMessage());
        }
        return result;
    }
}
