/*
 * Fetches one page of repay calendar entries for a year and an optional month by posting through
 * the inherited postRaw and converting the reply with a TypeReference.
 */
package com.lornera.jubao.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.account.HttpApi;
import com.lornera.jubao.beans.InvRepayCalendarAllBean;
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.model.ProductSummary;

import java.util.HashMap;
import java.util.Map;

public class RepayCalendarApi extends HttpApi {
    public  ApiResponse<InvRepayCalendarAllBean> getRepayCalendar(ProductSummary product, int year, int month, int state, int type) {
        Map<String, Object> args = new HashMap<>();
        args.put("uid", product.productCode);
        args.put("year", String.valueOf(year));
        // month is sent only for 1 to 12; any other value, such as 0, leaves the key out.
        if (month>0&&month<13){
            args.put("month", String.valueOf(month));
        }
        // state becomes type and type becomes page; limit 10 goes as an Integer, and productName
        // is sent both as the token field and as the postRaw argument.
        args.put("type", String.valueOf(state));
        args.put("page", String.valueOf(type));
        args.put("limit", 10);
        args.put("token", product.productName);

        ApiResponse<String> response = postRaw("/account/payAmountInfo", args, true,
                product.productName);
        TypeReference tr = new TypeReference<InvRepayCalendarAllBean>() {};
        return convertResult(response, tr);
    }

}
