/*
 * SD card paths, byte writes and recursive deletion built on java.io.File.
 */
package com.drabetec.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件与 SD 卡工具
 */
public class FileUtil {

	public static boolean isSdCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * @return SD 卡根目录；没有 SD 卡时为 null
	 */
	public static String getSDCardRootPath() {
		// Null whenever external storage is not mounted for writing; a read-only mount counts as
		// absent.
		return isSdCardExist() ? Environment.getExternalStorageDirectory().getPath() : null;
	}

	public static void byteArrayToFile(byte[] data, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/**
	 * 删除文件或目录（含其内容）
	 */
	public static boolean del(String path) {
		return delete(new File(path));
	}

	private static boolean delete(File file) {
		// listFiles is null for a plain file or an unreadable directory, which ends the recursion
		// there. Failures on children are ignored, and the final delete alone decides the result,
		// which is false if any child stayed behind.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}
}
