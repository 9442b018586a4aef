/*
 * Lazily created, process-wide singleton that holds the SDK's state once init has run: the
 * Application, the SdkConfig and the RoadWorker thread. init takes effect once, under the instance
 * lock. Later calls, and calls with a null context or config, only log. getConfig, getApplication
 * and getRoadWorker return null until init has run with non-null arguments.
 */
package com.zennolio.core;

import android.app.Application;
import android.content.Context;

import com.zennolio.core.util.Logger;
import com.zennolio.core.util.Utils;
import com.zennolio.core.road.RoadWorker;

public final class SdkManager {

    private static volatile SdkManager instance;

    private volatile SdkConfig config;
    private volatile boolean initialized = false;
    private volatile Application application;

    private volatile RoadWorker roadWorker;

    private SdkManager() {
        if (instance != null)
            throw new RuntimeException("no more Inspector's constructor!");
    }

    public static SdkManager getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a partly
        // built instance.
        if (instance == null)
            synchronized (SdkManager.class) {
                if (instance == null)
                    instance = new SdkManager();
            }
        return instance;
    }

    /**
     * synchronized, so two concurrent calls cannot both pass the initialized check.
     */
    public synchronized void init(Context context, SdkConfig config , GameSdk.InitCallback initCallback) {
        if (initialized) {
            Logger.warn("init twice!");
            return;
        }
        if (context == null || config == null) {
            Logger.error(new RuntimeException("Params are null!"));
            return;
        }

        // Missing permissions only log a warning, and init continues either way.
        if (!Utils.checkPermissions(context, Utils.networkPermissions)) {
            Logger.warn("internet permission group is required!");
        } else if (!Utils.hasRequiredPermissions(context)) {
            Logger.warn("PermissionGroup is required!");
        }

        // The application context is stored rather than the caller's context, so the singleton
        // never holds an Activity.
        application = (Application) context.getApplicationContext();
        this.config = config;

        initialized = true;
        Logger.info("init successfully!");

        roadWorker = new RoadWorker(config);
        // start creates the worker's Handler before returning, so events reported from the
        // callback below are queued.
        roadWorker.start();

        // The callback runs on the thread that called init, while that thread still holds this
        // object's lock.
        if (initCallback != null)
            initCallback.onInitialized();

    }


    public boolean isInitialized() {
        return initialized;
    }



    public SdkConfig getConfig() {
        return config;
    }

    public RoadWorker getRoadWorker() {
        return roadWorker;
    }

    public Application getApplication() {
        return application;
    }
}
