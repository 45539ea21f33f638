/*
 * Holds an HTTP result: its status code, body text and message. The code starts at 500 until
 * setCode runs, so an unfilled response reads as a server error; getStatusCode and getCode return
 * the same field.
 */
package com.lornera.jubao.util;

public class HttpResponse2 {
    private int statusCode = 500;
    private String content;
    private String message;

	public int getStatusCode() {
		return statusCode;
	}

	public int getCode() {
		return statusCode;
	}

    public void setCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setBody(String content) {
        this.content = content;
    }

    public String getBody() {
        return content;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
