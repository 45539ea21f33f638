package com.lornera.jubao.util;

import com.lornera.jubao.appbase.EkApp;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class AssetFileUtil {

    /**
     * 获取Assets对应的文件内容
     *
     * @param filename 文件路径
     * @param charset  编码方式，为空时使用默认编码
     * @return 文件内容
     */
    public static String readAssetAsString(String filename, Charset charset) {
        String result = null;

        Charset actualCharset = charset == null ? Charset.defaultCharset() : charset;
        try {
            InputStream is = EkApp.getAppContext().getResources().getAssets().open(filename);
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            // Convert the buffer into a string.
            result = new String(buffer, actualCharset);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
}
