/*
 * Turns download content changes into a once-per-second tick: each onChange starts a fixed-rate
 * task on a single-thread executor, and that task posts message 1 to the given Handler.
 * stopPolling shuts the executor down and drops the Handler, so the ticks end for good.
 */
package com.zennolio.gamesdk.download;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 进度监听类，下载状态发生变化时调用，运用Handler更新
 */
public class DownloadProgressObserver extends ContentObserver {

    /**
     * Volatile so the executor thread sees the null written by stopPolling.
     */
    private volatile Handler handler;
    private ScheduledExecutorService executor;
    private volatile boolean cancelled = false;

    public DownloadProgressObserver(Handler handler) {
        // The Handler given to super decides which thread onChange runs on.
        super(handler);
        this.handler = handler;
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    @Override
    public void onChange(boolean selfChange) {
        startPolling();
    }

    public void startPolling() {
        cancelled = false;
        if (!executor.isShutdown()) {
            // Zero initial delay sends the first message at once, then one each second.
            executor.scheduleAtFixedRate(pollTask, 0, 1, TimeUnit.SECONDS);
        }
    }

    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            sendProgress();
        }
    };

    private void sendProgress() {
        // Reads the field once so a concurrent stopPolling cannot null it between the check and
        // the send.
        Handler handler = this.handler;
        if (handler != null && !cancelled) {
            // what is 1 and obj is an empty string; the receiver gets only the signal.
            Message message = handler.obtainMessage(1, "");
            handler.sendMessage(message);
        }
    }

    public void stopPolling() {
        cancelled = true;
        executor.shutdownNow();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // Once the handler is cleared and the tasks are stopped, startPolling sends nothing
            // again.
            handler = null;
        }
    }
}
