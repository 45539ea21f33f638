/*
 * Pairs a ProductSummary user with status, date, type and keyword fields.
 */
package com.lornera.jubao.request;

import com.lornera.jubao.model.ProductSummary;

public class RecordRequest {
    public ProductSummary user;
    public Integer status;
    public String date;
    public Integer type;
    public String keyword;
}
