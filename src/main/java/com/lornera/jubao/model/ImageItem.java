/*
 * Holds one image entry's path, label, url, title, caption and an optional in-memory Android
 * Bitmap thumbnail.
 */
package com.lornera.jubao.model;

import android.graphics.Bitmap;

public class ImageItem{
	/**
	 * 所在的相册路径
	 */
	public String path;

	/**
	 * 图标标签
	 */
	public String label;

	/**
	 * 展示图片
	 */
	public String url;
	
	public String title;

	/**
	 * 说明
	 */
	public String caption;
	
	public Bitmap thumbnail;
}
