/*
 * Shows the update prompt and starts the chosen download path. initView reads four string
 * arguments: UpdateTip, downloadType, downloadPath and UpdateType. downloadType "1" sends the
 * confirm button to the browser; any other value starts XxDownLoadService and adds a browser-link
 * note under the text. UpdateType "3" hides the close and cancel controls and keeps the dialog
 * open after the browser opens. Types "2" and "3" also add a DownloadDialog when the service path
 * runs.
 */
package com.zennolio.gamesdk.versionupdate.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.BaseDialog;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.download.DownloadDialog;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.versionupdate.service.XxDownLoadService;

public class VersionUpdateDialog extends BaseDialog {

  private TextView upgradeTextView;
  private TextView confirmTextView;
  private TextView cancelTextView;
  private ImageView closeImageView;
  private TextView noteTextView;

  @Override
  public String getLayoutId() {
    // The build flavor picks the layout name. "ui_sanguo" gets its own layout, and every other
    // flavor uses the default.
    switch (XxBaseInfo.gFlavorName) {
      case "ui_sanguo":
        return "slg_xinxin_dialog_versionupdate";

      default:
        return "xinxin_view_versionundate";
    }
  }

  @Override
  public void initView(View view) {
    // With cancelling off, back presses and outside taps do not dismiss, so only the shown
    // controls can close it.
    setCancelable(false);
    upgradeTextView =
        (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_version_upgrade"));
    noteTextView =
        (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_version_note"));
    noteTextView.setVisibility(View.GONE);
    upgradeTextView.setText(getArguments().getString("UpdateTip"));
    try {
      // A missing downloadType makes equals throw. The catch then only logs, and the note stays
      // hidden.
      if(!getArguments().getString("downloadType").equals("1")){
        SpannableString spannableString = new SpannableString("注意:部分机型如无法下载,请点击此链接到浏览器下载");
        spannableString.setSpan(new ClickableSpan() {
          @Override
          public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getArguments().getString("downloadPath")));
            mContext.startActivity(intent);
          }
        }, 16, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        noteTextView.setText(spannableString);
        noteTextView.setMovementMethod(LinkMovementMethod.getInstance());
        noteTextView.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      LogUtil.e(e.getMessage());
      e.printStackTrace();
    }

    confirmTextView =
        (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_confirm"));
    confirmTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // Example: downloadType "1" with UpdateType "3" opens the browser and leaves the dialog
          // showing. Any other downloadType starts the service and always dismisses.
          if(getArguments().getString("downloadType").equals("1")){
            openDownloadInBrowser();
            if (!getArguments().getString("UpdateType").equals("3")) {
              dismissAllowingStateLoss();
            }
          }else{
            startDownloadService();
            dismissAllowingStateLoss();
          }
        } catch (Exception e){
          e.printStackTrace();
        }

      }
    });
    cancelTextView = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_cancel"));
    cancelTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissAllowingStateLoss();
      }
    });
    closeImageView =
        (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
    closeImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissAllowingStateLoss();
      }
    });

    // For type "3" the confirm button is the only remaining control, since cancelling is also
    // disabled.
    if (getArguments().getString("UpdateType").equals("3")) {
      closeImageView.setVisibility(View.GONE);
      cancelTextView.setVisibility(View.GONE);
    }
  }

  private void openDownloadInBrowser() {
    try {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(getArguments().getString("downloadPath")));
      mContext.startActivity(intent);

      // The notice says the update package is downloading in the browser and can be followed in
      // its download manager or the status bar. Both button callbacks do nothing.
      DialogManager.getDefault().showCommonDialog(mContext, "温馨提示", "游戏更新包已为您安排下载中，可在手机浏览器的下载管理或顶部状态栏中查看下载进度。下载完成后，点击安装包即可。",
          true, false, false, new ClickCallback() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {

            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only UpdateType "2" or "3" adds a DownloadDialog showing the tip. The service starts for every
   * type.
   */
  public void startDownloadService() {
    String updateType = getArguments().getString("UpdateType");
    if (updateType != null && (updateType.equals("2") || updateType.equals("3"))) {
      DownloadDialog downloadDialog = new DownloadDialog();
      downloadDialog.setHintText(getArguments().getString("UpdateTip"));
      if (!downloadDialog.isAdded() && !downloadDialog.isVisible() && !downloadDialog
          .isRemoving()) {
        getFragmentManager().beginTransaction().add(downloadDialog, "downLoadDialog").commitAllowingStateLoss();
      }
    }

    Intent intent = new Intent(mContext, XxDownLoadService.class);
    // The service receives the URL as downloadTaskId and the update type string as
    // downloadTaskType.
    intent.putExtra("downloadTaskId", getArguments().getString("downloadPath"));
    intent.putExtra("downloadTaskType", getArguments().getString("UpdateType"));
    mContext.startService(intent);
  }

}
