/*
 * Gathers a user's whole profile from one JSON object and nests a separate bean type for each
 * section. Some sections are single objects and most are lists. Unknown keys are ignored, and
 * marketingCues is the only plain String field.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.CreditUserCustomerInfoPojoBean;
import com.lornera.jubao.beans.credit.CreditUserRealEstateResourcesPojoAppListBean;
import com.lornera.jubao.beans.credit.CreditserEmailContactStationInfoPojoListUBean;
import com.lornera.jubao.beans.credit.CreditserUserEducationInfoPojoUBean;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditQueryUserInfoDataBean implements Serializable {


    /**
     * Lists stay null, not empty, when their key is absent, so callers check for null before
     * iterating.
     */
    @JsonProperty("userCertificatePojoAppList")
    public List<CreditUserCertificatePojoAppDataBean> userCertificatePojoAppList;

    /**
     * A single object, not a list, so an absent key leaves this field null.
     */
    @JsonProperty("userPersonalBasicInfoAppPojo")
    public CreditUserPersonalBasicInfoAppPojoBean userPersonalBasicInfoAppPojo;

    @JsonProperty("userCustomeRelationPojoAppList")
    public List<CreditUserCustomeRelationPojoAppDataBean> userCustomeRelationPojoAppList;

    @JsonProperty("userProfessionalInfoPojoAppList")
    public List<CreditUserProfessionalInfoPojoAppDataBean> userProfessionalInfoPojoAppList;

    @JsonProperty("userCustomerInfoPojo")
    public CreditUserCustomerInfoPojoBean userCustomerInfoPojo;

    @JsonProperty("userAddressContactStationInfoPojoAppList")
    public List<CreditUserAddressContactStationInfoPojoAppDataBean> userAddressContactStationInfoPojoAppList;

    /**
     * The element type comes from the beans.credit package, unlike most list elements here, which
     * live in this data package.
     */
    @JsonProperty("userEmailContactStationInfoPojoList")
    public List<CreditserEmailContactStationInfoPojoListUBean> userEmailContactStationInfoPojoList;

    @JsonProperty("userTelContactStationInfoPojoList")
    public List<CreditUserTelContactStationInfoPojoDataBean> userTelContactStationInfoPojoList;

    @JsonProperty("userEducationInfoPojo")
    public CreditserUserEducationInfoPojoUBean userEducationInfoPojo;

    @JsonProperty("userRealEstateResourcesPojoAppList")
    public List<CreditUserRealEstateResourcesPojoAppListBean> userRealEstateResourcesPojoAppList;

    /**
     * The only field kept as raw text rather than as a nested bean.
     */
    @JsonProperty("marketingCues")
    public String marketingCues;
}
