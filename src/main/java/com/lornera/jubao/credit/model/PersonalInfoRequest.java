/*
 * Flat holder for one personal-information submission, every member a public String left null
 * until set. Addresses come as three numbered groups of type, province, city and area, with a
 * free-text address line only for groups 2 and 3.
 */
package com.lornera.jubao.credit.model;

/**
 * Basic-info form of the credit person centre (marriage, education, school/home/company
 * addresses, job, two contacts); fields as CreditApi.modifyPersonalUserInfo sends them.
 */
public class PersonalInfoRequest {
    public String userId;
    public String marriageStatus;
    public String email;
    public String university;
    public String graduationYear;
    public String resourceType;
    public String eduLevel;
    public String addr1Type;
    public String addr1Province;
    public String addr1City;
    public String addr1Area;
    public String addr2Type;
    public String addr2Province;
    public String addr2City;
    public String addr2Area;
    public String addr3Type;
    public String addr3Province;
    public String addr3City;
    public String addr3Area;
    public String addr2Address;
    public String addr3Address;
    public String companyName;
    public String companyTelephone;
    public String industryCode;
    public String jobTitle;
    public String pretaxIncome;
    public String unitScale;
    /**
     * Each contact is a relation, name and telephone triple; the relation2 fields repeat the same
     * shape for the second contact.
     */
    public String relation1ClientRelation;
    public String relation1ClientName;
    public String relation1Telephone;
    public String relation2ClientRelation;
    public String relation2ClientName;
    public String relation2Telephone;
}
