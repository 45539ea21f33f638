/*
 * Builds request arguments for the group ("together") investment endpoints and posts them through
 * the inherited postRaw, with true as the third argument. It then turns the raw string response
 * into typed beans with convertResult, either by class or by a TypeReference when a list comes
 * back. Where productCode is sent, it goes as "uid". Apart from listCollectiveProjects, each
 * method passes the ProductSummary's productName as the fourth postRaw argument and dereferences
 * product directly, so product must be non-null.
 */
package com.lornera.jubao.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.account.HttpApi;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.beans.collective.InvMyInvestCollectiveOrdersBean;
import com.lornera.jubao.beans.collective.InvMyInvestCollectiveResultBean;
import com.lornera.jubao.beans.collective.InvMyInvestOrderSmartBean;
import com.lornera.jubao.beans.collective.InvProductCollectiveBean;
import com.lornera.jubao.beans.collective.InvProductCollectiveDetailAllBean;
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.ui.sensor.SensorConstants;
import com.lornera.jubao.util.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectiveInvestApi extends HttpApi {
    /**
     * The state argument is sent as the page number and the page size is fixed at 10, both as
     * strings; state 2 gives page "2" and limit "10".
     */
    public  ApiResponse<List<InvMyInvestOrderSmartBean>> listCollectiveOrders(ProductSummary product, int state) {
        Map<String, Object> args = new HashMap<>();
        args.put("uid", product.productCode);
        args.put("page", String.valueOf(state));
        args.put("limit", String.valueOf(10));
        ApiResponse<String> response = postRaw("/project/togetherOrderList", args, true,
                product.productName);
        TypeReference tr = new TypeReference<List<InvMyInvestOrderSmartBean>>(){};
        return convertResult(response, tr);
    }

    /**
     * Here state is not read. type becomes page and productType becomes limit, both sent as
     * Integer values, while the fixed "type" key is "1". Unlike the other methods, product may be
     * null.
     */
    public  ApiResponse<List<InvProductCollectiveBean>> listCollectiveProjects(ProductSummary product, int state, int type, int productType) {
        Map<String, Object> args = new HashMap<>();
        args.put("type", "1");
        args.put("page",type);
        args.put("limit",productType);
        // Falls back to an empty string when product is null or its productName is empty, so
        // postRaw gets either a non-empty name or "".
        String token = "";
        if (product!=null&&!CommonUtil.isEmpty(product.productName)){
            token = product.productName;
        }
        ApiResponse<String> response = postRaw("/project/togetherList", args, true, token);

        TypeReference tr = new TypeReference<List<InvProductCollectiveBean>>(){};
        return convertResult(response, tr);
    }


    /**
     * The Double amount becomes text through String.valueOf, so 500.0 is sent as "500.0". type is
     * sent as the group id (groupPid), and the fixed source plus the three SensorConstants
     * entrance values go with each pay request.
     */
    public  ApiResponse<UrlBean> payCollective(ProductSummary product, Double state, String type) {
        Map<String, Object> args = new HashMap<>();
        args.put("uid", product.productCode);
        args.put("amount", String.valueOf(state));
        args.put("groupPid",type);
        args.put("source",2);
        args.put("firstEntrance", SensorConstants.FirstEntrance);
        args.put("secondEntrance",SensorConstants.SecondEntrance);
        args.put("moduleName",SensorConstants.ModuleName);
        ApiResponse<String> response = postRaw("/project/togetherPay", args, true,
                product.productName);
        return convertResult(response, UrlBean.class);
    }


    public  ApiResponse<InvMyInvestCollectiveOrdersBean> getCollectiveOrderDetail(ProductSummary product, String id) {
        Map<String, Object> args = new HashMap<>();
        args.put("uid", product.productCode);
        args.put("group_id", id);

        ApiResponse<String> response = postRaw("/project/orderTogetherDetail", args, true,
                product.productName);
        return convertResult(response, InvMyInvestCollectiveOrdersBean.class);
    }


    /**
     * state and type are sent as page and limit, as Integer values rather than strings.
     */
    public  ApiResponse<InvProductCollectiveDetailAllBean> getCollectiveDetail(ProductSummary product, String id, int state, int type) {
        Map<String, Object> args = new HashMap<>();
        args.put("id", id);
        args.put("uid", product.productCode);
        args.put("page", state);
        args.put("limit", type);

        ApiResponse<String> response = postRaw("/project/togetherDetail", args, true, product.productName);
        return convertResult(response, InvProductCollectiveDetailAllBean.class);
    }


    /**
     * Only the group id is sent; product is read just for the productName handed to postRaw.
     */
    public  ApiResponse<InvMyInvestCollectiveResultBean> getCollectiveInvestResults(ProductSummary product, String id) {
        Map<String, Object> args = new HashMap<>();
        args.put("groupId", id);

        ApiResponse<String> response = postRaw("/project/togetherInvestResults", args, true, product.productName);
        return convertResult(response, InvMyInvestCollectiveResultBean.class);
    }

}
