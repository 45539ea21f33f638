/*
 * Bundles two lists parsed from one JSON object: NoticeItem entries under news and AppResourceBean
 * groups under res.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.model.NoticeItem;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApphomeFirstWindowBean implements Serializable {
	/**
	 * Pins the serialized form across recompiles.
	 */
	private static final long serialVersionUID = 1L;
	
	@JsonProperty("news")
	public List<NoticeItem> mAppNews;
	
	@JsonProperty("res")
	public List<AppResourceBean> mAppRes;
}
