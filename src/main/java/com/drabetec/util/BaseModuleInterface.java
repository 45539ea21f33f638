/*
 * Lifecycle contract for the SDK's singletons; Init and Release report success as booleans.
 */
package com.drabetec.util;

/**
 * 功能模块的公共接口：初始化、状态、释放、最近错误
 */
public interface BaseModuleInterface {

	public boolean Init();

	public boolean IsInit();

	public boolean Release();

	public String getLastError();
}
