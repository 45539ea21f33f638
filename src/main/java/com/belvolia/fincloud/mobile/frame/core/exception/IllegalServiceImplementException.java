/*
 * Unchecked exception with an optional message, so callers need not declare or catch it.
 */
package com.belvolia.fincloud.mobile.frame.core.exception;

public class IllegalServiceImplementException extends RuntimeException {
    public IllegalServiceImplementException(){
        super();
    }

    public IllegalServiceImplementException(String msg){
        super(msg);
    }
}
