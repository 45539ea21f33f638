/*
 * Four version parts, plus a description buffer that starts empty rather than null.
 */
package com.drabetec.so.struct;

/**
 * 底层库版本：四段版本号与描述（gb2312 字节）
 */
public class OFVersionParam {
	public int iVersion1;
	public int iVersion2;
	public int iVersion3;
	public int iVersion4;
	public byte[] strDescription = new byte[0];
}
