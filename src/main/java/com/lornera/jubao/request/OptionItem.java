package com.lornera.jubao.request;

import java.io.Serializable;

/**
 * One choice of a picker or dictionary list: the text shown (name), the value sent for it
 * (value; read by the credit screens as key or id) and, for regions, its code.
 */
public class OptionItem implements Serializable {
    public String name;
    public String value;
    public String code;

    public OptionItem() {
    }

    public OptionItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
