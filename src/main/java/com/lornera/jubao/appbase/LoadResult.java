/*
 * Loader outcome; success stays false unless the loader sets it.
 */
package com.lornera.jubao.appbase;

/**
 * 异步加载结果载体
 *
 */
public class LoadResult<T> {
    public boolean success = false;
    public String errorMessage;
    public String errorCode;
    public T data;
}
