/*
 * Posted by StatUploader after a delay, and running it starts an asynchronous upload of the
 * store's pending records.
 */
package com.evtelin;

/**
 * 延迟触发数据上传的任务
 */
final class UploadRunnable implements Runnable
{
    private StatUploader owner;

    UploadRunnable(final StatUploader aOwner)
    {
        this.owner = aOwner;
    }

    @Override
    public final void run()
    {
        StatUploader.asyncUploadData();
    }
}
