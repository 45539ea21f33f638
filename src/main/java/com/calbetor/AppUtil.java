/*
 * Resolves a Uri to a local file path, returning null for any other scheme and for any lookup that
 * finds nothing or fails.
 */
package com.calbetor;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 应用工具
 */
public class AppUtil {

    /**
     * 把图库或文件的 Uri 转为本地文件路径
     * @return file 方案返回其路径；content 方案查询 _data 列；查不到时为 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                // A provider without the DATA column makes getColumnIndexOrThrow throw, and the
                // catch turns that into a null result.
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing the cursor in finally releases it on every path, including the early
                // return inside try.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
