/*
 * Describes a file upload request. It holds the file name and extension, read from the
 * originalFilename and originalExtname keys, plus the user id, login token and a type code.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @ClassName: PostFileAttachBean
 * @Description: 上传文件
 *
 */
@SuppressWarnings("serial")
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostFileAttachBean extends PostDataBean {

    @JsonProperty("originalFilename")
    public String fileName;             //上传的文件名称或保存的名字
    @JsonProperty("originalExtname")
    public String extendName;           //上传文件的扩展名
    @JsonProperty("uid")
    public String uid;                  //用户的id
    @JsonProperty("login_token")
    public String loginToken;           //登录后的token
    /**
     * Boxed, so an absent type leaves it null rather than 0.
     */
    @JsonProperty("type")
    public Integer type;
}
