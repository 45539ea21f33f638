/*
 * Describes one notice, with id, title, content, type and image URL all as Strings, bound by
 * Jackson with unknown keys ignored.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditQueryNoticeListDataBean implements Serializable {


    @JsonProperty("noticeId")   //公告ID
    public String noticeId;

    @JsonProperty("title")  //公告标题
    public String title;

    @JsonProperty("content")  //公告内容
    public String content;

    /**
     * The type is free text here, and this class does not check its allowed values.
     */
    @JsonProperty("type")   //公告类型
    public String type;

    @JsonProperty("imgUrl")   //公告图片
    public String imgUrl;

}
