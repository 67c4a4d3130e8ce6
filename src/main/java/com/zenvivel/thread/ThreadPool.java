/*
 * Two shared executors: a fixed pool for immediate tasks and a single thread for delayed ones.
 * init must run before either is used, otherwise execute and runDelayed throw
 * NullPointerException.
 */
package com.zenvivel.thread;

import com.zenvivel.base.BaseConstants;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Worker threads of the library: execute runs a task now, runDelayed after a delay. After
 * shutdown both refuse new tasks until init runs again.
 */
public class ThreadPool {
    private static ExecutorService executor;
    private static ScheduledExecutorService scheduler;

    public static synchronized void init() {
        // Shuts any earlier executors down, so a second init replaces them.
        shutdown();
        // At least two threads: 1 CPU gives 2, 8 CPUs give 8.
        executor = Executors.newFixedThreadPool(Math.max(2, BaseConstants.cpuCount));
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static void runDelayed(Runnable task, int delayMs) {
        scheduler.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }

    public static synchronized void shutdown() {
        if (executor != null) {
            // Tasks already queued still run; only new ones are refused.
            executor.shutdown();
            scheduler.shutdown();
        }
    }
}
