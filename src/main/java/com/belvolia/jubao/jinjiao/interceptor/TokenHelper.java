/*
 * Returns the current user's token code from UserManager, or an empty string when UserManager
 * holds no user.
 */
package com.belvolia.jubao.jinjiao.interceptor;

import com.belvolia.fincloud.mobile.frame.core.domain.user.User;
import com.belvolia.fincloud.mobile.frame.core.domain.user.UserManager;

public class TokenHelper {

    public static String getToken() {
        User user = UserManager.getInstance().getUser();
        return user != null ? user.getTokenCode() : "";
    }
}
