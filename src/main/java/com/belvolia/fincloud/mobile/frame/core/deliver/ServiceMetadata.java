/*
 * Carries a service's name and module and derives its registry id from them.
 */
package com.belvolia.fincloud.mobile.frame.core.deliver;

import android.text.TextUtils;

/**
 * Anything that service provided should offered forming this.
 *
 */
public class ServiceMetadata {

    private String serviceName;
    private String moduleName;

    public ServiceMetadata(String serviceName, String moduleName){
        this.serviceName=serviceName;
        this.moduleName=moduleName;
    }

    public String getModuleName(){
        return moduleName;
    }

    public String getServiceId(){
        // Joins module, a dot and service, then lowercases, so module "User" and service "Login"
        // give "user.login".
        return TextUtils.concat(moduleName,".",serviceName).toString().toLowerCase();
    }

    public String getServiceName(){
        return  serviceName;
    }


}
