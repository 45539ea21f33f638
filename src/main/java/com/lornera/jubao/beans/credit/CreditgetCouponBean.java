/*
 * Maps the coupon reply so data binds to CreditgetCouponDataBean typed with
 * CreditgetCouponListBean, letting Jackson build coupon entries from the field's generic type.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditgetCouponDataBean;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditgetCouponBean extends CreditBaseBean {


    @JsonProperty("data")
    public CreditgetCouponDataBean<CreditgetCouponListBean> data;     //查询优惠券数量
}
