/*
 * Calls wallet services on BaseApi by numeric service code: binding a card, fetching assets, bank
 * and branch lookups, red-packet amounts and the account id. postBankCard sends a whole bean
 * through request, and the others send flat String maps through requestForm, all with the flag
 * true. Each method copies code and message from the raw reply into a new typed ApiResponse and
 * fills data with decryptAndParse, using a TypeReference for maps and lists and a Class for single
 * beans. getProvinceCities is the one call that makes no request and parses a bundled asset file
 * instead.
 */
package com.lornera.jubao.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.beans.ActAssetsBean;
import com.lornera.jubao.beans.PostWalletBankCardBean;
import com.lornera.jubao.beans.WalletLLBankBean;
import com.lornera.jubao.beans.WalletOpenBankBean;
import com.lornera.jubao.beans.WalletRedPacketBean;
import com.lornera.jubao.beans.WalletResProvinceBean;
import com.lornera.jubao.beans.WalletXFBankBean;
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.util.AssetFileUtil;
import com.lornera.jubao.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 钱包相关接口
 */
public class WalletApi extends BaseApi {

    /**
     * 10152 绑卡
     */
    public ApiResponse<Map<String, String>> postBankCard(PostWalletBankCardBean bean) {
        // The bean itself is the request payload, unlike the String maps the other methods build.
        ApiResponse<String> api = request("10152", bean, true);

        ApiResponse<Map<String, String>> response = new ApiResponse<Map<String, String>>();
        response.code = api.code;
        response.message = api.message;
        // The reply data is parsed into a String-to-String map, so the caller reads fields by key.
        response.data = decryptAndParse(api.data, new TypeReference<Map<String, String>>() {
        });
        return response;
    }

    /**
     * 2106 获取用户资产信息
     */
    public ApiResponse<ActAssetsBean> getWalletAssets(com.lornera.jubao.model.ProductSummary p) {
        Map<String, String> body = new HashMap<>();
        // This service takes p.productName as "login_token", where the HttpApi classes pass it as
        // a separate postRaw argument.
        body.put("uid", p.productCode);
        body.put("login_token", p.productName);
        ApiResponse<String> api = requestForm("2106", body, true);

        ApiResponse<ActAssetsBean> response = new ApiResponse<ActAssetsBean>();
        response.code = api.code;
        response.message = api.message;
        response.data = decryptAndParse(api.data, ActAssetsBean.class);
        return response;
    }

    /**
     * 10158 根据卡号查询银行卡信息
     *
     * @param bankCardNo 银行卡号
     */
    public ApiResponse<WalletXFBankBean> getXFBankInfo(String bankCardNo) {
        Map<String, String> body = new HashMap<>();
        // The card number is the only field sent, so the lookup depends on it alone.
        body.put("bankCardNo", bankCardNo);
        ApiResponse<String> api = requestForm("10158", body, true);

        ApiResponse<WalletXFBankBean> response = new ApiResponse<WalletXFBankBean>();
        response.code = api.code;
        response.message = api.message;
        response.data = decryptAndParse(api.data, WalletXFBankBean.class);
        return response;
    }

    /**
     * 10160 获取红包金额
     *
     * @param uid         UserID
     * @param pid         产品ID
     * @param shares      份额
     * @param projectType 产品类型
     */
    public ApiResponse<WalletRedPacketBean> getRedPacket(String uid, String pid, int shares, int projectType) {
        Map<String, String> body = new HashMap<>();
        body.put("uid", uid);
        body.put("pid", pid);
        // The int arguments are turned into strings because requestForm takes a Map<String,
        // String>.
        body.put("shares", String.valueOf(shares));
        body.put("projectType", String.valueOf(projectType));
        ApiResponse<String> api = requestForm("10160", body, true);

        ApiResponse<WalletRedPacketBean> response = new ApiResponse<WalletRedPacketBean>();
        response.code = api.code;
        response.message = api.message;
        response.data = decryptAndParse(api.data, WalletRedPacketBean.class);
        return response;
    }

    /**
     * 支行信息
     */
    public ApiResponse<List<WalletOpenBankBean>> getOpenBanks(String p, String page, String openName) {
        Map<String, String> body = new HashMap<>();
        // p is sent as bank_code and page as city_code, and open_name is always the fixed text
        // "行".
        body.put("bank_code", p);
        body.put("city_code", page);
        body.put("open_name", "行");
        ApiResponse<String> api = requestForm("20004", body, true);

        ApiResponse<List<WalletOpenBankBean>> response = new ApiResponse<List<WalletOpenBankBean>>();
        response.code = api.code;
        response.message = api.message;
        response.data = decryptAndParse(api.data, new TypeReference<List<WalletOpenBankBean>>() {
        });
        return response;
    }

    /**
     * 省份城市信息
     */
    public ArrayList<WalletResProvinceBean> getProvinceCities() {
        // The list is read from a bundled asset and parsed locally, so no network request is made.
        String res = AssetFileUtil.readAssetAsString("province_cities_withdraw.txt", null);
        ArrayList<WalletResProvinceBean> cities = JsonUtils.parse(res, new TypeReference<ArrayList<WalletResProvinceBean>>() {
        });
        return cities != null ? cities : null;
    }

    /**
     * 支持的银行卡列表
     */
    public ApiResponse<List<WalletLLBankBean>> getLLBanks() {
        Map<String, String> body = new HashMap<>();
        // The body is empty because the list of supported banks takes no parameters.
        ApiResponse<String> api = requestForm("10151", body, true);

        ApiResponse<List<WalletLLBankBean>> response = new ApiResponse<List<WalletLLBankBean>>();
        response.code = api.code;
        response.message = api.message;
        response.data = decryptAndParse(api.data, new TypeReference<List<WalletLLBankBean>>() {
        });
        return response;
    }

    /**
     * 获取uid
     */
    public ApiResponse<String> getUserId(String p) {
        Map<String, String> body = new HashMap<>();
        body.put("uid", p);
        // Both channel values are fixed, 2 for first_channel and 0 for second_channel.
        body.put("first_channel", String.valueOf(2));
        body.put("second_channel", String.valueOf(0));
        ApiResponse<String> api = requestForm("2105", body, true);

        // The reply is parsed as a map and api.data is replaced by its "uid" entry; if parsing
        // gives null, data keeps the raw reply, and if the map has no "uid" key, data becomes
        // null.
        Map<String, String> data = decryptAndParse(api.data, new TypeReference<Map<String, String>>() {
        });
        if (data != null) {
            api.data = data.get("uid");
        }
        return api;
    }
}
