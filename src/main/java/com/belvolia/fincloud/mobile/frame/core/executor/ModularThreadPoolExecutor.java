/*
 * A lazily created shared thread pool sized from the CPU count. It uses an unbounded deque as its
 * work queue and releases idle threads beyond the core size after 10 seconds. Its rejection
 * handler only logs and drops the task. afterExecute brings to light task failures that would
 * otherwise go unnoticed, logging each one with the worker thread's name and the failure message.
 */
package com.belvolia.fincloud.mobile.frame.core.executor;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ModularThreadPoolExecutor extends ThreadPoolExecutor {
    private static ModularThreadPoolExecutor instance;

    private static final int CPU_NUM = Runtime.getRuntime().availableProcessors();
    /**
     * Example with 4 processors: core size 5 and maximum size 9.
     */
    private static final int CORE_SIZE  = CPU_NUM + 1;
    private static final int MAX_SIZE = CPU_NUM * 2 + 1;

    private ModularThreadPoolExecutor(int coreSize, int maxSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(coreSize, maxSize, keepAliveTime, unit, workQueue, threadFactory,new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                Log.e("FFrame","Thread rejected,too much thread.");
            }
        });
    }
    public static ModularThreadPoolExecutor getInstance(){
        if(instance == null){
            synchronized (ModularThreadPoolExecutor.class){
                if(instance == null){
                    instance = new ModularThreadPoolExecutor(CORE_SIZE,MAX_SIZE,10, TimeUnit.SECONDS,new LinkedBlockingDeque<Runnable>() ,new ModularThreadFactory());
                }
            }
        }
        return instance;
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // Tasks passed to submit() arrive wrapped in a Future that stores their exception, so t is
        // null here. Because the task has already finished, get() returns at once and rethrows the
        // stored failure as an ExecutionException, and its cause is logged. A cancelled task is
        // logged with its CancellationException.
        if(t == null && (r instanceof Future)){
            try {
                ((Future<?>) r).get();
            } catch (CancellationException pe){
                t = pe;
            } catch (InterruptedException ie){
                // 重新设置中断标记
                Thread.currentThread().interrupt();
            } catch (ExecutionException ec){
                t = ec.getCause();
            }
        }
        if(t != null){
            Log.e("FFrame","FFrame thread exception thread [" + Thread.currentThread().getName()+"],reason ["+t.getMessage()+"]");
        }
    }
}
