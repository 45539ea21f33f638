/*
 * Requests wallet record types, wallet info and the filtered record list. Every body starts with
 * uid from p.productCode and is posted with p.productName. getRecordTypes lets postData parse the
 * reply straight into a bean, while the other two go through postRaw and the inherited
 * convertResult.
 */
package com.lornera.jubao.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.account.HttpApi;
import com.lornera.jubao.beans.ActAssetrecordTypeBean;
import com.lornera.jubao.beans.WalletAccountBean;
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.ui.account.assets.record.WalletRecordBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 仅封装“流水”相关接口：walletRecordsType/walletInfo/walletRecords。
 */
public class WalletRecordApi extends HttpApi {

    /** 获取流水记录类型 */
    public ApiResponse<ActAssetrecordTypeBean> getRecordTypes(com.lornera.jubao.model.ProductSummary p) {
        Map<String, Object> body = new HashMap<>();
        body.put("uid", p.productCode);
        // postData takes the target class and does the conversion itself, so no separate
        // convertResult step is needed.
        return postData("/account/walletRecordsType",
                body, true, ActAssetrecordTypeBean.class, p.productName);
    }

    /** 钱包信息（businessType 过滤） */
    public ApiResponse<WalletAccountBean> getWalletInfo(com.lornera.jubao.model.ProductSummary p, int businessType) {
        Map<String, Object> body = new HashMap<>();
        body.put("uid", p.productCode);
        body.put("businessType", businessType);
        ApiResponse<String> res = postRaw("/account/walletInfo", body, true, p.productName);
        return convertResult(res, WalletAccountBean.class);
    }

    /** 流水列表（types/page/limit/businessType/moneyRecordType） */
    public ApiResponse<List<WalletRecordBean>> getWalletRecords(com.lornera.jubao.model.ProductSummary p,
                                                                List<String> param,
                                                                String page, String limit,
                                                                int typeBus, int from) {
        Map<String, Object> body = new HashMap<>();
        body.put("uid", p.productCode);
        // param must not be null, since isEmpty is called on it; an empty list leaves "types" out
        // instead of sending [].
        if (!param.isEmpty()) {
            body.put("types", param);
        }
        // page and limit are sent only when CommonUtil.isEmpty says they are not empty, so the
        // server defaults apply otherwise.
        if (!CommonUtil.isEmpty(page)) {
            body.put("page", page);
        }
        if (!CommonUtil.isEmpty(limit)) {
            body.put("limit", limit);
        }
        if (typeBus > 0) {
            // With from 2 the filter is sent as moneyType, otherwise as businessType. For example,
            // typeBus 3 with from 2 sends moneyType=3 and moneyRecordType=2, while from 0 sends
            // businessType=3 and no moneyRecordType.
            body.put(from == 2 ? "moneyType" : "businessType", typeBus);
        }
        if (from > 0) {
            // Only a positive from is sent as moneyRecordType, so 0 or a negative value leaves the
            // key out.
            body.put("moneyRecordType", from);
        }
        ApiResponse<String> res = postRaw("/account/walletRecords", body, true, p.productName);
        return convertResult(res, new TypeReference<List<WalletRecordBean>>() {
        });
    }
}
