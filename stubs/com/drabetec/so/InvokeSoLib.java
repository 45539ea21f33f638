// Stand-in for the JNI bridge com.drabetec.so.InvokeSoLib to the native face/liveness library,
// which cannot load on a JVM. It answers "not available": Init fails, no photo, no face, no data.
package com.drabetec.so;

import com.drabetec.so.struct.NV21PhotoBufParam;
import com.drabetec.so.struct.OFDataParam;
import com.drabetec.so.struct.OFRect;
import com.drabetec.so.struct.OFVersionParam;

public class InvokeSoLib {

	/** Return code of getFacePosSyc when no face is found. */
	public static final int NO_FACE = -1;

	private static InvokeSoLib mInstance;

	public static synchronized InvokeSoLib getInstance() {
		if (mInstance == null) {
			mInstance = new InvokeSoLib();
		}
		return mInstance;
	}

	public boolean Init() {
		return false;
	}

	public boolean IsInit() {
		return false;
	}

	public void getVersion(OFVersionParam param) {
	}

	public int getOFPhotoNum() {
		return 0;
	}

	public void getPhotoNV21Buffer(int index, NV21PhotoBufParam param) {
	}

	public void setPhotoJpgBuffer(int index, byte[] jpg) {
	}

	public void setSelfPhotoJpgBuffer(byte[] jpg) {
	}

	public void getDataBuffer(OFDataParam param) {
	}

	public int getFacePosSyc(byte[] gray, int width, int height, OFRect rect) {
		return NO_FACE;
	}
}
