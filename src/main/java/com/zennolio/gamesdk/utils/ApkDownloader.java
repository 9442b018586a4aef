/*
 * Downloads an APK through the system DownloadManager and opens the package installer once it
 * finishes. startDownload takes the file name from the URL, picks a download directory, and skips
 * straight to installing when a completed file is already present. If the downloads provider is
 * disabled, it opens the URL in a browser. Otherwise it avoids starting a duplicate of an active
 * task and enqueues a new one, storing its id in preferences. A broadcast receiver registered by
 * startDownload routes completion to onDownloadComplete, which marks the file finished, installs,
 * unregisters and notifies the listener. The context, file name, id, listener and install flag are
 * set by startDownload and read by every later call, so startDownload must run first and only one
 * download is tracked at a time.
 */
package com.zennolio.gamesdk.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.download.event.DownloadProgress;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.permissions.PermissionCheck;
import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * @Description 下载APK类
 */
public class ApkDownloader {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static ApkDownloader instance;
    private DownloadManager downloadManager;
    /**
     * Persisted under "downloadTaskId", so a download started in an earlier session can be found
     * again; 0 means none is stored.
     */
    private long downloadId;
    private String fileName;
    private String filePath;
    private File downloadDir;

    private Context context;
    private DownloadListener2 listener;
    /**
     * The value "1" makes installApk return without installing.
     */
    private String installFlag;

    public static ApkDownloader getInstance() {
        if (instance == null) {
            synchronized (ApkDownloader.class) {
                if (instance == null) {
                    instance = new ApkDownloader();
                }
            }
        }
        return instance;
    }

