/*
 * Describes one HTTP call: its URL, method code, form parameters, raw body bytes or JSON text, a
 * tag and signing data. prepareGetUrl folds the parameters into the URL's query string, so it
 * should run once before a GET is sent; a second run would append them again.
 */
package com.lornera.jubao.util;

import com.lornera.jubao.beans.PostCommBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequest {
    //参数
    private String url;
    private Map<String, String> params;
    private byte[] body;
    private String json;

	/**
	 * Starts at 1 until setMethod changes it.
	 */
	private int method = 1;

	private String tag;

    private PostCommBean postComm;



    public PostCommBean getSignInfo() {
        return postComm;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setPostComm(PostCommBean postComm) {
        this.postComm = postComm;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

	public void setTag(String tag) {
		this.tag = tag;
	}

    public int getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

	/**
	 * Returns the empty string in place of any tag that CommonUtil.isEmpty treats as empty.
	 */
	public String getTag() {
		return CommonUtil.isEmpty(tag) ? "" : tag;
	}

    public byte[] getBody() {
        return body;
    }

    /**
     * This overload fills json, not body; getBody still returns the byte array.
     */
    public void setBody(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    public void prepareGetUrl() {
        Map<String, String> params = getParams();
        if (params != null && !params.isEmpty()) {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(getUrl());

            // Picks the separator: with no '?' one is added, a URL ending in '?' or '&' gets
            // nothing, and otherwise '&' is added. For example, 'a?x=1' with y='b c' becomes
            // 'a?x=1&y=b+c'.
            if (!getUrl().contains("?")) {
                urlBuilder.append("?");
            } else if (!getUrl().endsWith("?") && !getUrl().endsWith("&")) {
                urlBuilder.append("&");
            }

            for (String key : params.keySet()) {
                try {
                    // Only values are URL-encoded, while keys go in raw; a null value becomes the
                    // text "null".
                    urlBuilder.append(key + "=" + URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8") + "&");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }

            int len = urlBuilder.length();
            if (urlBuilder.charAt(len - 1) == '&') {
                urlBuilder.deleteCharAt(len - 1);
            }
            setUrl(urlBuilder.toString());
        }
    }
}
