/*
 * Plain holder of name, code, value and label strings.
 */
package com.lornera.jubao.loan.dict;

public class ItemInfo {
    public String name;
    public String code;
    public String value;
    public String label;
}
