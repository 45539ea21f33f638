/*
 * Base of the request beans: a version string and a free-form preData map that every subclass
 * carries beside its own fields.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

@SuppressWarnings("serial")
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostDataBean {

    /**
     * It has no annotation, so it maps to the key version.
     */
    public String version;                      // 版本
    @JsonProperty("preData")
    public Map<String, Object> preData;         // 扩展
}
