/*
 * Shows a notice page in a WebView inside a dialog, with the page URL taken from the tag given to
 * show(). The layout depends on the flavor name. For ui_maoxian and ui_mori, the WebView
 * background is made transparent, and after each page load injected script sets the body
 * background to transparent and the text to white. Any link whose URL differs from the notice URL
 * opens in XxCommonWebActivity instead of inside the dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

public class NoticeDialog extends BaseDialog {
    private ImageView closeButton;
    /**
     * Holds the show() tag. It is both the page to load and the reference that separates the
     * notice page from links leading out of it.
     */
    private String url;
    private WebView webView;

    @Override
    public String getLayoutId() {
        switch (XxBaseInfo.gFlavorName) {
            case "ui_sanguo":
                return "slg_xinxin_dialog_notice_before_login";
            default:
                return "xinxin_dialog_notice_beforelogin";
        }
    }

    @Override
    public void initView(View contentView) {
        this.webView = (WebView) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_webview_notice"));
        this.closeButton = (ImageView) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeDialog.this.dismiss();
            }
        });
        switch (XxBaseInfo.gFlavorName) {
            case "ui_maoxian":
            case "ui_mori":
                this.webView.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The match is exact string equality, so the notice URL with any extra query or
                // fragment counts as external. Returning true in both branches means the WebView
                // never navigates on its own.
                if (!url.equals(NoticeDialog.this.url)) {
                    Intent intent = new Intent(NoticeDialog.this.getActivity(), XxCommonWebActivity.class);
                    intent.putExtra("url", url);
                    NoticeDialog.this.getActivity().startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                switch (XxBaseInfo.gFlavorName) {
                    case "ui_maoxian":
                    case "ui_mori":
                        try {
                            // Each script defines and immediately calls a function named getSub.
                            // The second load redefines it before calling it, so both style
                            // changes apply.
                            NoticeDialog.this.webView.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.background='transparent'};getSub();");
                            NoticeDialog.this.webView.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.webkitTextFillColor='white'};getSub();");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        // setSafeBrowsingEnabled exists only from API 26, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.webView.getSettings().setSafeBrowsingEnabled(false);
        }
        // JavaScript has to be enabled for the javascript: URLs injected in onPageFinished to run.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.loadUrl(this.url);
    }

    // The tag passed to show() is the notice page URL.
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Assigned after super.show, which is still before initView, because DialogFragment.show
        // only commits a fragment transaction and the view is created later.
        this.url = tag;
    }
}
