/*
 * Carries query parameters: an id, a name and an integer type.
 */
package com.lornera.jubao.insurance.request;

public class InsuranceQuery {
    public String id;
    public String name;
    public Integer type;
}
