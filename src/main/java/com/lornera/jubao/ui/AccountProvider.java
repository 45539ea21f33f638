package com.lornera.jubao.ui;

import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.model.ProductInfo;

/***
 * {@link AccountProvider}
 * <p>
 * 帐号提供者
 *
 */
public class AccountProvider
{
    /***
     * 获取帐号信息
     *
     * @return 帐号信息
     */
    protected ProductInfo getSession()
    {
        // Looked up on each call. Subclasses check the result for null before reading it.
        return EkApp.getInstance().getAccount();
    }
}
