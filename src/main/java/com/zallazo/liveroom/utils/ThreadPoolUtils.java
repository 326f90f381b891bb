package com.zallazo.liveroom.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One process-wide pool for background work: web requests and the looping timer and countdown
 * runnables. The pool grows as needed, so a long-running loop never holds up a request.
 */
public class ThreadPoolUtils {
    private static final ThreadPoolUtils INSTANCE = new ThreadPoolUtils();

    private final ExecutorService mExecutorService = Executors.newCachedThreadPool();

    private ThreadPoolUtils() {
    }

    public static ThreadPoolUtils getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        mExecutorService.execute(runnable);
    }
}