    // 开始下载
    public void startDownload(Context context, String downloadUrl, String installFlag, DownloadListener2 listener) {
        // Each call replaces the context, listener and flag of the previous call, so an earlier
        // caller's listener is no longer notified.
        this.context = context;
        this.listener = listener;
        this.installFlag = installFlag;

        // Every early exit reports onFinish so the caller is not left waiting.
        if (TextUtils.isEmpty(downloadUrl)) {
            listener.onFinish();
            return;
        }

        try {
            // Takes everything after the last slash, e.g. "a/b/game.apk" gives "game.apk"; a URL
            // ending in "/" gives an empty name and ends at the next check.
            fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(fileName)) {
            listener.onFinish();
            return;
        }


        // The same directory choice is repeated in the destination, in onDownloadComplete and in
        // installApk, and each call re-evaluates isUsingExternalFiles.
        if (isUsingExternalFiles()) {
            downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        } else {
            downloadDir = Environment.getExternalStoragePublicDirectory("/XxDownload/");
        }
        if (downloadDir == null) {
            listener.onFinish();
            return;
        }

        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        // installApk only tests filePath for emptiness; the file it installs is rebuilt from the
        // directory choice and fileName.
        filePath = downloadDir.getPath() + fileName;
        // The completion flag is keyed by file name plus task id, e.g. "game.apk42", and is set by
        // onDownloadComplete on success.
        downloadId = (long) SPUtils.get(this.context, "downloadTaskId", new Long(0));
        boolean isFinishedFile = (boolean) SPUtils.get(this.context, fileName + downloadId, false);
        // A file with the same name is installed directly only if its flag is set; a partial file
        // with no flag falls through to a new download.
        File[] childrenFiles = downloadDir.listFiles();
        if (childrenFiles != null && childrenFiles.length > 0) {
            for (int i = 0; i < childrenFiles.length; i++) {
                String childrenFileName = childrenFiles[i].getName();
                if (fileName.equals(childrenFileName)) {
                    if (isFinishedFile) {
                        installApk();
                        listener.onFinish();
                        return;
                    }
                }
            }
        }
        try {
            // The receiver is registered before the branch, so it is also registered on the
            // browser path.
            registerReceiver();
            // This asks for the enabled state of the system downloads provider package; any
            // disabled state sends the URL to a browser, and the listener is not called on that
            // path.
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                // 当download管理器被关闭,用浏览器打开url
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(downloadUrl));
                this.context.startActivity(intent);
            } else {
                if (null == downloadManager) {
                    downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                }
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                // Looks up the previously stored task; paused, pending or running reports
                // onRunning with a toast and enqueues nothing.
                Cursor c = downloadManager.query(query);

                if (c.moveToFirst()) {
                    int status = c.getInt(c.
                            getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (DownloadManager.STATUS_PAUSED == status || DownloadManager.STATUS_PENDING == status || DownloadManager.STATUS_RUNNING == status) {
                        // 正在下载
                        c.close();
                        listener.onRunning();
                        // 显示Toast
                        ToastUtils.toastShow(context, "后台正在下载中，无需重复下载");
                        return;
                    }
                }
                c.close();

                // 下载操作
                // 创建一个Request对象
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                // 设置显示在下载界面目录文件名(指定存储路径这个不用设置)
                request.setVisibleInDownloadsUi(true);
                // 对应下载请求设定apk文件的MIME类型。
                request.setMimeType("application/vnd.android.package-archive");
                //在通知栏显示下载进度
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
                // The destination mirrors the downloadDir choice so that installApk later finds
                // the file under the same name.
                request.setDestinationUri(Uri.fromFile(isUsingExternalFiles() ? new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName) : new File(Environment.getExternalStoragePublicDirectory("/XxDownload/"), fileName)));
                // 添加一个下载任务
                downloadId = downloadManager.enqueue(request);
                SPUtils.put(this.context, "downloadTaskId", downloadId);
            }
        } catch (Exception e) {
            Log.e("xinxin", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Polls the stored task: for example, 512 of 2048 bytes gives 25 percent by integer division,
     * and an unknown total (0 or less) gives 0. The status is always reported as running, and null
     * is returned when no row matches.
     */
    public DownloadProgress getDownloadProgress() {
        DownloadProgress downloadProgress = null;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        try {
            if (null == downloadManager) {
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            }
            Cursor c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                int columnBytesDownloadSoFar = c.getColumnIndexOrThrow(
                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                long bytesTotal = c.getLong(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                long bytesdownload = c.getLong(columnBytesDownloadSoFar);
                int percent = bytesTotal > 0 ? (int) ((bytesdownload * 100) / bytesTotal) : 0;
                Log.i("xinxin", "getDownloadPercent: ======>" + (percent));   //打印下载进度百分比
                downloadProgress = new DownloadProgress("", percent, DownloadManager.STATUS_RUNNING, bytesdownload, bytesTotal);
            }
            if (c != null) {
                c.close();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.e("xinxin", "getDownloadPercentPoJo:" + e.getMessage());
        }

        return downloadProgress;

    }

    /**
     * Tracks registration so that unregisterReceiver does not unregister twice, which would throw
     * IllegalArgumentException.
     */
    private boolean receiverRegistered = false;

    public void unregisterReceiver() {
        if (context != null && receiverRegistered) {
            context.unregisterReceiver(downloadReceiver);
            receiverRegistered = false;
        }
    }

    private void registerReceiver() {
        if (context == null) {
            return;
        }
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        // 广播监听下载是否已经完成
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        context.registerReceiver(downloadReceiver, filter);
    }


    /**
     * Reacts to any download-complete broadcast; onDownloadComplete re-queries by the stored id,
     * not by the id carried in the intent.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDownloadComplete();
        }
    };

    // 处理下载结束后的状态
    private void onDownloadComplete() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        // Pending states are ignored. Success marks the file, installs, unregisters and calls
        // onFinish. Failure shows a toast and calls onFinish but leaves the receiver registered.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    SPUtils.put(context, fileName + downloadId, true);
                    // 剔除后缀名
                    if (fileName.contains(".apk")) {
                        // Drops the last four characters, e.g. "game.apk" becomes "game"; if a
                        // file with that name exists, it is renamed into the public directory
                        // under the full name.
                        String subFileName = fileName.substring(0, fileName.length() - 4);
                        File file;
                        if (isUsingExternalFiles()) {
                            file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), subFileName);
                        } else {
                            file = new File(Environment.getExternalStoragePublicDirectory("/XxDownload/"), subFileName);
                        }

                        // 如果安装包已经在指定存储
                        if (file.exists()) {
                            file.renameTo(new File(Environment.getExternalStoragePublicDirectory("/XxDownload/"), fileName));
                        }
                    }
                    installApk();
                    unregisterReceiver();
                    if (listener != null) {
                        listener.onFinish();
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    ToastUtils.toastShow(context, "下载失败");
                    if (listener != null) {
                        listener.onFinish();
                    }
                    break;
            }
        }
        c.close();
    }

    //安装应用
    public void installApk() {
        // Returns early when the install flag is "1", when filePath is empty, or when the APK is
        // missing; the last two show a toast.
        try {
            // 安装标记为"1"时不执行安装
            if (!TextUtils.isEmpty(installFlag) && installFlag.equals("1")) {
                return;
            }

            if (TextUtils.isEmpty(filePath)) {
                ToastUtils.toastShow(context, "APP安装文件不存在或已损坏");
                return;
            }

            File apkFile;
            if (isUsingExternalFiles()) {
                apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
            } else {
                apkFile = new File(Environment.getExternalStoragePublicDirectory("/XxDownload/"), fileName);
            }

            if (!apkFile.exists()) {
                ToastUtils.toastShow(context, "APP安装文件不存在或已损坏");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                Log.i("xinxin", "app package is: " + CommonFunctionUtils.getApkPkg(context));
                Uri apkUri = FileProvider.getUriForFile(context, CommonFunctionUtils.getApkPkg(context) + ".xinxin.fileProvider", apkFile);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);

            //发送成功下载消息到游戏接收
            EventBus.getDefault().post(new DownloadProgress("", 100, DownloadManager.STATUS_SUCCESSFUL));
        } catch (Exception e) {
            Log.e("xinxin", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * onFinish is called on early exits, on the already-downloaded path and on completed or failed
     * downloads; onRunning is called when the stored task is still active.
     */
    public interface DownloadListener2 {
        /**
         * 下载结束
         */

        void onFinish();

        /**
         * 后台正在下载
         */
        void onRunning();
    }

    /**
     * 判断下载目录是否使用应用的外部存储目录
     */

    private boolean isUsingExternalFiles() {
        // True on SDKs above Q, when the app targets Q or later, or when storage permission is not
        // granted; the app-specific directory then used needs no storage permission.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q || context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q ||
                !PermissionCheck.isStorageAllowed();
    }
}
