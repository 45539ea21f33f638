/*
 * Jackson binds a transfer product's detail reply onto these public fields and skips any key not
 * declared. The JSON names are fixed by the server and often differ from the Java names:
 * original_principal lands in originPrice and can lands in couldBuy. Renaming a field is therefore
 * harmless, but editing a @JsonProperty value breaks binding. Money and rate values are split
 * between String fields such as originPrice and boxed numbers such as discount and bxh, so
 * arithmetic on the String ones needs parsing first.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Every numeric field is boxed (Integer, Double or Float), so an absent or null key leaves it
 * null, and unboxing it then throws. For example, couldBuy == 1 raises NullPointerException when
 * the can key is missing, so null-check or use equals before comparing codes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvTransferProductDetailBean {

    /**
     * 产品ID
     */
    @JsonProperty(value = "id")
    public String productId;
    /**
     * 产品名称
     */
    @JsonProperty(value = "invm_proj_name")
    public String productName;
    /**
     * 期限（天） 或 xx天.x倍增进
     */
    @JsonProperty(value = "ln_period")
    public String period;
    /**
     * 1：主动，2：非主动
     */
    @JsonProperty(value = "trust_mode")
    public String trustMode;
    /**
     * 债权价格（gh）
     */
    @JsonProperty(value = "original_principal")
    public String originPrice;
    /**
     * 预期收益（gh）
     */
    @JsonProperty(value = "original_interest")
    public String originInterest;
    /**
     * 年化收益率
     */
    @JsonProperty(value = "ann_rev_desc")
    public String annRevDesc;
    /**
     * 年化收益率(带单位的)
     */
    @JsonProperty(value = "ann_rev")
    public String annRev;
    /**
     * 收益付息(XX日)
     */
    @JsonProperty(value = "repay_date")
    public String repayDate;
    /**
     * 折扣
     */
    @JsonProperty(value = "discount")
    public Double discount;
    /**
     * 上架时间
     */
    @JsonProperty(value = "publishTime")
    public String bornTime;
    /**
     * 起购共享（件）
     */
    @JsonProperty(value = "share_amt")
    public Double shareAmt;
    /**
     * 还款方式
     */
    @JsonProperty(value = "repay_mode")
    public String repayMode;
    /**
     * 卖家报价
     */
    @JsonProperty(value = "new_discount_price")
    public String sellersOffer;
    /**
     * 风险等级
     */
    @JsonProperty(value = "riskAssessmentLevel")
    public String riskAssessmentLevel;
    /**
     * 信用评级
     */
    @JsonProperty(value = "items_grade")
    public String creditGrade;
    /**
     * 还本息
     */
    @JsonProperty(value = "bxh")
    public Double bxh;
    /**
     * 本息总价
     */
    @JsonProperty(value = "percentage")
    public Float saleRate;
    /**
     * 产品库存（件）
     */
    @JsonProperty(value = "rest_shares")
    public Integer restShares;
    /**
     * 累积销售（件）
     */
    @JsonProperty(value = "sale_stat")
    public Integer saleStatus;

    /**
     * 产品类型
     */
    @JsonProperty(value = "productTypt")
    public String productType;

    /**
     * Carries the projectTypt key as a String with no documented values. It is null when absent
     * and must be compared with equals, since == on Strings tests identity.
     */
    @JsonProperty(value = "projectTypt")
    public String projectType;

    /**
     * 用户可能获赠的
     */
    @JsonProperty(value = "canGetBx")
    public Double deserveBx;
    /**
     * 是否拿到详情数据
     */
    @JsonProperty("can_buy")
    public Integer isProductUseable;

    /** 一级项目ID（项目风险提示链接）*/
    @JsonProperty("level_project_id")
    public String levelOneId;

    /** 担保公司 */
    @JsonProperty("guar_org_name")
    public String guarantee;

    /** 开放时间(由此日起计算收益) */
    @JsonProperty("start_interest_date")
    public String StartDate;

    /** 服务协议(项目风险提示)url */
    @JsonProperty("project_risk_url")
    public String projectRiskUrl;

    /** 最低认购 */
    @JsonProperty("share_min")
    public Integer shareMin;

    /** 总份额 */
    @JsonProperty("sum_share")
    public Float totalShares;

    /** 收益计算基准  */
    @JsonProperty("interes")
    public Double interest;

    /** 参加活动 */
    @JsonProperty("join_activity")
    public String joinActivity;

    /** 方案开关(1:开0:关)  */
    @JsonProperty("scheme_switch")
    public Integer schemeSwitch;

    /** have：显示；none：不显示 */
    @JsonProperty("userCheck")
    public String userCheck;

    /** 0=解锁，1=锁定，2=过期 */
    @JsonProperty("status")
    public Integer status;

    /** 锁定原因  */
    @JsonProperty("msg")
    public String disableMsg;

    /** 可购买（1:可购买 2:不可购买 3.自动预约 4.不可自动预约） */
    @JsonProperty("can")
    public Integer couldBuy;

    /** 业务类型 */
    @JsonProperty("businessType")
    public Integer businessType;

    /** 是否为P2P */
    @JsonProperty("is_ptop")
    public Integer isP2P;

    /** 产品发布方ID */
    @JsonProperty("user_id")
    public String uid;

}
