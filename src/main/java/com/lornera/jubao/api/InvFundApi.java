/*
 * Wraps the investment fund calls for bank card binding and listing, fund profile and detail,
 * transfer submission, and roll-in, roll-out and transaction information. Every public method
 * builds a string map, sends it with requestForm, then returns a new ApiResponse whose code and
 * message are copied from the raw reply and whose data comes from decryptAndParse with a
 * TypeReference for the expected bean or list. The uid comes from resolveUid everywhere except
 * getFundProfile, and every method but getFundProfile also sends the product's productName as
 * login_token. The only shared state is the useFixedUid flag read by resolveUid.
 */
package com.lornera.jubao.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.beans.InvFundBankCardParserBean;
import com.lornera.jubao.beans.InvFundBankcardAddRequestBean;
import com.lornera.jubao.beans.InvFundDetailBean;
import com.lornera.jubao.beans.InvFundHXCodeParseBean;
import com.lornera.jubao.beans.InvFundProfile;
import com.lornera.jubao.beans.InvFundRollInParserBean;
import com.lornera.jubao.beans.InvFundRollOutParserBean;
import com.lornera.jubao.beans.InvFundTransProfile;
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.model.ProductSummary;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvFundApi extends BaseApi {

    /**
     * Read only by resolveUid; while it is false, resolveUid returns the product's productCode.
     */
    private boolean useFixedUid = false;

    /**
     * A type of 0 is first treated as 1. When useFixedUid is set, a fixed uid is returned, one
     * string for type 1 and 11310 for any other type, so fundType 0 and 1 give the same value and
     * fundType 2 gives 11310. Otherwise productCode is returned, and a null product throws
     * NullPointerException on that path.
     */
    private String resolveUid(ProductSummary product, int type) {
        if (type == 0) {
            type = 1;
        }

        if (useFixedUid) {
            if (type == 1) {
                return "";
            } else {
                return "11310";
            }
        }

        return product.productCode;
    }

    // 添加银行卡
    public ApiResponse<String> addBankCard(InvFundBankcardAddRequestBean info) {
        Map<String, String> parrms = new HashMap<>();
        // info.uid holds the ProductSummary itself, so both the uid here and login_token below
        // come from that one object.
        parrms.put("uid", resolveUid(info.uid, 0));
        parrms.put("prod_id", String.valueOf(info.product_id));
        parrms.put("businesstype", info.businesstype);
        parrms.put("bank_code", info.bank_code);
        parrms.put("bank_card", info.bank_card);
        parrms.put("mobile", info.mobileno);
        parrms.put("verifyCode", info.verifyCode);
        parrms.put("needConfirm", info.needConfirm);
        parrms.put("needCheckMobileNo", info.needCheckMobileNo);
        parrms.put("applicationNo", info.apl_No);
        parrms.put("reallyBeneficiary", info.reallyBeneficiary);
        parrms.put("reallyControlPeople", info.reallyControlPeople);
        parrms.put("professionCode", info.professionCode);
        parrms.put("taxResidents", info.taxResidents);
        parrms.put("address", info.address);
        parrms.put("login_token", info.uid.productName);
        // All card and applicant fields are sent as given; a null field becomes a null value in
        // the HashMap.
        ApiResponse<String> sec = requestForm("", parrms, true);

        ApiResponse<String> response = new ApiResponse<>();
        response.code = sec.code;
        response.message = sec.message;
        // A TypeReference of String makes decryptAndParse return the data as a plain String.
        response.data = decryptAndParse(sec.data, new TypeReference<String>() {
        });
        return response;
    }

    // 获取基金用户信息
    public ApiResponse<InvFundProfile> getFundProfile(ProductSummary product) {
        Map<String, String> parrms = new HashMap<>();
        // The only method here that accepts a null product, sending an empty uid in that case; it
        // bypasses resolveUid and sends no login_token.
        parrms.put("uid", product == null ? "" : product.productCode);
        ApiResponse<String> sec = requestForm("", parrms, true);

        ApiResponse<InvFundProfile> response = new ApiResponse<>();
        response.code = sec.code;
        response.message = sec.message;
        response.data = decryptAndParse(sec.data, new TypeReference<InvFundProfile>() {
        });
        return response;
    }

    // 获取银行卡列表
    public ApiResponse<List<InvFundBankCardParserBean>> getBankCards(ProductSummary product, int type) {
        Map<String, String> parrms = new HashMap<>();
        // resolveUid gets 0 here, which it treats as 1, while the int type is sent as prod_id; a
        // null product throws before any request is sent.
        parrms.put("uid", resolveUid(product, 0));
        parrms.put("prod_id", String.valueOf(type));
        parrms.put("login_token", product.productName);
        ApiResponse<String> sec = requestForm("", parrms, true);

        ApiResponse<List<InvFundBankCardParserBean>> response = new ApiResponse<>();
        response.code = sec.code;
        response.message = sec.message;
        response.data = decryptAndParse(sec.data, new TypeReference<List<InvFundBankCardParserBean>>() {
        });
        return response;
    }

    public ApiResponse<InvFundDetailBean> getFundDetail(ProductSummary product,
                                                        int type,
                                                        int fundType) {
        Map<String, String> parrms = new HashMap<>();
        // fundType, not type, goes to resolveUid, while type becomes prod_id; for example type 5
        // and fundType 2 send prod_id 5 and the uid resolved for fund type 2.
        parrms.put("uid", resolveUid(product, fundType));
        parrms.put("prod_id", String.valueOf(type));
        parrms.put("login_token", product.productName);
        ApiResponse<String> sec = requestForm("", parrms, true);

        ApiResponse<InvFundDetailBean> response = new ApiResponse<>();
        response.code = sec.code;
        response.message = sec.message;
        response.data = decryptAndParse(sec.data, new TypeReference<InvFundDetailBean>() {
        });
        return response;
    }

    // 查询交易hx信息
    public ApiResponse<InvFundHXCodeParseBean> getHxCodeInfo(ProductSummary product,
                                                             int type,
                                                             String bankCode,
                                                             String mobile,
                                                             String bankCard) {
        Map<String, String> parrms = new HashMap<>();
        parrms.put("uid", resolveUid(product, 0));
        parrms.put("prod_id", String.valueOf(type));
        parrms.put("bank_code", bankCode);
        parrms.put("mobile", mobile);
        parrms.put("bank_card", bankCard);
        parrms.put("login_token", product.productName);
        ApiResponse<String> sec = requestForm("", parrms, true);

        ApiResponse<InvFundHXCodeParseBean> response = new ApiResponse<>();
        response.code = sec.code;
        response.message = sec.message;
        response.data = decryptAndParse(sec.data, new TypeReference<InvFundHXCodeParseBean>() {
        });
        return response;
    }

    public ApiResponse<String> submitTransfer(ProductSummary product,
                                              int type,
                                              String bankCode,
                                              String bankCard,
                                              String moneyStr,
                                              int fundType) {
        String url = fundType == 2 ? "" : "";
        Map<String, String> parrms = new HashMap<>();
        // fundType selects both the uid and the request path chosen above; money is sent as the
        // caller's string without checks or formatting.
        parrms.put("uid", resolveUid(product, fundType));
        parrms.put("prod_id", String.valueOf(type));
        parrms.put("bank_code", bankCode);
        parrms.put("bank_card", bankCard);
        parrms.put("money", moneyStr);
        parrms.put("login_token", product.productName);

        ApiResponse<String> sec = requestForm(url, parrms, true);
        ApiResponse<String> response = new ApiResponse<>();
        response.code = sec.code;
        response.message = sec.message;
        response.data = decryptAndParse(sec.data, new TypeReference<String>() {
        });
        return response;
    }

    public ApiResponse<String> submitTransferWithType(ProductSummary product,
                                                      int type,
                                                      String bankCode,
                                                      String bankCard,
                                                      boolean isRadeemAll,
                                                      String moneyStr,
                                                      int fundType) {
        String url = fundType == 2 ? "" : "";
        Map<String, String> parrms = new HashMap<>();
        parrms.put("uid", resolveUid(product, fundType));
        parrms.put("prod_id", String.valueOf(type));
        parrms.put("bank_code", bankCode);
        parrms.put("bank_card", bankCard);
        // isRadeemAll is sent as type 1 when true and 0 when false, alongside the money string.
        parrms.put("type", isRadeemAll ? "1" : "0");
        parrms.put("money", moneyStr);
        parrms.put("login_token", product.productName);

        ApiResponse<String> sec = requestForm(url, parrms, true);
        ApiResponse<String> response = new ApiResponse<>();
        response.code = sec.code;
        response.message = sec.message;
        response.data = decryptAndParse(sec.data, new TypeReference<String>() {
        });
        return response;
    }

    // fund info
    public ApiResponse<List<InvFundTransProfile>> getTransProfiles(ProductSummary product,
                                                                   int type,
                                                                   int fundType) {
        Map<String, String> parrms = new HashMap<>();
        // The uid is resolved with 0 while fundType travels separately as the type parameter;
        // fundType 2 gives type "2" and the same uid as fundType 1.
        parrms.put("uid", resolveUid(product, 0));
        parrms.put("prod_id", String.valueOf(type));
        parrms.put("type", String.valueOf(fundType));
        parrms.put("login_token", product.productName);
        ApiResponse<String> sec = requestForm("", parrms, true);

        ApiResponse<List<InvFundTransProfile>> response = new ApiResponse<>();
        response.code = sec.code;
        response.message = sec.message;
        // The TypeReference keeps the InvFundTransProfile element type so the list comes back
        // typed.
        response.data = decryptAndParse(sec.data, new TypeReference<List<InvFundTransProfile>>() {
        });
        return response;
    }

    public ApiResponse<InvFundRollInParserBean> getRollInInfo(ProductSummary product,
                                                              int type,
                                                              int fundType) {
        Map<String, String> parrms = new HashMap<>();
        // Both the uid and the request path depend on fundType, and type is sent as prod_id.
        parrms.put("uid", resolveUid(product, fundType));
        parrms.put("prod_id", String.valueOf(type));
        parrms.put("login_token", product.productName);

        String url = fundType == 2 ? "" : "";

        ApiResponse<String> sec = requestForm(url, parrms, true);

        ApiResponse<InvFundRollInParserBean> response = new ApiResponse<>();
        response.code = sec.code;
        response.message = sec.message;
        response.data = decryptAndParse(sec.data, new TypeReference<InvFundRollInParserBean>() {
        });
        return response;
    }

    // 获取银行卡
    public ApiResponse<List<InvFundBankCardParserBean>> getBankCardList(ProductSummary product,
                                                                        int type,
                                                                        int fundType) {
        Map<String, String> parrms = new HashMap<>();
        // Unlike getBankCards, which resolves the uid with 0, this variant resolves the uid from
        // fundType.
        parrms.put("uid", resolveUid(product, fundType));
        parrms.put("prod_id", String.valueOf(type));
        parrms.put("login_token", product.productName);

        ApiResponse<String> sec = requestForm("", parrms, true);

        ApiResponse<List<InvFundBankCardParserBean>> response = new ApiResponse<>();
        response.code = sec.code;
        response.message = sec.message;
        response.data = decryptAndParse(sec.data, new TypeReference<List<InvFundBankCardParserBean>>() {
        });
        return response;
    }

    public ApiResponse<InvFundRollOutParserBean> getRollOutInfo(ProductSummary product,
                                                                int type,
                                                                int fundType) {
        Map<String, String> parrms = new HashMap<>();
        // Mirrors getRollInInfo: fundType drives the uid and the path choice, type is sent as
        // prod_id, and the data is parsed into an InvFundRollOutParserBean.
        parrms.put("uid", resolveUid(product, fundType));
        parrms.put("prod_id", String.valueOf(type));
        parrms.put("login_token", product.productName);

        String url = fundType == 2 ? "" : "";

        ApiResponse<String> sec = requestForm(url, parrms, true);

        ApiResponse<InvFundRollOutParserBean> response = new ApiResponse<>();
        response.code = sec.code;
        response.message = sec.message;
        response.data = decryptAndParse(sec.data, new TypeReference<InvFundRollOutParserBean>() {
        });
        return response;
    }
}
