/*
 * Holds a user's identity, contact fields and current token for the single platform fixed at
 * construction from a platform name. Tokens enter only through grantToken, which ignores null
 * tokens and tokens signed for another platform, and returns this for chaining. hasToken reports a
 * token that is both present and still valid. getTokenCode returns an empty string when no token
 * is held.
 */
package com.belvolia.fincloud.mobile.frame.core.domain.user;

public class User {
    private final String id;
    private String mobile;
    private String name;
    private Token token;
    private final Platform platform;

    public User(String id,String platformStr){
        this(id,null,null,platformStr);
    }

    public User(String id,String name,String mobile,String platformStr){
        this.id = id;
        this.name = name;
        this.mobile = mobile;
        this.platform = Platform.of(platformStr);
    }

    public String getId() {
        return this.id;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getName() {
        return this.name;
    }

    public Platform getPlatform() {
        return this.platform;
    }

    public Token getToken() {
        return token;
    }

    public String getTokenCode(){
        return this.token == null? "" : token.toString();
    }

    public User grantToken(Token token){
        if(token != null && token.isSignBy(this.platform)){
            this.token = token;
        }
        return this;
    }

    public boolean hasToken(){
        return token !=null && token.isValid();
    }

    public void revokeToken(){
        this.token = null;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }
}
