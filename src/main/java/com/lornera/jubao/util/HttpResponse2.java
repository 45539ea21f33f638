package com.lornera.jubao.util;

public class HttpResponse2 {
    private int statusCode = 500;
    private String content;
    private String message;

	public int getStatusCode() {
		return statusCode;
	}

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
