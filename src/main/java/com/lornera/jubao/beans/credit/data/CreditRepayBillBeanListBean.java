/*
 * Describes one bill in a repayment list, with amounts and periods as Strings, bound by Jackson
 * with unknown keys ignored.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditRepayBillBeanListBean implements Serializable {


  @JsonProperty("loanInvoiceId")  //借钱账单id
  public String  loanInvoiceId;

  @JsonProperty("repayNum")   //账单期数
  public String  repayNum;

  @JsonProperty("currentNum")   //分期数
  public String  currentNum;

  @JsonProperty("repayAmt")   //还款金额
  public String  repayAmt;

  @JsonProperty("loanDesc")
  public String  loanDesc;

  /**
   * A primitive long, so an absent key reads as 0, which is the epoch and not an unknown date.
   */
  @JsonProperty("beginProfitDate")   //计息时间戳
  public long  beginProfitDate;




}
