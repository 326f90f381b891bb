/*
 * Lazily creates one shared fixed-size thread pool and uses it to run image uploads. get returns
 * the single instance through double-checked locking on the volatile field. The instance is built
 * by the private nested Builder, which can reach the private constructor. updateImages submits one
 * UpLoadTask per selected item and blocks the calling thread until their shared latch reaches
 * zero.
 */
package com.zallazo.onlyclass.utils;

import com.luck.picture.lib.entity.LocalMedia;
import com.zallazo.onlyclass.homework.pictureupload.UpLoadTask;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class ThreadPoolManager {

    private ExecutorService mExecutorService = null;
    private static volatile ThreadPoolManager sWorkManager = null;

    private ThreadPoolManager() {
        mExecutorService = createExecutorService();
    }

    public static ThreadPoolManager get() {
        if (sWorkManager != null) {
            return sWorkManager;
        }

        if(sWorkManager == null) {
            synchronized(ThreadPoolManager.class) {
                if (sWorkManager == null) {
                    sWorkManager = defaultConfiguration().Builder();
                }
            }
        }
        return sWorkManager;
    }

    public ExecutorService getExecutor() {
        return mExecutorService;
    }

    private static Builder defaultConfiguration() {
        return new Builder();
    }

    private ExecutorService createExecutorService() {
        final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

        // at least 6 threads
        int threadCount = Math.max(NUMBER_OF_CORES, 6);
        // With 4 cores this gives 6 threads; with 8 cores, 8.
        return Executors.newFixedThreadPool(threadCount);
    }

    public void submitUpLoadtask(String path, CountDownLatch countDownLatch) {
        submit(new UpLoadTask(path, countDownLatch));
    }

    public void updateImages(List<LocalMedia> selectList) {
        // One count per item, so an empty list makes await return at once.
        CountDownLatch countDownLatch = new CountDownLatch(selectList.size());

        for (LocalMedia media : selectList) {
            submitUpLoadtask(media.getPath(), countDownLatch);
        }

        try {
            // Returns after the latch has been counted down selectList.size() times through the
            // tasks holding it. On interruption the stack trace is printed and the method returns
            // without waiting further.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public Future<?> submit(Runnable runnable) {
        return getExecutor().submit(runnable);
    }

    public <T> Future<T> submit(Runnable runnable, T result) {
        return getExecutor().submit(runnable, result);
    }

    private static final class Builder {
        public ThreadPoolManager Builder() {
            return new ThreadPoolManager();
        }
    }
}
