package com.lornera.jubao.common;

import com.lornera.elementlib.common.ElementNetUtil;

/**
 * 网络连接实用类
 */
public class NetUtil extends ElementNetUtil {

}
