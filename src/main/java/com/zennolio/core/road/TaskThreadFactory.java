/*
 * Names each thread report-task-N, with N counting up from 1 per factory; the atomic counter keeps
 * names distinct across threads.
 */
package com.zennolio.core.road;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the report worker threads.
 */
class TaskThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "report-task-" + count.incrementAndGet());
    }
}
