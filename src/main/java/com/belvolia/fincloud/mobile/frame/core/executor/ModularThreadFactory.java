package com.belvolia.fincloud.mobile.frame.core.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the router pool's threads, each with a numbered name.
 */
public class ModularThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "FFrame-modular-" + count.getAndIncrement());
    }
}
