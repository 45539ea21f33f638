/*
 * Two-string filter with no JSON renaming, so typeId and option travel under their own names.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * @ClassName: PostP2PSubFilterBean
 *
 */
@SuppressWarnings("serial")
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostP2PSubFilterBean {

    public String typeId;       // 分类id， 0为不开启分类
    public String option;
}
