/*
 * Serializable set of options for one web page to load, covering its source, title bar, close
 * button, zoom, cookies and display.
 */
package com.belvolia.jubao.base.bean;

import java.io.Serializable;

public class WebViewSettingModel implements Serializable {
    public String url;
    public String title;
    public Integer requestCode;
    public boolean showTitle = true;
    public boolean fixTitle = false;
    public boolean showClose = false;
    public boolean enableZoom = false;
    public boolean clearCookie = true;
    /**
     * Holds one of the LOAD_METHOD constants below, and is GET unless changed.
     */
    public int loadMethod = LOAD_METHOD_GET;
    public boolean transparentBackground = false; //背景是否透明
    public String formData; // post请求的数据
    /**
     * Java serialization succeeds only when the CharSequence stored here is itself Serializable,
     * as String is.
     */
    public CharSequence html;
    public boolean isShowPdf = false;
    public String waterMark; // 水印

    public static final int LOAD_METHOD_GET = 1;
    public static final int LOAD_METHOD_POST = 2;
    public static final int LOAD_METHOD_HTML = 3;
}
