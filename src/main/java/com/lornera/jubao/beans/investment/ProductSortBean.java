/*
 * One sort option, an id plus a name string, bound from camelCase keys with unknown keys ignored.
 */
package com.lornera.jubao.beans.investment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductSortBean {

    @JsonProperty("sortRuleId")
    public String sortRuleId; //排序的唯一id

    @JsonProperty("sortRuleName")
    public String sortRuleName; //排序类型的名字，多个字符串，用逗号分割，按照升序、降序排列
}
