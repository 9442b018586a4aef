/*
 * Checks the server for an app update and chooses between prompting and downloading silently. A
 * lazily built single instance keeps the last Activity passed to checkUpdate, and startDownload
 * and showUpdateDialog depend on it. A server reply with update 1 and type 2 or 3 opens
 * VersionUpdateDialog; type 1 calls startDownload. startDownload starts XxDownLoadService right
 * away, then scans the download folder, and if the file is already there it switches to the prompt
 * as type 2.
 */
package com.zennolio.gamesdk.versionupdate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.utils.permissions.PermissionCheck;
import com.zennolio.gamesdk.versionupdate.bean.VersionUpdateBean;
import com.zennolio.gamesdk.versionupdate.service.XxDownLoadService;

import java.io.File;

public class VersionUpdateManager {
  private static VersionUpdateManager instance = null;
  private File downloadDir;
  private Activity activity;

  /**
   * Lazy creation with a second null check inside the class lock, so concurrent first calls build
   * one instance.
   */
  public static VersionUpdateManager getInstance() {
    if (instance == null) {
      synchronized (VersionUpdateManager.class) {
        if (instance == null) {
          instance = new VersionUpdateManager();
        }
      }
    }
    return instance;
  }

  public void checkUpdate(Activity activityParam) {
    // The activity is kept for the later callbacks. startDownload and showUpdateDialog use it, so
    // they need a prior checkUpdate or they fail on a null activity.
    activity = activityParam;
    XxHttpUtils.getInstance()
        .postBASE_URL()
        .addDo("forcedUpdate")
        .build()
        .execute(new Callback(VersionUpdateBean.class) {
          @Override
          protected void onNext(BaseData response) {
            VersionUpdateBean updateBean = (VersionUpdateBean) response;
            handleUpdate(updateBean);
          }

          // A failed request is ignored, and no prompt or download follows.
          @Override
          protected void onError(int errorCode, String msg) {

          }

          protected void handleUpdate(VersionUpdateBean updateBean) {
            try {
              // Example: update 1 with type 3 shows the dialog, update 1 with type 1 downloads,
              // update 0 does nothing. A null data field throws and is caught here.
              if (updateBean.getData().getUpdate() == 1) {
                if (updateBean.getData().getType() == 2 || updateBean.getData().getType() == 3) {
                  showUpdateDialog(updateBean);
                } else if (updateBean.getData().getType() == 1) {
                  startDownload(updateBean);
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  public void startDownload(VersionUpdateBean updateBean) {
    // The service starts before the URL is checked, so it also runs with an empty URL.
    Intent intent = new Intent(activity, XxDownLoadService.class);
    intent.putExtra("downloadTaskId", updateBean.getData().getUrl());
    intent.putExtra("downloadTaskType", updateBean.getData().getType() + "");
    activity.startService(intent);

    if (TextUtils.isEmpty(updateBean.getData().getUrl())) {
      return;
    }

    String downloadFileName = null;
    try {
      // The name is the text after the last slash. For "a/b/game.apk" it is "game.apk"; with no
      // slash, lastIndexOf gives -1 and the whole URL is used.
      downloadFileName = updateBean.getData().getUrl()
          .substring(updateBean.getData().getUrl().lastIndexOf("/") + 1,
              updateBean.getData().getUrl().length());
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (TextUtils.isEmpty(downloadFileName)) {
      return;
    }

    // 手机系统版本高于Android Q，或应用目标版本为Android Q及以上，或满足PermissionCheck的条件时，使用应用专属目录，否则使用公共目录。
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q || activity
        .getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q || PermissionCheck
        .shouldUseAppStorage()) {
      downloadDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS); // Android/data/包名/files/Download
    } else {
      // Older devices with older targets use a public XxDownload folder under external storage.
      downloadDir = Environment
          .getExternalStoragePublicDirectory("/XxDownload/");
    }

    // getExternalFilesDir can return null when external storage is unavailable, and then no
    // existing file is looked for.
    if (null == downloadDir) {
      return;
    }

    if (!downloadDir.exists()) {
      downloadDir.mkdirs();
    }

    // listFiles returns null if the path is not a readable directory, which skips the scan.
    File[] downloadFiles = downloadDir.listFiles();
    if (downloadFiles != null) {
      for (int i = 0; i < downloadFiles.length; i++) {
        if (downloadFileName.equals(downloadFiles[i].getName())) {
          // The first file whose name matches switches the bean to type 2 and opens the prompt, so
          // an existing package leads to a dialog.
          updateBean.getData().setType(2);
          showUpdateDialog(updateBean);
          break;
        }
      }
    }

  }

  public void showUpdateDialog(VersionUpdateBean updateBean) {
    VersionUpdateDialog dialog = new VersionUpdateDialog();
    Bundle bundle = new Bundle();
    bundle.putString("UpdateTip", updateBean.getData().getText());
    bundle.putString("downloadPath", updateBean.getData().getUrl());
    // Numbers become strings by concatenation, for example type 2 becomes "2", matching the string
    // comparisons in VersionUpdateDialog.
    bundle.putString("UpdateType", updateBean.getData().getType() + "");
    bundle.putString("downloadType", updateBean.getData().getDown_type() + "");
    dialog.setArguments(bundle);
    // The dialog uses the framework fragment manager of the stored activity.
    dialog.show(activity.getFragmentManager(), "versionUpdateDialog");
  }
}
