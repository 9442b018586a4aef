/*
 * Dialog that shows APK download progress and, once the download completes, a button that installs
 * it. It registers on the EventBus in initView and unregisters in onDestroy; between them, each
 * DownloadProgress event updates the bar, percent and size text on the main thread. setHintText
 * must be called before initView, because the hint is copied into its view only there.
 */
package com.zennolio.gamesdk.download;

import android.app.DownloadManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseDialog;
import com.zennolio.gamesdk.download.event.DownloadProgress;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.ApkDownloader;
import com.zennolio.gamesdk.utils.XxUtils;
import de.greenrobot.event.EventBus;

public class DownloadDialog extends BaseDialog implements View.OnClickListener {
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView confirmButton;
    private TextView hintView;
    private TextView percentText;
    private TextView sizeText;

    private String hintText;

    @Override
    public String getLayoutId() {
        // The "ui_sanguo" flavor gets its own layout; every other flavor uses the default one.
        switch (XxBaseInfo.gFlavorName) {
            case "ui_sanguo":// 三国
                return "slg_xinxin_dialog_download";
            default://默认
                return "xinxin_dialog_download";
        }
    }

    @Override
    public void initView(View root) {
        EventBus.getDefault().register(this);

        progressLayout = root.findViewById(XxUtils.addRInfo("id", "xinxin_ll_progress"));
        progressBar = root.findViewById(XxUtils.addRInfo("id", "xinxin_progress"));
        confirmButton = root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_confirm"));
        hintView = root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_hint"));
        percentText = root.findViewById(XxUtils.addRInfo("id", "xinxin_tv_percent"));
        sizeText = root.findViewById(XxUtils.addRInfo("id", "xinxin_zise"));

        hintView.setText(hintText);
        confirmButton.setOnClickListener(this);
        // Not cancelable, so back or an outside tap does not close it.
        this.setCancelable(false);
    }

    public void onEventMainThread(DownloadProgress event) {
        // Ignores events that arrive before initView has found the views.
        if (progressBar == null || event == null) {
            return;
        }
        progressBar.setProgress(event.getProgress());
        percentText.setText(event.getProgress() + "%");

        // Multiplying by 100 before the integer divisions and dividing by 100f at the end keeps
        // two truncated decimals: 5,500,000 bytes gives 550,000,000/1024 = 537,109, then /1024 =
        // 524, then /100f = 5.24.
        float downloadedMb = event.getDownloadedBytes() * 100 / 1024 / 1024 / 100f;
        // Whole megabytes, truncated: 10,000,000 bytes gives 9.
        int totalMb = (int) (event.getTotalBytes() / 1024 / 1024);
        // Clamps because the two values are truncated differently; 9,961,472 bytes downloaded
        // (9.5) of a 10,000,000-byte total (9) reads 9.0M/9M.
        downloadedMb = downloadedMb > totalMb ? totalMb : downloadedMb;
        String text = downloadedMb + "M/" + totalMb + "M";
        sizeText.setText(text);
        // Either a successful status or 100 percent swaps the progress row for the install button.
        if (event.getStatus() == DownloadManager.STATUS_SUCCESSFUL || event.getProgress() == 100) {
            progressLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setHintText(String text) {
        this.hintText = text;
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // Installation is delegated to the ApkDownloader singleton.
            ApkDownloader.getInstance().installApk();
        }
    }
}
