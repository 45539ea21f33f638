/*
 * Binds the detail of one investment order from snake_case JSON, covering amounts, dates, the
 * redemption window, the red packet and the list of agreement entries; unknown keys are ignored.
 */
package com.lornera.jubao.beans.month;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.InvAgreementBean;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvNewMonthOrderDetailBean {

    @JsonProperty("order_id")
    public String orderId;
    /**
     * The amount types differ: order_amount is a Double and red_packet_amount a Float, while
     * interest and annual_income stay strings.
     */
    @JsonProperty("order_amount")
    public Double orderAmount;
    @JsonProperty("interest")
    public String interest;
    @JsonProperty("ln_period")
    public String lnPeriod;
    @JsonProperty("serial_no")
    public String serialNo;
    @JsonProperty("order_time")
    public String orderTime;
    @JsonProperty("start_interest_date")
    public String startInterestDate;
    @JsonProperty("repay_date")
    public String repayDate;
    @JsonProperty("pay_channel")
    public String payChannel;
    @JsonProperty("project_id")
    public String projectId;
    @JsonProperty("name")
    public String name;
    @JsonProperty("know_yueyueying_url")
    public String knowYueyueyingUrl;
    /**
     * The JSON key contact_flag is read into hasContract as an Integer, so the field is null when
     * the key is absent.
     */
    @JsonProperty("contact_flag")
    public Integer hasContract;
    @JsonProperty("warm_prompt")
    public String warmPrompt;
    @JsonProperty("order_status")
    public Integer orderStatus;
    /**
     * These flags arrive as strings, not booleans, and are kept exactly as sent.
     */
    @JsonProperty("is_end_serial")
    public String isEndSerial;
    @JsonProperty("is_can_redeem")
    public String isCanRedeem;
    @JsonProperty("no_generate_agreements")
    public String noGenerateAgreements;
    @JsonProperty("redeem_start_day")
    public String redeemStartDay;
    @JsonProperty("redeem_end_day")
    public String redeemEndDay;
    @JsonProperty("init_project_id")
    public String initProjectId;
    @JsonProperty("init_order_id")
    public String initOrderOd;
    @JsonProperty("red_packet_type")
    public String redPacketType;
    @JsonProperty("red_packet_amount")
    public Float redPacketAmount;
    @JsonProperty("annual_income")
    public String annualIncome;
    /**
     * The agreements_url key holds an array that Jackson turns into InvAgreementBean entries.
     */
    @JsonProperty("agreements_url")
    public List<InvAgreementBean> agreements;
}
