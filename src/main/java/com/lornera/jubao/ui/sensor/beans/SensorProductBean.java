/*
 * Flat product description that SensorTracker serializes as the property set of ViewProduct and
 * ClickToInvest events. Each Jackson annotation maps a field to a key equal to its own name and
 * unknown keys are ignored on read, so Gson, which reads field names directly, produces the same
 * keys.
 */
package com.lornera.jubao.ui.sensor.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SensorProductBean implements Serializable {
    @JsonProperty("FirstEntrance")
    public String FirstEntrance;//一级入口专区名
    @JsonProperty("SencondEntrance")
    public String SencondEntrance;//二级入口
    @JsonProperty("ProductType")
    public String ProductType;//产品分类
    @JsonProperty("ModuleName")
    public String ModuleName;//板块名称
    @JsonProperty("ProjectName")
    public String ProjectName;//项目名称
    @JsonProperty("IncomeType")
    public String IncomeType;//收益类型
    @JsonProperty("InterestRate")
    public Double InterestRate;//年化利率
    @JsonProperty("InterestRateText")
    public String InterestRateText;//年化收益内容
    /**
     * Primitive fields default to 0 and are never null, so they are always serialized, unlike
     * unset String or Double fields.
     */
    @JsonProperty("LeastAmountOfInvestment")
    public double LeastAmountOfInvestment;//最低投资金额
    @JsonProperty("projectexpires")
    public int projectexpires;//投资期限
    @JsonProperty("InterestStartTime")
    public String InterestStartTime;//起息日
    @JsonProperty("ReleaseTime")
    public String ReleaseTime;//发行日期
    @JsonProperty("ProjectType")
    public String ProjectType;//业务分类

}
