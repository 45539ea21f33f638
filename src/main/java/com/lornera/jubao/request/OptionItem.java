package com.lornera.jubao.request;

import java.io.Serializable;

/**
 * One option of a picker, drop-down, filter, dictionary or key-value list: name is what the row
 * shows (text, the same string), value what it stands for (a code, or a styled CharSequence in
 * key-value rows; read by the credit screens as key or id) and, for regions, its code. Month lists
 * also carry the month and year the row stands for, and drop-down menus mark the chosen row
 * (isSelected). Plain list adapters show toString(), the name.
 */
public class OptionItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;

    public CharSequence value;

    public String code;

    public String text;

    public boolean isSelected;

    public boolean isChecked;

    public String month;

    public String year;

    public String parentCode;

    public OptionItem() {
    }

    public OptionItem(String name, CharSequence value) {
        this.name = name;
        this.text = name;
        this.value = value;
        // the loan survey lists (SurveyDict) find and read their items' codes under code
        this.code = value == null ? null : value.toString();
    }

    /**
     * Month lists read the second and third values as month and year; the loan industry list
     * (SurveyDict) reads them as the row's value and the code of the sector it belongs to.
     */
    public OptionItem(String name, String month, String year) {
        this.name = name;
        this.text = name;
        this.month = month;
        this.year = year;
        this.value = month;
        this.parentCode = year;
    }

    @Override
    public String toString() {
        return name;
    }
}
