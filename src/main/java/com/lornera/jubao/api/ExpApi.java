/*
 * Calls the experience-project endpoints through BaseApi's requestForm with business codes 2201,
 * 2203 and 2204, sending the uid and other filter values as strings. Each reply's data string is
 * passed to decryptAndParse, giving a String for enrollment and typed lists for projects and money
 * records.
 */
package com.lornera.jubao.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.beans.ExpMoneyBean;
import com.lornera.jubao.beans.ExpProjectBean;
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.model.ProductSummary;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpApi extends BaseApi {


    public ApiResponse<String> enrollProject(ProductSummary product, String userId, String proId) {
        ApiResponse<String> data = new ApiResponse<>();

        Map<String, String> parrms = new HashMap<>();
        parrms.put("uid", product.productCode);
        parrms.put("login_token", product.productName);
        parrms.put("", userId);
        parrms.put("proid", proId);
        parrms.put("status", "1");
        // The uid comes from the product's productCode and login_token from its productName, with
        // status fixed at 1.
        ApiResponse<String> sec = requestForm("2204", parrms, true);
        // The same response object is returned with only data replaced by the decryptAndParse
        // result, so code and message come straight from requestForm.
        sec.data = decryptAndParse(sec.data, String.class);
        return sec;
    }

    public ApiResponse<List<ExpProjectBean>> getProjects(Integer status) {
        ApiResponse<List<ExpProjectBean>> list = new ApiResponse<>();
        Map<String, String> parrms = new HashMap<>();
        parrms.put("", status == null ? null : String.valueOf(status));
        ApiResponse<String> sec = requestForm("2201", parrms, true);
        list.code = sec.code;
        list.message = sec.message;
        // The TypeReference keeps the ExpProjectBean element type so decryptAndParse can build a
        // typed list; code and message were already copied from the raw reply.
        list.data = decryptAndParse(sec.data, new TypeReference<List<ExpProjectBean>>() {
        });
        return list;
    }

    public ApiResponse<List<ExpMoneyBean>> getMoneyRecords(String uid, String status, String type) {
        ApiResponse<List<ExpMoneyBean>> list = new ApiResponse<>();
        Map<String, String> parrms = new HashMap<>();
        parrms.put("uid", uid);
        parrms.put("", status);
        parrms.put("", type);
        ApiResponse<String> sec = requestForm("2203", parrms, true);
        list.code = sec.code;
        list.message = sec.message;
        list.data = decryptAndParse(sec.data, new TypeReference<List<ExpMoneyBean>>() {
        });
        return list;
    }
}
