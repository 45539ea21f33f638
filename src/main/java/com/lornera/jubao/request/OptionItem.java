package com.lornera.jubao.request;

import java.io.Serializable;

/**
 * One choice of a picker or dictionary list: the text shown (name), the value sent for it
 * (value; read by the credit screens as key or id) and, for regions, its code. Month lists
 * also carry the month and year the row stands for, and drop-down menus mark the chosen row
 * (isSelected). Plain list adapters show toString(), the name.
 */
public class OptionItem implements Serializable {
    public String name;
    public String value;
    public String code;
    public String month;
    public String year;
    public boolean isSelected;

    public OptionItem() {
    }

    public OptionItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public OptionItem(String name, String month, String year) {
        this.name = name;
        this.month = month;
        this.year = year;
    }

    @Override
    public String toString() {
        return name;
    }
}
