package com.belvolia.jubao.jinjiao.model.bean;

/**
 * Result of checking the product before investing: whether it can be bought, and the message.
 */
public class ProductBean {
    public boolean selected;
    public String title;
}
