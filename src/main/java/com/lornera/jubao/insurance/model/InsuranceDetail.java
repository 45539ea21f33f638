/*
 * Holds five public string fields for an insurance item, including status as text.
 */
package com.lornera.jubao.insurance.model;

public class InsuranceDetail {
    public String id;
    public String name;
    public String code;
    public String remark;
    public String status;
}
