/*
 * Singleton that owns a PhotoCache directory under the SD card root and writes test data and
 * bitmaps into it. The directory is cleared and recreated once, when the instance is first built.
 * Init, IsInit and Release only toggle a flag and never touch the directory.
 */
package com.drabetec.instance;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.drabetec.util.BaseModuleInterface;
import com.drabetec.util.BmpUtil;
import com.drabetec.util.FileUtil;

import java.io.File;
import java.io.IOException;

public class SaveTestPhotoInstance implements BaseModuleInterface {

	private Context mContext = null;
	private boolean mInit = false;
	private String mDir = null;
	
	public static SaveTestPhotoInstance mInstance = null;
	/**
	 * Returns null until getInstance(Context) has created the instance.
	 */
	public static SaveTestPhotoInstance getInstance(){
		return mInstance;
	}
	public static BaseModuleInterface getInstance(Context context){
		if(mInstance == null){
			mInstance = new SaveTestPhotoInstance( context);
		}
		return mInstance;
	}
	
	private SaveTestPhotoInstance( Context context) {
		mContext = context;

		// Without an SD card root, mDir stays null and a short toast reports that photos cannot be
		// saved.
		if(FileUtil.getSDCardRootPath()==null){
			Toast.makeText(mContext, "SD卡不存在，无法保存照片！", Toast.LENGTH_SHORT).show();
		}else{
			mDir = FileUtil.getSDCardRootPath() + "/PhotoCache/";
			Log.i("test", mDir);
			File file = new File(mDir);
			// A cache left over from an earlier run is removed through FileUtil.del before mkdirs
			// recreates the directory.
			if(file.exists()){
				FileUtil.del(mDir);
			}
			file.mkdirs();
		}
	}

	@Override
	public boolean Init() {
		mInit = true;
		return true;
	}

	@Override
	public boolean IsInit() {
		return mInit;
	}

	@Override
	public boolean Release() {
		mInit = false;
		return true;
	}

	@Override
	public String getLastError() {
		return null;
	}

	public String getDir() {
		return mDir;
	}
	
	/**
	 * fileName is appended directly to mDir, which already ends in a slash. The result is true
	 * even when the write throws, because the IOException is only printed.
	 */
	public boolean saveTestData(byte[] data, String fileName) {
		try {
			FileUtil.byteArrayToFile(data, getDir() + fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}

	public boolean saveTestBmpFile(Bitmap bitmap, String fileName) {
		BmpUtil.saveBmpFile(bitmap, getDir() + fileName);
		return true;
	}
}
