package com.zennolio.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * Shows the notice page in a WebView. The URL comes from the tag given to show().
 */
public class NoticeDialog extends BaseDialog {
    private ImageView closeButton;
    private String url;
    private WebView webView;

    @Override
    public String getLayoutId() {
        String str = XxBaseInfo.gFlavorName;
        // Only the exact flavor "ui_sanguo" selects the slg layout; any other name uses the
        // default.
        char c = 65535;
        if (str.hashCode() == -908465812 && str.equals("ui_sanguo")) {
            c = 0;
        }
        if (c != 0) {
            return "xinxin_dialog_notice_beforelogin";
        }
        return "slg_xinxin_dialog_notice_before_login";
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
        String str = XxBaseInfo.gFlavorName;
        char c = 65535;
        switch (str.hashCode()) {
            case -439098844:
                if (str.equals("ui_mori")) {
                    c = 1;
                    break;
                }
                break;
            case 873694222:
                if (str.equals("ui_maoxian")) {
                    c = 0;
                    break;
                }
                break;
        }
        // For the "ui_maoxian" and "ui_mori" flavors the WebView is transparent, and after loading
        // the page body is also made transparent with white text.
        if (c == 0 || c == 1) {
            this.webView.setBackgroundColor(0);
        }
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the notice URL itself loads in place; any other link opens in
                // XxCommonWebActivity. Returning true means the WebView never navigates on its
                // own.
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
                String str2 = XxBaseInfo.gFlavorName;
                char c2 = 65535;
                switch (str2.hashCode()) {
                    case -439098844:
                        if (str2.equals("ui_mori")) {
                            c2 = 1;
                            break;
                        }
                        break;
                    case 873694222:
                        if (str2.equals("ui_maoxian")) {
                            c2 = 0;
                            break;
                        }
                        break;
                }
                if (c2 == 0 || c2 == 1) {
                    try {
                        // Injected after every page finish, because the page's own style would
                        // replace an earlier change.
                        NoticeDialog.this.webView.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.background='transparent'};getSub();");
                        NoticeDialog.this.webView.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.webkitTextFillColor='white'};getSub();");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        if (Build.VERSION.SDK_INT >= 26) {
            this.webView.getSettings().setSafeBrowsingEnabled(false);
        }
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        // This depends on url being set before the view is built; show() assigns it right after
        // super.show(), which only queues the fragment transaction, so the assignment happens
        // first.
        this.webView.loadUrl(this.url);
    }

    // The tag passed to show() is the notice page URL.
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        this.url = tag;
    }
}
