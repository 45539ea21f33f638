package com.galravo.facerecog;

import android.app.Activity;
import android.content.Intent;

public class StarSdkMet {

	/**
	 * Static: setValue launches from whichever Activity built the last instance, and throws if
	 * none has been built.
	 */
	private static Activity context;
	
	public StarSdkMet(Activity activity) {
		context = activity;
	}
	
	/** 
	* 
	* 方法功能说明：启动图片对比服务
	* @param publickey	第三方商户公钥
	* @param privatekey	第三方商户私钥
	* @param name	被查人姓名
	* @param number	被查人第三方编号
	* @param code	第三方商户编号
	* @param autcode	商户自编号
	* @param url	比对请求地址
	* 返回类型：void
	*/ 
	public static void setValue(String publickey,String privatekey,String name,String number,String code,String autcode,String url){
		Intent intent = new Intent();
		intent.setClass(context, FaceCollectActivity.class);
		intent.putExtra("publickey", publickey);
		intent.putExtra("privatekey", privatekey);
		intent.putExtra("name", name);
		intent.putExtra("number", number);
		intent.putExtra("code", code);
		intent.putExtra("autcode", autcode);
		intent.putExtra("url", url);
		// Request code 10; FaceCollectActivity answers with result code 10 and resCode and message
		// extras.
		context.startActivityForResult(intent, 10);
	}
}
