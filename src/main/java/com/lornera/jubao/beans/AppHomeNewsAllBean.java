/*
 * Groups the newList array with a single jumpInfo object; each is null when its key is missing,
 * and unknown keys are ignored.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppHomeNewsAllBean
{
	//最新动态的信息
	@JsonProperty("newList")
	public List<AppHomeNewsBean> newList;
	
	//跳转的信息
	@JsonProperty("jumpInfo")
	public AppResourceBean.AppResourceItem jumpInfo;
}
