package com.lornera.jubao.e.dict;

/**
 * Plain holder; every field stays null until assigned.
 */
public class ItemInfo {
    public String name;
    public String code;
    public String value;
    public String label;
}
