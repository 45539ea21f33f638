/*
 * Base class for background jobs: a subclass supplies doInBackground, and may override
 * onPostExecute. The FutureTask runs doInBackground through Worker.call with the Worker's params
 * array. When the task completes, done() fetches the result and posts onPostExecute to the main
 * thread. status becomes FINISHED only after that callback has run, or immediately if the
 * computation threw.
 */
package com.evtelin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 后台任务：doInBackground 在共享线程池中执行，onPostExecute 回到主线程，每个任务只执行一次
 */
public abstract class AsyncJob<Params, Progress, Result>
{
    public enum Status
    {
        PENDING, RUNNING, FINISHED
    }

    /** 所有任务共用的单线程执行器，任务按提交顺序执行 */
    public static final Executor executor = newExecutor();

    /**
     * Bound to the main Looper, so onPostExecute runs on the UI thread whichever thread completed
     * the job.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected Context context;

    /**
     * volatile because it is written from the thread that completes the future on failure and from
     * the main thread after onPostExecute.
     */
    volatile Status status = Status.PENDING;

    final Worker worker = new Worker();

    final FutureTask<Object> future = new FutureTask<Object>(worker)
    {
        @Override
        protected void done()
        {
            final Object result;
            try
            {
                // get() does not block here because done() runs only after the task has completed;
                // a failure in doInBackground is rethrown as ExecutionException.
                result = get();
            }
            catch (Exception e)
            {
                StatLogger.logError("AsyncJob failed " + e);
                status = Status.FINISHED;
                // On failure onPostExecute is skipped entirely and only the error is logged.
                return;
            }
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    onPostExecute(result);
                    status = Status.FINISHED;
                }
            });
        }
    };

    private static ExecutorService newExecutor()
    {
        return Executors.newSingleThreadExecutor();
    }

    protected abstract Object doInBackground(Object... args);

    protected void onPostExecute(Object result)
    {
    }

    final class Worker implements Callable<Object>
    {
        /**
         * Must be set before the task runs; call passes it as the varargs array, so a null here
         * reaches doInBackground as a null array.
         */
        Object[] params;

        @Override
        public Object call()
        {
            return doInBackground(params);
        }
    }
}
