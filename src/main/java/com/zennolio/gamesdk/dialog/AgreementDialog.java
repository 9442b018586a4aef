/*
 * Shows an agreement prompt whose message contains clickable phrases that open XxCommonWebActivity
 * with a URL. Callers pass texts and URLs through setContent and an optional callback through
 * setCallback before the dialog is shown, because initView reads those fields when the view is
 * built. Agreeing stores "install" under INSTALL_TREATY through SPUtils, notifies the callback and
 * dismisses. Refusing finishes the host activity and ends the process. The dialog is not
 * cancelable, so the back key does not close it.
 */
package com.zennolio.gamesdk.dialog;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.callback.AgreementCheckCallBack;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.util.Arrays;
import java.util.regex.Pattern;

public class AgreementDialog extends BaseDialog implements View.OnClickListener {

    private String title;
    private String message;
    private boolean isSingleButton;
    private String firstLinkText;
    private String firstLinkUrl;
    private String secondLinkUrl;
    private String secondLinkText;
    private AgreementCheckCallBack callback;

    public void setCallback(AgreementCheckCallBack callback) {
        this.callback = callback;
    }

    private TextView notAgreeButton, agreeButton;

    @Override
    public void initView(View view) {
        // Not cancelable, so the user has to press one of the buttons.
        setCancelable(false);

        TextView titleView = view.findViewById(XxUtils.addRInfo("id", "xinxin_agreement_tv_title"));
        TextView messageView = view.findViewById(XxUtils.addRInfo("id", "xinxin_agreement_tv_message"));
        notAgreeButton = view.findViewById(XxUtils.addRInfo("id", "xinxin_agreement_tv_not_agree"));
        notAgreeButton.setOnClickListener(this);
        agreeButton = view.findViewById(XxUtils.addRInfo("id", "xinxin_agreement_tv_agree"));
        agreeButton.setOnClickListener(this);
        // Single-button mode hides the refuse button and relabels the agree button, leaving
        // agreement as the only action.
        if (isSingleButton) {
            notAgreeButton.setVisibility(View.GONE);
            agreeButton.setText("我知道了");
        }
        titleView.setText(title);
        messageView.setText(buildLinkedText(message, firstLinkText, firstLinkUrl, secondLinkText, secondLinkUrl));
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the link
        // phrases would not respond.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 创建一段中间部分带下划线的文字
     */
    private SpannableString buildLinkedText(String originText, String linkedFirstText, final String firstUrl,
                                            String linkedSecondText, final String secondUrl) {
        // Spans are laid over the whole message. Each occurrence of a link phrase gets its own
        // span, computed separately for the first and second phrase against the same original
        // text.
        SpannableString spannableString = new SpannableString(originText);
        try {
            // Pattern.quote makes the phrase match literally, and the -1 limit keeps trailing
            // empty parts, so a phrase at the very end still counts. The number of occurrences is
            // parts.length - 1.
            String[] parts = originText.split(Pattern.quote(linkedFirstText), -1);//多个需要联系的文字可以这样处理
            Log.e("xinxin", Arrays.toString(parts));
            if (parts.length > 1) {
                int startIndex = 0;
                for (int i = 0; i < parts.length - 1; i++) {
                    // The running index is the end of the current occurrence. For "read A and A."
                    // with phrase "A", parts are ["read ", " and ", "."], giving spans 5-6 and
                    // 11-12.
                    startIndex += parts[i].length() + linkedFirstText.length();
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            getActivity().startActivity(new Intent(getActivity(), XxCommonWebActivity.class).putExtra("url", firstUrl));
                        }
                    }, startIndex - linkedFirstText.length(), startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        } catch (Exception e) {
            // A failure here, such as a null first phrase, only drops the first set of links; the
            // second phrase is still processed.
            e.printStackTrace();
        }
        // The second phrase is optional; when it is empty or null, only the first phrase becomes
        // clickable.
        if (!TextUtils.isEmpty(linkedSecondText)) {
            try {
                String[] secondParts = originText.split(Pattern.quote(linkedSecondText), -1);//多个需要联系的文字可以这样处理
                Log.e("xinxin", Arrays.toString(secondParts));
                if (secondParts.length > 1) {
                    int secondStartIndex = 0;
                    for (int i = 0; i < secondParts.length - 1; i++) {
                        secondStartIndex += secondParts[i].length() + linkedSecondText.length();
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                getActivity().startActivity(new Intent(getActivity(), XxCommonWebActivity.class).putExtra("url", secondUrl));
                            }
                        }, secondStartIndex - linkedSecondText.length(), secondStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return spannableString;
    }

    /**
     * The parameter order puts the second URL before the second link text, and callers must match
     * it.
     */
    public void setContent(boolean isSingleButton, String title, String message, String firstLinkText,
                           String firstLinkUrl, String secondLinkUrl, String secondLinkText) {
        this.isSingleButton = isSingleButton;
        this.title = title;
        this.message = message;
        this.firstLinkText = firstLinkText;
        this.firstLinkUrl = firstLinkUrl;
        this.secondLinkUrl = secondLinkUrl;
        this.secondLinkText = secondLinkText;
    }

    @Override
    public void onClick(View v) {
        if (v == agreeButton) {
            // The agreement marker is written before the callback runs, so the callback can
            // already see it in SPUtils.
            SPUtils.put(mContext, "INSTALL_TREATY", "install");
            if (callback != null) {
                callback.agreeClick();
            }
            // dismissAllowingStateLoss avoids an exception if the host activity has already saved
            // its state.
            this.dismissAllowingStateLoss();
        } else if (v == notAgreeButton) {
            // Refusing closes the activity and then calls System.exit(0), which terminates the
            // whole app process.
            mContext.finish();
            System.exit(0);
        }
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_agreement";
    }
}
