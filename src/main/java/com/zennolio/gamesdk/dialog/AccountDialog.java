/*
 * Account-center dialog that offers password change, phone binding, real-name verification,
 * logout, account upgrade and QR login, and shows or hides each entry from the global session and
 * config state in XxBaseInfo and SdkConfig. Each click either opens another dialog or starts a
 * helper or network flow whose callback decides what happens next. The dialog is registered with
 * EventBus for its whole view lifetime, and the onEvent methods update entry visibility or log out
 * when the matching events are posted. For example, AccountUpgradeDialog posts AccountUpgradeEvent
 * after a successful upgrade. The upgrade entry first checks with the server through
 * checkBindPhones, then opens either the upgrade form or the hint dialog. Five taps on the title
 * run a device id check.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.callback.LogOutListern;
import com.zennolio.gamesdk.callback.QrLoginSuccessListener;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.log.DebugLog;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.CheckBindPhonesBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.LogoutHelper;
import com.zennolio.gamesdk.utils.QrCodeUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.SdkConfig;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.AccountUpgradeEvent;
import com.zennolio.mobile.eventbus.AuthenticationEvent;
import com.zennolio.mobile.eventbus.BindPhoneEvent;
import com.zennolio.mobile.eventbus.ChangePasswordEvent;
import de.greenrobot.event.EventBus;

/**
 * 账号中心
 */
public class AccountDialog extends BaseDialog implements View.OnClickListener {

    private ImageView closeView;
    private TextView changePasswordView, bindPhoneView, realNameView, logoutView, qrLoginView;
    private TextView accountUpgradeView;
    private TextView titleView;
    /**
     * Optional callback told about a successful logout; it may stay null and is checked before
     * use.
     */
    private LogOutListern logOutListener;

    public void setLogOutListener(LogOutListern logOutListener) {
        this.logOutListener = logOutListener;
    }

    @Override
    public void initView(View view) {
        // Registration here is paired with the unregister in onDestroyView, so the onEvent
        // handlers only run while the views they touch exist.
        EventBus.getDefault().register(this);

        // Ids are resolved by name through XxUtils.addRInfo. Except for the QR entry, the result
        // is used without a null check, so the layout named by getLayoutId must contain each of
        // these ids.
        changePasswordView = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_change_psd"));
        changePasswordView.setOnClickListener(this);
        titleView = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title"));
        titleView.setOnClickListener(this);
        bindPhoneView = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_binding_phone"));
        bindPhoneView.setOnClickListener(this);
        realNameView = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_registration"));
        realNameView.setOnClickListener(this);
        logoutView = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_unsubscribe"));
        logoutView.setOnClickListener(this);
        closeView = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeView.setOnClickListener(this);

        accountUpgradeView = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_account_upgrade"));
        accountUpgradeView.setOnClickListener(this);
        qrLoginView = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_qr_login"));
        // The QR entry is the only view allowed to be absent from the layout. When it is present,
        // it is visible only while the scan switch equals exactly 1.
        if (qrLoginView != null) {
            qrLoginView.setVisibility(SdkConfig.getInstance().getScanSwitch() == 1 ? View.VISIBLE : View.GONE);
            qrLoginView.setOnClickListener(this);
        }
        // The upgrade entry shows only for the value 1; the AccountUpgradeEvent handler repeats
        // this same test later.
        if (XxBaseInfo.isHaveAccountUpgrade == 1) {
            accountUpgradeView.setVisibility(View.VISIBLE);
        } else {
            accountUpgradeView.setVisibility(View.GONE);
        }

        // The real-name entry is shown when there is no session or getAdult() is 0; any non-zero
        // adult value hides it.
        if (XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getAdult() != 0) {
            realNameView.setVisibility(View.GONE);
        } else {
            realNameView.setVisibility(View.VISIBLE);
        }

        // The entry is hidden only when the session's bind value is the string "1". A missing
        // session, an empty value, or any other string such as "0" keeps it visible.
        if (XxBaseInfo.gSessionObj == null || TextUtils.isEmpty(XxBaseInfo.gSessionObj.getBindPhone())) {
            bindPhoneView.setVisibility(View.VISIBLE);
        } else {
            if (XxBaseInfo.gSessionObj.getBindPhone().equals("1")) {
                bindPhoneView.setVisibility(View.GONE);
            } else {
                bindPhoneView.setVisibility(View.VISIBLE);
            }
        }

        addViewInflateFinishReport(view, "200");
    }

