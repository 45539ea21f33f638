/*
 * Holds area, city and province codes; the wallet repository's fetchOpenBanks passes all three to
 * the open-bank lookup.
 */
package com.lornera.jubao.request;

import java.io.Serializable;

public class ProvinceRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    public String areaCode;
    public String cityCode;
    public String provinceCode;
}
