/*
 * Serializable banner entry: id, title, target url, image source and an int jump type, each behind
 * its own getter and setter.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 广告图
 */
public class BannerBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String url;
	private String img_src;
	/**
	 * Primitive, so an unset jump type reads 0 rather than null.
	 */
	private int jump_type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImg_src() {
		return img_src;
	}

	public void setImg_src(String img_src) {
		this.img_src = img_src;
	}

	public int getJump_type() {
		return jump_type;
	}

	public void setJump_type(int jump_type) {
		this.jump_type = jump_type;
	}
}
