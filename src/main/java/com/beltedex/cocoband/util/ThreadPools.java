/*
 * Provides one shared thread pool whose executor is built on the first execute and rebuilt
 * whenever it has been shut down.
 */
package com.beltedex.cocoband.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    /**
     * 7 core threads, at most 15, and idle extra threads kept for 5000 ms.
     */
    private static BoundedThreadPool pool = new BoundedThreadPool(7, 15, 5000L);

    public static BoundedThreadPool getPool() {
        return pool;
    }

    public static class BoundedThreadPool {
        private final int corePoolSize;
        private final int maxPoolSize;
        private final long keepAliveTime;
        private ThreadPoolExecutor executor;

        public BoundedThreadPool(int corePoolSize, int maxPoolSize,
                                 long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        private void ensureExecutor() {
            if (executor != null && !executor.isShutdown()) {
                return;
            }
            TimeUnit unit = TimeUnit.MILLISECONDS;
            // With an unbounded queue, tasks beyond the core threads wait in the queue instead of
            // starting extra threads up to maxPoolSize.
            BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
            ThreadFactory threadFactory = Executors.defaultThreadFactory();
            // DiscardPolicy drops a rejected task silently, with no exception to the caller.
            RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardPolicy();
            executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                    keepAliveTime, unit, workQueue, threadFactory, handler);
        }

        public void execute(Runnable r) {
            ensureExecutor();
            executor.execute(r);
        }
    }
}
