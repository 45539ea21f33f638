/*
 * Reads a named asset fully into memory through the registered context and decodes it as either a
 * bitmap or a string. On an IOException it logs the message through LogUtil's library logger and
 * returns null.
 */
package com.belvolia.fincloud.mobile.lib.app;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class ResourceUtil {

    /**
     * 从assets中读取流数据并转换成 Bitmap
     */
    public static Bitmap getAssetsImage(String assetsFileName) {
        try {
            AssetManager mAssetManager = AppCtxProxy.getContext().getResources().getAssets();
            InputStream mInputStream = mAssetManager.open(assetsFileName);
            int lenght = mInputStream.available();
            byte[] buffer = new byte[lenght];
            mInputStream.read(buffer);
            mInputStream.close();
            // decodeByteArray returns null for data it cannot decode, so null here can mean either
            // a read failure or an undecodable image.
            return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        } catch (IOException e) {
            LogUtil.e(e.getMessage());
        }
        return null;
    }

    /**
     * 从assets中读取流数据并转换成字符串
     */
    public static String getAssetsString(String assetsFileName, Charset encoding) {
        //如果传入的编码方式为空，则设置一个默认值
        if (encoding == null) {
            encoding = Charset.defaultCharset();
        }
        try {
            AssetManager mAssetManager = AppCtxProxy.getContext().getResources().getAssets();
            InputStream mInputStream = mAssetManager.open(assetsFileName);
            int lenght = mInputStream.available();
            byte[] buffer = new byte[lenght];
            mInputStream.read(buffer);
            mInputStream.close();
            return new String(buffer, encoding);
        } catch (IOException e) {
            LogUtil.e(e.getMessage());
        }
        // Null means the asset could not be opened or read, so callers must check for it before
        // use.
        return null;
    }

}
