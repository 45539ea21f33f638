/*
 * Runs DataLoader tasks on one shared thread pool and posts each LoadResult back through a Handler
 * as the obj of a Message, so the load runs off the handler's thread and the result reaches that
 * thread. The Handler and the parameter given to every load are fixed at construction. With the
 * no-argument constructor the handler stays null, so every execute method returns without running
 * anything. The three execute variants differ only in how the Message is built and sent.
 */
package com.lornera.jubao.appbase;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 异步任务执行者
 *
 * @param <T> 异步任务执行结果类型
 * @param <K> 获取异步任务执行结果之前或之后需要传递的参数类型
 */
public class AsyncTaskRunner<T, K> {
    /**
     * Pool sizes scale with the processor count; for example, 4 processors give a core size of 5
     * and a maximum of 9.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * One counter serves the whole static pool, so threads from every runner are named EkTask#1,
     * EkTask#2 and so on, in creation order.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "EkTask#" + counter.getAndIncrement());
        }
    };

    /**
     * Static, so every runner instance shares these threads. Because the LinkedBlockingQueue has
     * no bound, tasks wait in the queue once the core threads are busy; the pool does not grow
     * toward the maximum size. Threads above the core size would end after 10 seconds idle.
     */
    public static final Executor EXECUTOR = new ThreadPoolExecutor(
        CORE_POOL_SIZE,
        MAX_POOL_SIZE,
        10,
        TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(),
        THREAD_FACTORY);

    private Handler handler;
    private K param;

    public AsyncTaskRunner() {
    }

    public AsyncTaskRunner(Handler handler, K param) {
        this.handler = handler;
        this.param = param;
    }

    /**
     * 执行异步加载
     *
     * @param task 异步执行接口
     * @param msgType Message中存储的what值
     */
    public void execute(final DataLoader<? extends T, K> task, final int msgType) {
        // A null task or handler makes the call return silently, with no task run and no message
        // sent.
        if (task == null || handler == null) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // load runs on a pool thread with the param fixed at construction, and its result
                // becomes the Message obj.
                LoadResult<? extends T> result = task.load(param);
                Message m = handler.obtainMessage(msgType, result);
                handler.sendMessage(m);
            }
        };

        EXECUTOR.execute(runnable);
    }

    /**
     * 执行异步加载
     *
     * @param task 异步执行接口
     * @param msgType Message中存储的what值
     * @param msgArg Message中存储的arg1值
     */
    public void executeWithArg(final DataLoader<? extends T, K> task, final int msgType, final int msgArg) {
        if (task == null || handler == null) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LoadResult<? extends T> result = task.load(param);
                // arg1 carries msgArg and arg2 is always 0.
                Message m = handler.obtainMessage(msgType, msgArg, 0, result);
                handler.sendMessage(m);
            }
        };

        EXECUTOR.execute(runnable);
    }

    /**
     * @param task 异步执行接口
     * @param delayMillis 延迟时间，单位毫秒
     * @param msgType Message中存储的what值
     */
    public void executeDelayed(final DataLoader<? extends T, K> task, final long delayMillis, final int msgType) {
        if (task == null || handler == null) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The load starts at once. Only the delivery of the finished result is held back
                // by delayMillis, counted from when load returns.
                LoadResult<? extends T> result = task.load(param);
                Message m = handler.obtainMessage(msgType, result);
                handler.sendMessageDelayed(m, delayMillis);
            }
        };

        EXECUTOR.execute(runnable);
    }
}
