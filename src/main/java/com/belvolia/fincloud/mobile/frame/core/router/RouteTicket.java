/*
 * Base class for route tickets that records its creation time in milliseconds. A ticket expires
 * getExpiresTime milliseconds later: one created at 10,000 with an expiry time of 5,000 has
 * invalidAt 15,000, and isExpired becomes true only strictly after that instant.
 */
package com.belvolia.fincloud.mobile.frame.core.router;

import java.util.Date;

/**
 * Description：路由凭证
 *
 */

public abstract class RouteTicket {
    private long createTime = new Date().getTime();

    public long createAt(){
        return this.createTime;
    }

    /**
     * 失效时间相对 {@link #createAt()}时间
     * @return
     */
    public abstract int getExpiresTime();

    public abstract Object getToken();

    /**
     * 门票类型
     * 不同的门票携带依附在路由上下文携带不同数据，有策略的决定是否执行跳转
     * @return
     */
    public abstract int getTicketType();

    public long invalidAt(){
        return this.createTime + getExpiresTime();
    }

    public boolean isExpired(){
        return new Date().getTime() > invalidAt();
    }
}