    /**
     * Views are matched by identity against the stored fields. The password, bind-phone,
     * real-name, logout and upgrade branches each send an interval report with their own code
     * before acting; close, title and QR send none.
     */
    @Override
    public void onClick(View v) {
        if (changePasswordView == v) {
            LogReportUtils.getDefault().onIntervalReport("260");
            new ChangePasswordDialog().show(getFragmentManager(), "twUserCenterDialog");
        } else if (closeView == v) {
            dismiss();
        } else if (v == bindPhoneView) {
            LogReportUtils.getDefault().onIntervalReport("300");
            DialogManager.getDefault().showBindPhone(mContext, null);
        } else if (v == realNameView) {
            LogReportUtils.getDefault().onIntervalReport("340");
            Bundle bundle = new Bundle();
            bundle.putString("action", "350");
            DialogManager.getDefault().showVerifyDialog(mContext, bundle);

        } else if (v == logoutView) {
            LogReportUtils.getDefault().onIntervalReport("370");
            // On success, the SDK result (code 8) and the optional listener are notified, the
            // "isautologin" flag is set to false and "game_usr_info" is removed from SPUtils, and
            // then the dialog closes. On error, only a toast appears and the dialog stays open.
            LogoutHelper.logout(mContext, new UnLoginServiceCallback() {
                @Override
                public void onNext() {
                    XXSDK.getInstance().onResult(8, "logout success");
                    if (AccountDialog.this.logOutListener != null) {
                        logOutListener.logOut();
                    }
                    SPUtils.put(mContext, "isautologin", false);
                    SPUtils.remove(mContext, "game_usr_info");

                    // The state-loss variant lets the dismissal go through even if the
                    // asynchronous callback arrives after the host has saved its state, when a
                    // plain dismiss would throw.
                    dismissAllowingStateLoss();
                }

                @Override
                public void onError(int code, String msg) {
                    ToastUtils.toastShow(mContext, msg);
                }
            });
        } else if (v == accountUpgradeView) {
            LogReportUtils.getDefault().onIntervalReport("210");
            startAccountUpgrade();
        } else if (v == titleView) {
            // The counter carries over between taps and has no time limit. Taps 1–4 do nothing,
            // tap 5 resets it to 0 and runs the check, and the next trigger is tap 10.
            clickCount++;
            if (clickCount >= 5) {
                clickCount = 0;
                verifyDeviceId();
            }

        } else if (v == qrLoginView) {
            // After a scan login succeeds, this dialog closes and the current session is logged
            // out through XxAPI.
            QrCodeUtils.scanQrLogin(mContext, new QrLoginSuccessListener() {
                @Override
                public void qrLoginSuccess() {
                    dismissAllowingStateLoss();
                    XxAPI.getInstance().logout(getActivity());
                }
            });
        }
    }

    /**
     * Per-instance tap counter for the title; a newly shown dialog starts again at 0.
     */
    private int clickCount;

