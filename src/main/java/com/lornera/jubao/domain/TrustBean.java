/*
 * Describes one product by id, name, long and short description, and three separate image URL
 * strings. Each is read and written through a plain accessor with no checks.
 */
package com.lornera.jubao.domain;

import java.io.Serializable;

/**
 * 信托产品
 */
public class TrustBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String productId;
	private String name;
	/**
	 * desc and shortDesc are independent, and nothing here derives one from the other.
	 */
	private String desc;
	private String shortDesc;
	/**
	 * The three URL fields are separate. None falls back to another when null, so code that wants
	 * a fallback must pick one itself.
	 */
	private String imageUrl;
	private String smallImageUrl;
	private String thumbnailUrl;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSmallImageUrl() {
		return smallImageUrl;
	}

	public void setSmallImageUrl(String smallImageUrl) {
		this.smallImageUrl = smallImageUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
}
