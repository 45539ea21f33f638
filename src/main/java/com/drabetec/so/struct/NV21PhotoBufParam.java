package com.drabetec.so.struct;

/**
 * 底层库返回的一张 NV21 照片
 */
public class NV21PhotoBufParam {
	public byte[] FeatureBuf;
	public int iWidth;
	public int iHeight;
}
