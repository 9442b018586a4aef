/*
 * Process-wide thread pool for report tasks, with one core thread, at most two threads, a work
 * queue bounded at 20 and a 60 s keep-alive. Tasks beyond that capacity are logged and dropped by
 * the rejection handler instead of throwing. execute also swallows any other error, so a failed
 * submission never throws back into the RoadWorker thread.
 */
package com.zennolio.core.road;

import com.zennolio.core.util.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor extends ThreadPoolExecutor {

    private static volatile TaskExecutor instance;
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    private TaskExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        allowsCoreThreadTimeOut();
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    // With a bounded queue, the second thread starts only once 20 tasks are
                    // waiting. A task that arrives when both threads are busy and the queue is
                    // full is rejected.
                    instance = new TaskExecutor(1, 2
                            , 60, keepAliveUnit,
                            new LinkedBlockingQueue<Runnable>(20),
                            new TaskThreadFactory(),
                            new AbortPolicy() {
                                @Override
                                public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                                    // Overriding AbortPolicy's method means no
                                    // RejectedExecutionException is thrown; the rejected task is
                                    // only logged.
                                    Logger.warn("Task " + r.toString() + " rejected from " + e.toString());
                                }
                            });
                }
            }

        }
        return instance;
    }

    @Override
    public void execute(Runnable command) {
        try {
            super.execute(command);
        } catch (Throwable e) {
            Logger.debug(e.getMessage());
        }
    }
}
