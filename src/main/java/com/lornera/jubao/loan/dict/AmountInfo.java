/*
 * Holder pairing a name and code with a nullable Double amount and remark.
 */
package com.lornera.jubao.loan.dict;

public class AmountInfo {
    public String name;
    public String code;
    public Double amount;
    public String remark;
}