    // 验证deviceId
    private void verifyDeviceId() {
        // The id comes from the global gOAId on Android 10 (Q) and above, and from
        // Util.getDeviceId below that. The method stops with a toast at the first failing step:
        // empty id, empty gImeis list, empty resource string, or no matching entry. The report is
        // sent only when some gImeis entry is a substring of the id; for example, id "abc123"
        // matches the entry "c12".
        String deviceId = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = XxBaseInfo.gOAId;
        } else {
            deviceId = Util.getDeviceId(mContext);
        }
        Log.i("xinxin", "deviceId: " + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.toastShow(mContext, "获取设备id失败");
            return;
        }
        if (XxBaseInfo.gImeis != null && XxBaseInfo.gImeis.length > 0) {
            String aid = "";
            try {
                // getIdentifier returns 0 for a missing resource, so the > 0 test avoids a lookup
                // that would throw. Any exception is caught and leaves aid empty, which leads to
                // the failure toast.
                int aidResId = mContext.getResources().getIdentifier("jrtt_appiid", "string", mContext.getPackageName());
                if (aidResId > 0) {
                    aid = mContext.getString(XxUtils.addRInfo(mContext, "string", "jrtt_appiid"));
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            // aid only gates the matching; its value is never sent.
            if (!TextUtils.isEmpty(aid)) {
                for (int i = 0; i < XxBaseInfo.gImeis.length; i++) {
                    if (deviceId.contains(XxBaseInfo.gImeis[i])) {
                        LogReportUtils.getDefault().onSimulatePayReport(deviceId, true);
                        return;
                    }
                }
                ToastUtils.toastShow(mContext, "没有匹配到设备id");
                return;
            }
            ToastUtils.toastShow(mContext, "获取头条id失败");
            return;
        }
        ToastUtils.toastShow(mContext, "设备id列表为空");
    }

    //账号升级
    private void startAccountUpgrade() {
        checkBindPhones();
    }

    /**
     * Missing user or session data becomes an empty token or uid, so the request is still sent
     * with blanks. Result handling: body code 1 opens the upgrade form; -16, whether it arrives as
     * an error code or as the body code, opens the hint dialog; anything else shows the server
     * message.
     */
    private void checkBindPhones() {
        String phpsessid = "";
        if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            phpsessid = XXSDK.getInstance().getUser().getToken();
        }
        String uid = "";
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())) {
            uid = XxBaseInfo.gSessionObj.getUid();
        }
        XxLoadingDialog.showDialogForLoading(mContext, "正在加载", false);
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("checkBindPhones")
                .addParams("phpsessid", phpsessid)
                .addParams("uid", uid)
                .build()
                .execute(new Callback(CheckBindPhonesBean.class) {

                    @Override
                    protected void onNext(BaseData mBaseData) {
                        handleBindPhonesResult((CheckBindPhonesBean) mBaseData);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        DebugLog.error("xinxin", "checkBindPhones onError： " + msg);
                        if (code == -16) {
                            new AccountUpgradeHintDialog().show(getFragmentManager(), "XxAccountUpgradeHintDialog");
                        } else {
                            ToastUtils.toastShow(getActivity(), msg);
                        }
                    }

                    protected void handleBindPhonesResult(CheckBindPhonesBean checkBindPhonesBean) {
                        if (checkBindPhonesBean.getCode() == 1) {
                            new AccountUpgradeDialog().show(getFragmentManager(), "twAccountUpgradeDialog");
                        } else if (checkBindPhonesBean.getCode() == -16) {
                            new AccountUpgradeHintDialog().show(getFragmentManager(), "XxAccountUpgradeHintDialog");
                        } else {
                            ToastUtils.toastShow(getActivity(), checkBindPhonesBean.getMsg());
                        }
                    }
                });

    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_account";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering matches the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 账号升级事件
     */
    public void onEvent(AccountUpgradeEvent event) {
        // AccountUpgradeDialog sets the flag to 0 before posting, so this re-check normally hides
        // the entry before the forced logout and dismissal.
        if (XxBaseInfo.isHaveAccountUpgrade == 1) {
            accountUpgradeView.setVisibility(View.VISIBLE);
        } else {
            accountUpgradeView.setVisibility(View.GONE);
        }
        ToastUtils.toastShow(mContext, "账号升级成功，请重新登录");
        XxAPI.getInstance().logout(mContext);
        dismissAllowingStateLoss();
    }

    /**
     * 实名认证事件
     */
    public void onEvent(AuthenticationEvent event) {
        // With no session the real-name entry keeps its current visibility.
        if (XxBaseInfo.gSessionObj != null) {
            if (XxBaseInfo.gSessionObj.getAdult() != 0) {
                realNameView.setVisibility(View.GONE);
            } else {
                realNameView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 修改密码事件
     */
    public void onEvent(ChangePasswordEvent event) {
        // A password change closes the center and then logs out the current session through XxAPI.
        dismissAllowingStateLoss();
        XxAPI.getInstance().logout(getActivity());
    }

    /**
     * 绑定手机号成功事件
     */
    public void onEvent(BindPhoneEvent bindPhoneEvent) {
        // Only a non-null event reporting a bound phone hides the entry; a false event never shows
        // it again.
        if (bindPhoneEvent != null && bindPhoneEvent.isBindPhone()) {
            bindPhoneView.setVisibility(View.GONE);
        }
    }

}
