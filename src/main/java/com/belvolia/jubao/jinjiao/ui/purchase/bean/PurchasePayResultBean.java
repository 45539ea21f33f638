/*
 * Gson model of the payment response that PurchasePresenter.pay forwards to showPayResult. It
 * holds the order id, transfer details and prompt texts, all as Strings.
 */
package com.belvolia.jubao.jinjiao.ui.purchase.bean;

import com.google.gson.annotations.SerializedName;

public class PurchasePayResultBean {
    /**
     * Only this key uses snake case; the others are camel case, so each annotation value must
     * match the server exactly.
     */
    @SerializedName("order_id") public String orderId;
    @SerializedName("commercialId") public String commercialId;
    @SerializedName("transId") public String transId;
    @SerializedName("goldWarmPrompt") public String goldWarmPrompt;
    @SerializedName("transCode") public String transCode;
    @SerializedName("transBankName") public String transBankName;
    @SerializedName("transBankAccount") public String transBankAccount;
    @SerializedName("goldHowTransfer") public String goldHowTransfer;
    @SerializedName("goldReserveInformation") public String goldReserveInformation;
    @SerializedName("channelName") public String channelName;
    @SerializedName("clientName") public String clientName;
}
