/*
 * An access code bound to one platform, with a lifetime in milliseconds counted from construction.
 * User accepts a token only when isSignBy matches the user's own platform. isValid treats a token
 * as live while its code is non-empty and the current time is before createdAt plus term. A null
 * code is stored as an empty string, so such a token is never valid.
 */
package com.belvolia.fincloud.mobile.frame.core.domain.user;

import android.text.TextUtils;

public class Token {
    private final Platform platform;
    private final String code;
    private final long createdAt;
    private final long term;

    public Token(String code,Platform platform){
        // The default term is 24*60*60*1000 = 86,400,000 ms, one day.
        this(code,platform,24*60*60*1000L);
    }

    public Token(String code,Platform platform,long term){
        this.code = code == null?"":code;
        this.platform = platform;
        this.createdAt = System.currentTimeMillis();
        this.term = term;
    }

    public Platform getPlatform() {
        return platform;
    }

    public long getTerm() {
        return term;
    }

    /**
     * judge is sign at platform 'p'
     * @param p a certain platform
     * @return is signed on platform <b>p</b>
     */
    public boolean isSignBy(Platform p){
        return platform != null && this.platform.equals(p);
    }

    public boolean isValid(){
        long expiredAt = this.createdAt + this.term;
        // Example: createdAt 1,000 and term 500 give expiredAt 1,500, so the token is valid up to
        // 1,499 and invalid from 1,500 on.
        return !TextUtils.isEmpty(this.code) && System.currentTimeMillis() < expiredAt;
    }

    @Override
    public String toString() {
        return this.code;
    }
}
