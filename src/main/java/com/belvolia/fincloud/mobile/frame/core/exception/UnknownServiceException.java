/*
 * Checked exception with an optional message, so methods that throw it must declare it.
 */
package com.belvolia.fincloud.mobile.frame.core.exception;

public class UnknownServiceException extends Exception {

    public UnknownServiceException(){
        super();
    }

    public UnknownServiceException(String msg){
        super(msg);
    }
}
