/*
 * Describes a resource group parsed from JSON: a type code plus a list of items, each carrying
 * text, link, image and flag fields along with UI fields such as selected. Both levels implement
 * Serializable so a group serializes together with its items.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppResourceBean implements Serializable {
	/**
	 * Need flags come in int and string forms with matching values; change both forms of a pair
	 * together.
	 */
	public static final int NEED_INT = 1;
	public static final int NONEED_INT = 0;
	public static final String NEED_STR = "1";
	public static final String NONEED_STR = "0";
	
	public static final int SITE_TAG_HOR = 2;//2-横屏
	public static final int SITE_TAG_VER = 3;//3-竖屏
	
	public Integer type;
	/**
	 * Unannotated fields bind by their exact Java names, so type and datalist must match the JSON
	 * keys.
	 */
	public List<AppResourceItem> datalist;

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class AppResourceItem implements Serializable {
		public Integer coordinates;
		public Integer useBridge;
		public Integer second_type; //子页面类型
		@JsonProperty("displayStyle")
		public Integer displayStyle;
		public Integer actionStatus;
		public String url;
		public String img_src;
		public String title;
		public String channel;
		public Integer jump_type;
		public Integer useIdentity;
		public String resource_id;
		public String id;
		@JsonProperty("contentOne")
		public String contentOne;
		@JsonProperty("contentTwo")
		public String contentTwo;
		@JsonProperty("contentThree")
		public String contentThree;
		@JsonProperty("contentFour")
		public String contentFour;
		public String description;
		public String userId;
		public String is_sign;
		public String BelongsTitleSource;
		/**
		 * Primitives, so they default to 0 and false rather than null when never set.
		 */
		public int defaultImageId;
		public boolean selected;

		public AppResourceItem() {
		}

		/**
		 * Sets useIdentity to 0 and leaves resource_id and defaultImageId unset.
		 */
		public AppResourceItem(String title, int jump_type, String url) {
			this.title = title;
			this.url = url;
			this.jump_type = jump_type;
			this.useIdentity = 0;
		}

		public AppResourceItem(String title, int defaultImageId, String resource_id, int jump_type, int useIdentity) {
			this.title = title;
			this.resource_id = resource_id;
			this.defaultImageId = defaultImageId;
			this.jump_type = jump_type;
			this.useIdentity = useIdentity;
		}
	}
}
