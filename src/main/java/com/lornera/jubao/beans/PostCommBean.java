/*
 * Outer request wrapper made of six String fields with no JsonProperty names, so each one maps to
 * a JSON key spelled exactly like the field.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * @ClassName: PostCommBean
 *
 */
@SuppressWarnings("serial")
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostCommBean {

    public String businesscode;
    public String random;
    public String channel;
    public String data;
    public String sign;
    public String token;

}
