/*
 * One city of a province, read from the cityCode and city keys; both display methods return its
 * name.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @ClassName: WalletResCityBean
 * @Description:
 * 提现 》开户行 》获取城市列表   -》  城市信息
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletResCityBean {

    @JsonProperty("cityCode")
    public String cityCode;
    @JsonProperty("city")
    public String name;

    /**
     * Because this is a public get method, Jackson also writes its result as pickerViewText when
     * the bean is serialized.
     */
    public String getPickerViewText() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
