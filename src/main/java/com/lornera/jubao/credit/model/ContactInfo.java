/*
 * Plain holder of four public string fields: name, code, value, label.
 */
package com.lornera.jubao.credit.model;

public class ContactInfo {
    public String name;
    public String code;
    public String value;
    public String label;
}
