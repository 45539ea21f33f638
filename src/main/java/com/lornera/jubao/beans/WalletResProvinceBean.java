/*
 * One province with its cities, read from the province key and the capitalised Cities key into a
 * list of WalletResCityBean.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * @ClassName: WalletResProvinceBean
 * @Description:
 * 提现 》开户行 》获取省份和城市列表  -》  省份信息
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletResProvinceBean {

    @JsonProperty("province")
    public String name;
    @JsonProperty("Cities")
    public ArrayList<WalletResCityBean> cities;

    /**
     * Also written by Jackson as a pickerViewText property that holds the name.
     */
    public String getPickerViewText() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
