package com.zallazo.liveroom.roomstate;

import android.os.Handler;

import com.zallazo.liveroom.tic.TICBasePresenter;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Runs on the shared thread pool and, once a second, sends the time since the class began to the
 * handler as a MESSAGE_LEFT_TIME message, e.g. "01:05:09". It stops when the handler is gone or
 * stop is called.
 */
public class ElapsedTimeRunnable implements Runnable {
    private static final long INTERVAL = 1000;

    private final WeakReference<Handler> handlerRef;
    /**
     * When the class began, in ms on the device's clock.
     */
    private final long beginTime;

    public ElapsedTimeRunnable(Handler handler, long beginTime) {
        this.handlerRef = new WeakReference<>(handler);
        this.beginTime = beginTime;
    }

    @Override
    public void run() {
        Handler handler;
        while ((handler = handlerRef.get()) != null) {
            handler.obtainMessage(TICBasePresenter.MESSAGE_LEFT_TIME, format(System.currentTimeMillis() - beginTime)).sendToTarget();
            handler = null;
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void stop() {
        handlerRef.clear();
    }

    /**
     * A begin time still ahead of the clock counts as 00:00:00.
     */
    private static String format(long elapsed) {
        long seconds = Math.max(0, elapsed) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
