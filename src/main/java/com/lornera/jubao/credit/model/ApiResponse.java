/*
 * Generic JSON envelope that Jackson fills with a code, a message and a typed data payload,
 * ignoring unknown properties.
 */
package com.lornera.jubao.credit.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiResponse<T> {

    @JsonProperty("code")
    public String code;

    @JsonProperty("message")
    public String message;

    @JsonProperty("data")
    public T data;
}
