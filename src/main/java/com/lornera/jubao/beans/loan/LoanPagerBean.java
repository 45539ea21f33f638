/*
 * Generic page holder used by several profile beans; paging counters are boxed Integers that stay
 * null when absent, and the element type comes from the field that declares the pager.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 对应JAVA分页的格式，这里会出现一些冗余的东西，放在这里方便格式化显示
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanPagerBean<T> implements Serializable {
    @JsonIgnore
    private static final long serialVersionUID = 1L;

    @JsonProperty("currentPageNo")
    public Integer currentPageNo;
    @JsonProperty("pageSize")
    public Integer pageSize;
    @JsonProperty("indexes")
    public Integer pageIndex;
    @JsonProperty("totalCount")
    public Integer totalCount;
    @JsonProperty("nextIndex")
    public Integer nextIndex;
    @JsonProperty("previousIndex")
    public Integer previousIndex;
    @JsonProperty("startResult")
    public Integer startResult;
    @JsonProperty("totalResult")
    public Integer totalResult;
    /**
     * "list" and "items" are mapped separately; a response filling only one leaves the other null,
     * so readers check both.
     */
    @JsonProperty("list")
    public List<T> list;
    @JsonProperty("items")
    public List<T> items;

    public LoanPagerBean() {

    }
}
