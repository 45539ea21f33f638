/*
 * Holds a file path and an integer type, with no JSON annotations.
 */
package com.lornera.jubao.beans.depository;

public class DepUnbindFileResultBean {
    public String path;
    public int type;
}
