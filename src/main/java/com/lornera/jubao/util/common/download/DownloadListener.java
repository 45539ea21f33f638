package com.lornera.jubao.util.common.download;

public class DownloadListener
{
	 /**
     * download start.
     */
    public void onStart()
    {
    }
    
    /**
     * update download progress.
     * @param percent
     * @param speed
     */
    public void onProgress(int percent, long speed)
    {
    }
    
    /**
     * download fail.
     */
    public void onFail()
    {
    }
    
    /**
     * download success.
     */
    public void onSuccess()
    {
    }
}
