/*
 * Runs an APK download in a started service and relays its progress to the UI. On the first start
 * it registers a DownloadProgressObserver on the system downloads provider, built with a
 * main-looper handler; whenever that handler gets a message it reads the downloader's current
 * progress, posts it on the default EventBus and stops polling once it reaches 100. Each start
 * asks ApkDownloader to download the intent's URL, and the service stops itself when the
 * downloader reports finish. onDestroy stops polling and unregisters the observer.
 */
package com.zennolio.gamesdk.versionupdate.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.zennolio.gamesdk.download.DownloadProgressObserver;
import com.zennolio.gamesdk.download.event.DownloadProgress;
import com.zennolio.gamesdk.utils.ApkDownloader;

import de.greenrobot.event.EventBus;

/**
 * Downloads the update APK ("downloadTaskId" = its URL, "downloadTaskType" = update type; type "1"
 * only downloads) and posts the progress for the download dialog until it ends.
 */
public class XxDownLoadService extends Service {
    private DownloadProgressObserver observer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One observer per service instance, so a second start command does not register a
        // duplicate observer on the provider.
        if (observer == null) {
            observer = new DownloadProgressObserver(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    DownloadProgress progress = ApkDownloader.getInstance().getDownloadProgress();
                    if (progress != null) {
                        EventBus.getDefault().post(progress);
                        if (progress.getProgress() >= 100) {
                            observer.stopPolling();
                        }
                    }
                }
            });
            getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, observer);
        }
        ApkDownloader.getInstance().startDownload(getApplicationContext(), intent.getStringExtra("downloadTaskId"),
                intent.getStringExtra("downloadTaskType"), new ApkDownloader.DownloadListener2() {
                    @Override
                    public void onFinish() {
                        stopSelf();
                    }

                    @Override
                    public void onRunning() {
                    }
                });
        // If the process is killed, the system does not recreate the service, and the download in
        // flight is not resumed by it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        observer.stopPolling();
        getContentResolver().unregisterContentObserver(observer);
        super.onDestroy();
    }
}
