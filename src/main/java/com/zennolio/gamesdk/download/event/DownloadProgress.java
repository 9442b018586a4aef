/*
 * Event value holding a download's percent, status and byte counts; DownloadDialog reads it to
 * redraw progress and compares the status with DownloadManager.STATUS_SUCCESSFUL. Fields are set
 * only in the constructors.
 */
package com.zennolio.gamesdk.download.event;

/**
 * 下载进度
 */
public class DownloadProgress {
    private int progress;
    private long downloadedBytes;
    private long totalBytes;
    private int status;
    private String name;

    /**
     * Leaves both byte counts at 0, so the dialog shows 0.0M/0M for events built this way.
     */
    public DownloadProgress(String name, int progress, int status) {
        this.name = name;
        this.status = status;
        this.progress = progress;
    }
    public DownloadProgress(String name, int progress, int status,long downloadedBytes,long totalBytes) {
        this.name = name;
        this.status = status;
        this.progress = progress;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

    public int getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
