/*
 * Request body for changing a saved card's opening branch, province and city, naming the card by
 * its numeric id. Null or empty strings are left out when it is written.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @ClassName: PostWalletEditBankCardBean
 * @Description:
 * 我的钱包 -》 修改银行卡开户行
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PostWalletEditBankCardBean extends PostDataBean {

    /**
     * Boxed Integer, so a null card id is omitted, not sent.
     */
    @JsonProperty("id")
    public Integer cardId;
    @JsonProperty("link_code")
    public String openBankCode;
    @JsonProperty("link_name")
    public String openBankName;
    @JsonProperty("province")
    public String province;
    @JsonProperty("city")
    public String city;
    @JsonProperty("uid")
    public String userId;
    @JsonProperty("login_token")
    public String loginToken;

}
