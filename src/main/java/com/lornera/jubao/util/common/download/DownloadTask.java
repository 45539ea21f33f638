/*
 * Downloads a URL into a file on an AsyncTask and reports to an optional DownloadListener. The
 * constructor prepares the parent directory and deletes any existing file; onPreExecute records
 * the start time and calls onStart; doInBackground makes a blocking OkHttp call and streams the
 * body through saveResponse, publishing byte counts; onProgressUpdate turns those counts into
 * percent and bytes per second on the main thread; onPostExecute calls onSuccess or onFail. A
 * non-2xx response or any exception leads to onFail.
 */
package com.lornera.jubao.util.common.download;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask extends AsyncTask<Void, Long, Boolean> {
    private OkHttpClient client;
    private String url;
    private File file;
    
    /**
     * Set in onPreExecute, which AsyncTask runs before doInBackground, so it is in place before
     * any progress update.
     */
    private long startTime;
    private DownloadListener listener;
    
    @Override
    protected Boolean doInBackground(Void... params) {
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = client.newCall(request).execute();
            // The unused body is closed so the connection is released before failure is reported.
            if (!response.isSuccessful()) {
                response.body().close();
                return false;
            }
            // The returned path is not used; the file field already names it.
            saveResponse(response);
            
            return true;
        } catch (Exception e) {
            // Errors are only logged; the task then returns false and onPostExecute reports
            // onFail.
            e.printStackTrace();
        }
        return false;
    }
    
    public DownloadTask(String urlSpec, File f, DownloadListener listener, OkHttpClient client) {
        url = urlSpec;
        this.client = client;
        this.listener = listener;
        this.file = f;
        
        // Directory errors are swallowed here; saveResponse repeats the check, and
        // FileOutputStream throws if the directory is still missing.
        tryEnsureDirectory(f.getParentFile());
        // The old file is removed at construction, not at execute, so it is gone even if the task
        // never runs.
        if (f.exists()) {
            f.delete();
        }
    }
    
    public String saveResponse(Response response) throws IOException {
        InputStream in = null;
        FileOutputStream out = null;
        final byte[] buffer = new byte[2048];
        try {
            in = response.body().byteStream();
            // contentLength is -1 when the server sends no length, and that value is passed
            // straight to onProgressUpdate.
            long contentLength = response.body().contentLength();
            long totalBytes = 0;
            tryEnsureDirectory(file.getParentFile());
            out = new FileOutputStream(file);
            // read returns -1 at end of stream and may fill less than the 2048-byte buffer, so
            // only n bytes are written each time.
            for (int n = 0; (n = in.read(buffer)) != -1; ) {
                totalBytes += n;
                out.write(buffer, 0, n);
                
                if (listener != null) {
                    // Called after every read, so each chunk of up to 2 KB queues one main-thread
                    // update.
                    publishProgress(totalBytes, contentLength);
                }
            }
            out.flush();
            return file.getAbsolutePath();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
    
    /**
     * mkdirs can return false when another thread created the directory in the meantime, so
     * isDirectory is checked before throwing.
     */
    void ensureDirectory(File dir) throws IOException {
        if (!dir.exists()) {
            // Try to create the directory if it does not exist.
            if (!dir.mkdirs() && !dir.isDirectory()) {
                throw new IOException("Unable to create directory " + dir);
            }
        } else {
            if (!dir.isDirectory()) {
                throw new IOException("File " + dir
                        + " exists and is not a directory. Unable to create directory.");
            }
        }
    }
    
    @Override
    protected void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
        if (listener != null && values != null && values.length >= 2) {
            long total = values[0];
            long len = values[1];
            
            // Example: 512 of 2048 bytes gives 25; with an unknown length of -1 the value comes
            // out negative.
            int percent = (int) (total * 100.0f / len);
            
            // Elapsed whole seconds, raised to 1 when under a second to avoid dividing by zero.
            // Example: 300000 bytes after 2.5 s gives totalSpend 2 and speed 150000 bytes per
            // second.
            long totalSpend = (System.currentTimeMillis() - startTime) / 1000;
            
            if (totalSpend == 0) {
                totalSpend++;
            }
            
            long speed = total / totalSpend;
    
            listener.onProgress(percent, speed);
        }
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        
        startTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onStart();
        }
        
    }
    
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // doInBackground returns only literal true or false, never null, so this unboxing cannot
        // meet a null.
        if (result) {
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            if (listener != null) {
                listener.onFail();
            }
        }
    }
    
    /**
     * Returns whether the directory check passed; both callers ignore the result.
     */
    boolean tryEnsureDirectory(File dir) {
        try {
            ensureDirectory(dir);
            return true;
        } catch (IOException e) {
        }
        return false;
    }
}
