/*
 * Stores crash text in files under the app's internal files directory and registers each file as a
 * CrashRecord in StatStore. The store is saved at once. The uploader later reads each file back
 * into its payload and deletes it after a successful upload. A single instance is created lazily
 * from the first non-null Context and keeps that context's application context. deleteFile is
 * static and needs no instance.
 */
package com.evtelin;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 日志文件的管理类（写入、读取、删除错误日志文件）
 */

public final class LogFileManager
{
    private Context          context;
    // 单例对象
    private static LogFileManager instance = null;

    /**
     * Returns null for a null context, otherwise the shared instance. It is synchronized so
     * concurrent first calls create only one instance, and a context passed after creation is
     * ignored.
     */
    public static synchronized LogFileManager getInstance(final Context context)
    {
        if (context == null)
        {
            StatLogger.logInfo("Context is null");
            return null;
        }

        if (instance == null)
        { // 第一次询问
            instance = new LogFileManager(context);
        }

        return instance;
    }

    // 构造函数
    private LogFileManager(final Context context)
    {
        // Keeping the application context rather than the caller's avoids pinning an Activity for
        // the life of the singleton.
        this.context = context.getApplicationContext();
    }

    /**
     *
     * 删除文件
     * @return 删除成功返回true，否则返回false
     */
    public static boolean deleteFile(final String filepath)
    {
        try
        {
            File file = new File(filepath);
            file.delete();
            // The boolean from delete is not consulted, so true means only that no exception was
            // thrown.
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            StatLogger.logError("deleteUploadLogFile error " + e.toString());
        }

        return false;
    }

    /**
     * 异常信息写到当前Package下的files目录底下，日志文件名为时间来生成
     */
    public final boolean saveLogFile(final String reason, final String crash)
    {
        boolean result = true;
        try
        {
            long now = System.currentTimeMillis();
            File crashLogDir = context.getFilesDir();
            if (!crashLogDir.exists())
            {
                crashLogDir.mkdirs();
            }

            // The file is named after the current millisecond time, such as <millis>.log, and
            // opened in append mode, so two crashes written in the same millisecond end up in one
            // file.
            File crashLogFile = new File(crashLogDir, now + ".log");
            FileOutputStream fs = new FileOutputStream(crashLogFile, true);
            fs.write(crash.getBytes("UTF-8"));
            fs.close();

            // 将错误日志记录信息加入StatStore并立即保存，上传成功后删除日志文件
            CrashRecord file = new CrashRecord();
            // The path is built the same way as crashLogFile, so readFile and deleteFile later
            // reach the file just written.
            file.filePath = crashLogDir + File.separator + now + ".log";
            file.networkType = DeviceInfo.getNetworkType();
            file.wifiSsid = DeviceInfo.getWifiSsid();
            file.crashTime = now;
            file.reason = reason;
            StatStore.getCrashes().add(file);
            StatStore store = StatStore.getInstance();
            // A pending delayed save is cancelled, and the save runnable then runs on this thread,
            // so the record is persisted before this method returns.
            if (store.handler != null)
            {
                StatLogger.logDebug("instantSave Data");
                store.handler.removeCallbacks(store.saveRunnable);
            }
            store.saveRunnable.run();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            StatLogger.logInfo("saveLogFile2Internal failed!");
            // The record is added only after the file write succeeds, but a failure in the save
            // still yields false.
            result = false;
        }

        return result;
    }

    /**
     *
     * 读取log文件内容为String，以供上传；文件不存在返回空串，读取失败返回null
     */
    public final String readFile(final String filepath)
    {
        File file = new File(filepath);

        // A missing file falls through to the empty-string return at the end, while an I/O error
        // returns null, so callers can tell the two cases apart.
        if (file != null && !file.exists())
        {
            file = null;
        }

        if (file != null)
        {
            FileInputStream in = null;
            ByteArrayOutputStream out = null;
            try
            {
                out = new ByteArrayOutputStream();
                in = new FileInputStream(file);
                // The whole file is gathered in memory in 8 KB chunks before it is decoded as
                // UTF-8.
                byte[] buffer = new byte[8192];
                int count = 0;
                while ((count = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, count);
                }
                return new String(out.toByteArray(), "UTF-8");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }
            finally
            {
                // Close errors are swallowed so they cannot replace the content or null already
                // being returned.
                try
                {
                    if (in != null) in.close();
                }
                catch (Exception e2)
                {
                }
            }
        }

        return "";
    }
}
