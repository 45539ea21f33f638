/*
 * Holds the login page path shared by both login gates.
 */
package com.belvolia.jubao.base.modular.router;

public class RouterPath {
    /**
     * 登录页
     */
    public static final String PATH_LOGIN = "/jbh/login";

}
