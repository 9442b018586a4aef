/*
 * Stores click records in the local report table as unreported rows and decides when a batch push
 * should run. A task is built from either one record map or a shared queue, which run() drains
 * completely. After a successful insert the shared pending counter grows by the number of rows
 * stored. When the counter reaches the configured cache size, event 259 is sent to the road worker
 * at once and the counter is reset; otherwise the same event is scheduled after the configured
 * push delay.
 */
package com.zennolio.core.road.task;

import android.support.annotation.NonNull;

import com.zennolio.core.SdkManager;
import com.zennolio.core.TimeUtil;
import com.zennolio.report.store.DaoFactory;
import com.zennolio.report.store.ReportDao;
import com.zennolio.core.token.ClickEvent;
import com.zennolio.core.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class PullTask implements Runnable {

    /**
     * Counter shared with the other tasks; PushTask and SoleTask also reset it to zero.
     */
    private AtomicInteger pendingCount;
    private HashMap<String, String> record;
    private ConcurrentLinkedQueue<HashMap<String, String>> recordQueue;

    public PullTask(AtomicInteger pendingCount, HashMap<String, String> record) {
        this.pendingCount = pendingCount;
        this.record = record;
    }

    public PullTask(AtomicInteger pendingCount, @NonNull ConcurrentLinkedQueue<HashMap<String, String>> recordQueue) {
        this.pendingCount = pendingCount;
        this.recordQueue = recordQueue;
    }

    @Override
    public void run() {
        Logger.debug("PullTask begin" + TimeUtil.Seconds.currentSeconds());
        List<HashMap<String, String>> records = new ArrayList<>(2);
        if (this.record != null) {
            records.add(record);
        }
        // Polling until empty also takes records added to the queue while the loop runs.
        if (this.recordQueue != null) {
            while (!recordQueue.isEmpty()) {
                records.add(recordQueue.poll());
            }
        }
        List<ClickEvent> clickEvents = new ArrayList<>(records.size());
        for (int i = 0; i < records.size(); i++) {
            ClickEvent clickEvent = new ClickEvent();
            HashMap<String, String> record = records.get(i);
            clickEvent.setUserId(record.get("user_id"));
            clickEvent.setClickId(record.get("click_id"));
            // Long.valueOf throws NumberFormatException for a missing or non-numeric click_time,
            // which ends the task before anything is inserted.
            clickEvent.setClickTime(Long.valueOf(record.get("click_time")));
            clickEvent.setAdditionalParameters(record.get("additional_parameters"));
            // False marks the row as waiting for a batch push.
            clickEvent.setReported(false);
            clickEvents.add(clickEvent);
        }
        ReportDao reportDao = DaoFactory.getDao(SdkManager.getInstance().getApplication(), ReportDao.class);
        if (reportDao.insertAll(clickEvents)) {
            int count = pendingCount.get();
            pendingCount.set(count + clickEvents.size());
            // Example: with 8 pending, 3 inserted and a cache size of 10, the count becomes 11, so
            // the push is requested now and the counter restarts at 0.
            if (pendingCount.get() >= SdkManager.getInstance().getConfig().getMaxCacheSize()) {
                SdkManager.getInstance().getRoadWorker().sendEvent(259, null);
                pendingCount.set(0);
            } else {
                SdkManager.getInstance().getRoadWorker().sendDelayedEvent(259,
                        SdkManager.getInstance().getConfig().getPushMillis(), null);
            }
        } else {
            Logger.warn("PullTask ReportDao.insert(List<T> ts) return false");
        }
        Logger.debug("PullTask end" + TimeUtil.Seconds.currentSeconds());
    }

}
