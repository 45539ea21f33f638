/*
 * One public byte buffer, null until something assigns it.
 */
package com.drabetec.so.struct;

/**
 * 底层库返回的打包数据
 */
public class OFDataParam {
	public byte[] DataBuf;
}
