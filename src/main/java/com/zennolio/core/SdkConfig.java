/*
 * Holds the SDK's tuning values, built from a Builder. The Builder defaults are debug on, interval
 * sending off, a 15 s interval, a 30 s push, a 60 s heartbeat, and cache and queue sizes of 20.
 * Most fields are final. Only the heartbeat interval and the foreground flag change after
 * construction, through GameReporter. Constructing a config also sets the global Logger switch.
 */
package com.zennolio.core;

import android.util.Log;

import com.zennolio.core.util.Extras;
import com.zennolio.core.util.Logger;
import com.zennolio.core.util.Utils;

import java.util.concurrent.TimeUnit;

public class SdkConfig {
    private final boolean debug;
    private final boolean intervalEnabled;
    private final long intervalMillis;
    private final long pushMillis;
    /**
     * Not final: setSessionTime changes it at runtime, and RoadWorker reads it each time it
     * schedules the next heartbeat.
     */
    private long sessionTime;
    /**
     * When true, RoadWorker keeps rescheduling heartbeats without sending them.
     */
    private boolean foreground;
    private final int maxCacheSize;
    private final int maxQueueSize;

    private Extras extras;

    /**
     * Equivalent to building with every Builder default.
     */
    public SdkConfig() {
        this(new Builder());
    }

    SdkConfig(Builder builder) {
        // Chained assignment stores the flag and also writes it to the static Logger.enabled, so
        // the most recently constructed config decides logging for the whole process.
        Logger.enabled = this.debug = builder.debug;

        this.intervalEnabled = builder.intervalEnabled;
        this.intervalMillis = builder.intervalMillis;

        this.pushMillis = builder.pushMillis;

        this.sessionTime = builder.sessionTime;
        this.foreground = builder.foreground;

        this.maxCacheSize = builder.maxCacheSize;
        this.maxQueueSize = builder.maxQueueSize;

        this.extras = builder.extras;
    }

    public boolean isIntervalEnabled() {
        return intervalEnabled;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public long getPushMillis() {
        return pushMillis;
    }

    public int getMaxCacheSize() {
        return maxCacheSize;
    }

    public int getMaxQueueSize() {
        return maxQueueSize;
    }

    public void setSessionTime(long sessionTime) {
        // The value from Utils.checkDuration is treated as milliseconds, and anything under 5000
        // is dropped silently. For example, 3000 keeps the old interval, while 10000 replaces it.
        long temp = Utils.checkDuration("SessionTime", sessionTime, TimeUnit.MILLISECONDS);
        if (temp >= TimeUnit.SECONDS.toMillis(5)){
            Log.i("gamesdk","setSessionTime: "+temp);
            this.sessionTime = temp;
        }
    }

    public long getSessionTime() {
        return sessionTime;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }

    public Extras getExtras() {
        return extras;
    }

    public static final class Builder {
        /**
         * Debug logging stays on unless setDebug(false) is called.
         */
        private boolean debug = true;
        private boolean intervalEnabled = false;
        private boolean foreground = false;

        /**
         * With interval sending disabled, the first buffered 257 event waits this long before the
         * queue is flushed.
         */
        private long intervalMillis = TimeUnit.SECONDS.toMillis(15);
        private long pushMillis = TimeUnit.SECONDS.toMillis(30);
        private long sessionTime = TimeUnit.SECONDS.toMillis(60);

        private int maxCacheSize = 20;
        private int maxQueueSize = 20;

        private Extras extras = new Extras();

        public Builder setDebug(boolean debug) {
            // Like the constructor, this writes the static Logger switch immediately, before build
            // is called.
            Logger.enabled = this.debug = debug;
            return this;
        }

        public Builder setIntervalEnabled(boolean enabled) {
            this.intervalEnabled = enabled;
            return this;
        }

        public Builder setExtras(Extras extras) {
            this.extras = extras;
            return this;
        }

        public Builder setForeground(boolean foreground) {
            this.foreground = foreground;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
