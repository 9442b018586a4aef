/*
 * Shows the account center dialog. It finds its views by resource name, fills the user name and
 * the verification label from the global XxBaseInfo.gSessionObj, and may show a reminder dialog
 * when the phone is unbound or the account is unverified, at most once per DateUtils period. All
 * clicks go to one onClick, which compares the clicked view against the stored fields and then
 * opens a child dialog, checks the phone binding over HTTP before a password change, or logs out.
 * The dialog registers with EventBus in initView and unregisters in onDestroyView, so its onEvent
 * methods only react while the view exists. Five taps on the name run a device-id check and
 * report.
 */
package com.zennolio.skin.slg.dialog;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.manager.LoginManager;
import com.zennolio.game.sdk.core.SdkController;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.QrLoginSuccessListener;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.dialog.BaseDialog;
import com.zennolio.gamesdk.log.DebugLog;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CheckBindPhonesBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.DateUtils;
import com.zennolio.gamesdk.utils.LogoutHelper;
import com.zennolio.gamesdk.utils.QrCodeUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.SdkConfig;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.AuthenticationEvent;
import com.zennolio.mobile.eventbus.ChangePasswordEvent;
import de.greenrobot.event.EventBus;

/**
 * Every child dialog is added as a tagged fragment with commitAllowingStateLoss, so it can still
 * open after the host activity has saved its state.
 */
public class SlgUserCenterDialog extends BaseDialog implements View.OnClickListener {
    private TextView titleView;
    private ImageView closeView;
    private TextView bindPhoneView;
    private TextView newsView;
    private TextView giftView;
    private TextView serviceView;
    private TextView passwordView;
    private TextView logoutView;
    private TextView authenticationView;
    private TextView nameView;
    private TextView qrLoginView;
    /**
     * Counts taps on nameView. It resets to 0 only when it reaches 5, so taps add up for as long
     * as this instance lives.
     */
    private int secretClickCount;
    /**
     * Set only in initView from getAdult() != 0. The AuthenticationEvent handler updates the label
     * but leaves this flag unchanged.
     */
    private boolean adultVerified;
    /**
     * True only when getBindPhone() is exactly "1". Any other value, including null, counts as
     * unbound because "1".equals(null) is false.
     */
    private boolean bindPhoneBound;

    /**
     * The layout is given by resource name rather than an R constant, like every id looked up in
     * initView.
     */
    @Override
    public String getLayoutId() {
        return "slg_xinxin_dialog_account_center";
    }

    /**
     * Receives the inflated layout. It registers this dialog with EventBus before anything else,
     * so the onEvent handlers can fire from here on until onDestroyView unregisters them.
     */
    @Override
    public void initView(View view) {
        // The enter/exit animation style is also resolved by name through addRInfo.
        getDialog().getWindow().setWindowAnimations(XxUtils.addRInfo("style", "slg_xinxin_dialogWindowAnim"));
        EventBus.getDefault().register(this);
        titleView = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title_slg"));
        titleView.setText("账户中心");

        closeView = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeView.setOnClickListener(this);

        bindPhoneView = view.findViewById(XxUtils.addRInfo("id", "slg_tv_bind_phone"));

        passwordView = view.findViewById(XxUtils.addRInfo("id", "tv_password"));
        logoutView = view.findViewById(XxUtils.addRInfo("id", "tv_logout"));
        qrLoginView = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_qr_login"));
        // The QR entry shows only when the scan switch equals 1; any other value hides it. The
        // listener is attached either way, and a GONE view gets no clicks.
        if (SdkConfig.getInstance().getScanSwitch() == 1) {
            qrLoginView.setVisibility(View.VISIBLE);
        } else {
            qrLoginView.setVisibility(View.GONE);
        }
        qrLoginView.setOnClickListener(this);
        passwordView.setOnClickListener(this);
        logoutView.setOnClickListener(this);

        bindPhoneView.setOnClickListener(this);

        newsView = view.findViewById(XxUtils.addRInfo("id", "tv_news"));
        newsView.setOnClickListener(this);
        giftView = view.findViewById(XxUtils.addRInfo("id", "tv_gift"));
        giftView.setOnClickListener(this);
        authenticationView = view.findViewById(XxUtils.addRInfo("id", "tv_authentication"));
        authenticationView.setOnClickListener(this);
        serviceView = view.findViewById(XxUtils.addRInfo("id", "tv_service"));
        serviceView.setOnClickListener(this);

        nameView = view.findViewById(XxUtils.addRInfo("id", "tv_name"));
        nameView.setOnClickListener(this);
        // Without a session, the name and label keep their layout defaults, both flags stay false,
        // no reminder is shown, and the "200" report is still sent at the end.
        if (XxBaseInfo.gSessionObj != null) {
            nameView.setText(XxBaseInfo.gSessionObj.getUname());
            // A nonzero getAdult() counts as verified. setClickable(false) comes after
            // setOnClickListener, which would otherwise make the view clickable again, so this
            // order keeps a verified label inert.
            if (XxBaseInfo.gSessionObj.getAdult() != 0) {
                adultVerified = true;
                authenticationView.setText("实名认证(已认证)");
                authenticationView.setClickable(false);
            } else {
                adultVerified = false;
                authenticationView.setText("实名认证");
                authenticationView.setClickable(true);
            }

            if ("1".equals(XxBaseInfo.gSessionObj.getBindPhone())) {
                bindPhoneBound = true;
            } else {
                bindPhoneBound = false;
            }
            // the reminder is shown at most once per the period checked by DateUtils
            if (DateUtils.isSameDay(System.currentTimeMillis(), (long) SPUtils.get(mContext, "XINXIN_TIME", 0l))){
                addViewInflateFinishReport(view, "200");
                return;
            }

            // Of the four combinations of bound and verified, three pick a reminder variant. When
            // both are true, no reminder appears and no timestamp is written, so the next open
            // checks again.
            if (!bindPhoneBound && !adultVerified) {
                final CommonWhiteDialog commonDialog = new CommonWhiteDialog();
                // The three booleans pair with the three listeners that follow. In each call a
                // flag is false exactly where its listener is null: the second flag goes with the
                // bind-phone action and the third with the verification action.
                commonDialog.setContent("提示", "尊敬的用户，为了您的账号信息安全，请及时绑定手机和实名制证，以便后续密码的修改与找回",
                        true, true,
                        true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismissAllowingStateLoss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the bind-phone dialog under the tag
                                // XxBindingPhoneDialog_slg, then closes the reminder so both are
                                // not stacked.
                                BindPhoneDialog bindPhoneDialog = new BindPhoneDialog();
                                if (!bindPhoneDialog.isAdded() && !bindPhoneDialog.isVisible() && !bindPhoneDialog.isRemoving() && bindPhoneDialog.getTag() == null) {
                                    FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
                                    ft.add(bindPhoneDialog, "XxBindingPhoneDialog_slg");
                                    ft.commitAllowingStateLoss();
                                }
                                commonDialog.dismissAllowingStateLoss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AuthenticationDialog authDialog = new AuthenticationDialog();
                                if (!authDialog.isAdded() && !authDialog.isVisible() && !authDialog.isRemoving() && authDialog.getTag() == null) {
                                    FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
                                    ft.add(authDialog, "xxAuthenticationDialog");
                                    ft.commitAllowingStateLoss();
                                }
                                commonDialog.dismissAllowingStateLoss();
                            }
                        });
                commonDialog.show(mContext.getFragmentManager(), "xxCommomWhiteDialog_slg");
                // The time is stored only after the reminder is shown. This starts the quiet
                // period that the DateUtils check above enforces on later opens.
                SPUtils.put(mContext, "XINXIN_TIME", System.currentTimeMillis());
            } else if (bindPhoneBound && !adultVerified) {
                final CommonWhiteDialog commonDialog = new CommonWhiteDialog();
                commonDialog.setContent("提示", "尊敬的用户，为了您的账号信息安全，请及时进行实名制认证，以免防止进入防沉迷模式",
                        true, false,
                        true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismissAllowingStateLoss();
                            }
                        }, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same verify path as the first variant: open AuthenticationDialog
                                // under the tag xxAuthenticationDialog, then dismiss the reminder.
                                AuthenticationDialog authDialog = new AuthenticationDialog();
                                if (!authDialog.isAdded() && !authDialog.isVisible() && !authDialog.isRemoving() && authDialog.getTag() == null) {
                                    FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
                                    ft.add(authDialog, "xxAuthenticationDialog");
                                    ft.commitAllowingStateLoss();
                                }
                                commonDialog.dismissAllowingStateLoss();
                            }
                        });
                commonDialog.show(mContext.getFragmentManager(), "xxCommomWhiteDialog_slg");
                SPUtils.put(mContext, "XINXIN_TIME",System.currentTimeMillis());
            } else if (!bindPhoneBound && adultVerified) {
                final CommonWhiteDialog commonDialog = new CommonWhiteDialog();
                commonDialog.setContent("提示", "尊敬的用户，为了您的账号信息安全，请及时绑定手机，以便后续密码的修改与找回",
                        true, true,
                        false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonDialog.dismissAllowingStateLoss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BindPhoneDialog bindPhoneDialog = new BindPhoneDialog();
                                if (!bindPhoneDialog.isAdded() && !bindPhoneDialog.isVisible() && !bindPhoneDialog.isRemoving() && bindPhoneDialog.getTag() == null) {
                                    FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
                                    ft.add(bindPhoneDialog, "XxBindingPhoneDialog_slg");
                                    ft.commitAllowingStateLoss();
                                }
                                commonDialog.dismissAllowingStateLoss();
                            }
                        }, null);
                commonDialog.show(mContext.getFragmentManager(), "xxCommomWhiteDialog_slg");
                SPUtils.put(mContext, "XINXIN_TIME", System.currentTimeMillis());
            }
        }
        // Runs whether or not a reminder was shown or a session exists; the early return above
        // sends it before returning.
        addViewInflateFinishReport(view, "200");
    }

    /**
     * greenrobot's EventBus finds this handler by its onEvent name. It re-reads the session rather
     * than the adultVerified field, so the label follows a verification finished in another
     * dialog.
     */
    public void onEvent(AuthenticationEvent event) {
        if (XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getAdult() != 0) {
            authenticationView.setText("实名认证(已认证)");
            authenticationView.setClickable(false);
        } else {
            authenticationView.setText("实名认证");
            authenticationView.setClickable(true);
        }
    }

    /**
     * After a password change the session is dropped: the dialog closes first, then XxAPI logs out
     * using the host activity.
     */
    public void onEvent(ChangePasswordEvent event) {
        dismissAllowingStateLoss();
        XxAPI.getInstance().logout(getActivity());
    }

    /**
     * Mirrors the registration in initView, so events stop reaching this dialog once its view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resizes the window on every start. Both orientation branches set MATCH_PARENT for width and
     * height, so the dialog fills the screen either way. The null checks cover a window that is
     * not yet attached.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (metrics.widthPixels > metrics.heightPixels) {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * Sends the current token and uid to the server to check that a phone is bound before opening
     * the password change. A missing user or session sends an empty string rather than skipping
     * the request.
     */
    private void onPasswordManageClick() {
        String token = "";
        if (XXSDK.getInstance().getUser() != null
                && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            token = XXSDK.getInstance().getUser().getToken();
        }
        String uid = "";
        if (XxBaseInfo.gSessionObj != null
                && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())) {
            uid = XxBaseInfo.gSessionObj.getUid();
        }
        // A loading dialog is shown that does not cancel on outside touch while the request runs.
        XxLoadingDialog.showDialogForLoading(mContext, "正在加载", false);
        // Posts to the base URL with do=checkBindPhones. The Callback parses the reply into
        // CheckBindPhonesBean and sends it to onNext or onError.
        XxHttpUtils.getInstance().postBASE_URL().addDo("checkBindPhones").addParams("phpsessid", token).addParams("uid", uid)
                .build()
                .execute(new Callback<CheckBindPhonesBean>(CheckBindPhonesBean.class) {

                    @Override
                    protected void onNext(CheckBindPhonesBean data) {
                        // Every parsed reply is routed by its code in handleBindPhonesResult, not
                        // here.
                        handleBindPhonesResult(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        // The server may report a missing phone either as error code -16 or as a
                        // body with code -16. Both paths send report "270" and show the same bind
                        // prompt.
                        DebugLog.error("xinxin", "checkBindPhones onError： " + errorMsg);
                        // For example, errorCode -16 gives the bind prompt, while any other code
                        // such as -1 only toasts errorMsg.
                        if (errorCode == -16) {
                            //没有绑定手机号码
                            LogReportUtils.getDefault().onIntervalReport("270");
                            final CommonWhiteDialog commonDialog = new CommonWhiteDialog();
                            // Only close and bind actions are given, and the false third flag
                            // matches the null verify action.
                            commonDialog.setContent("提示", "尊敬的用户,您尚未绑定手机,为了账户安全,请绑定后再进行密码管理",
                                    true, true,
                                    false, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            commonDialog.dismissAllowingStateLoss();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            BindPhoneDialog bindPhoneDialog = new BindPhoneDialog();
                                            if (!bindPhoneDialog.isAdded() && !bindPhoneDialog.isVisible() && !bindPhoneDialog.isRemoving() && bindPhoneDialog.getTag() == null) {
                                                FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
                                                ft.add(bindPhoneDialog, "XxBindingPhoneDialog_slg");
                                                ft.commitAllowingStateLoss();
                                            }
                                            commonDialog.dismissAllowingStateLoss();
                                        }
                                    }, null);
                            commonDialog.show(mContext.getFragmentManager(), "xxCommomWhiteDialog_slg");
                        } else {
                            ToastUtils.toastShow(getActivity(), errorMsg);
                        }
                    }

                    // Code 1 opens the change-password dialog, -16 opens the bind prompt, and any
                    // other code toasts the server message.
                    protected void handleBindPhonesResult(CheckBindPhonesBean result) {
                        if (result.getCode() == 1) {
                            ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog();
                            FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
                            // DialogFragment.show with a transaction adds the fragment and commits
                            // the transaction itself, so no separate commit is needed here.
                            changePasswordDialog.show(ft, "XxChangePsdDialog_slg");
                        } else if (result.getCode() == -16) {
                            //没有绑定手机号码
                            LogReportUtils.getDefault().onIntervalReport("270");
                            final CommonWhiteDialog commonDialog = new CommonWhiteDialog();
                            commonDialog.setContent("提示", "尊敬的用户,您尚未绑定手机,为了账户安全,请绑定后再进行密码管理",
                                    true, true,
                                    false, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            commonDialog.dismissAllowingStateLoss();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            BindPhoneDialog bindPhoneDialog = new BindPhoneDialog();
                                            if (!bindPhoneDialog.isAdded() && !bindPhoneDialog.isVisible() && !bindPhoneDialog.isRemoving() && bindPhoneDialog.getTag() == null) {
                                                FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
                                                ft.add(bindPhoneDialog, "XxBindingPhoneDialog_slg");
                                                ft.commitAllowingStateLoss();
                                            }
                                            commonDialog.dismissAllowingStateLoss();
                                        }
                                    }, null);
                            commonDialog.show(mContext.getFragmentManager(), "xxCommomWhiteDialog_slg");
                        } else {
                            ToastUtils.toastShow(getActivity(), result.getMsg());
                        }
                    }
                });
    }

    /**
     * Dispatches by comparing references with the views stored in initView. A view without a
     * matching branch does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == bindPhoneView) {
            // Each tracked entry sends its interval report code before the child dialog opens.
            LogReportUtils.getDefault().onIntervalReport("300");
            BindPhoneDialog bindPhoneDialog = new BindPhoneDialog();
            if (!bindPhoneDialog.isAdded() && !bindPhoneDialog.isVisible() && !bindPhoneDialog.isRemoving() && bindPhoneDialog.getTag() == null) {
                FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
                ft.add(bindPhoneDialog, "XxBindingPhoneDialog_slg");
                ft.commitAllowingStateLoss();
            }
        } else if (v == newsView) {
            LogReportUtils.getDefault().onIntervalReport("460");
            NewsDialog newsDialog = new NewsDialog();
            if (!newsDialog.isAdded() && !newsDialog.isVisible() && !newsDialog.isRemoving() && newsDialog.getTag() == null) {
                FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
                ft.add(newsDialog, "xxNewsDialog");
                ft.commitAllowingStateLoss();
            }
        } else if (v == giftView) {
            GiftBagDialog giftBagDialog = new GiftBagDialog();
            if (!giftBagDialog.isAdded() && !giftBagDialog.isVisible() && !giftBagDialog.isRemoving() && giftBagDialog.getTag() == null) {
                FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
                ft.add(giftBagDialog, "xxGiftBagDialog");
                ft.commitAllowingStateLoss();
            }
        } else if (v == authenticationView) {
            // Unlike the other entries, this one skips the guard checks. It passes an "action"
            // argument of "350" and shows through this fragment's own getFragmentManager() instead
            // of mContext's.
            LogReportUtils.getDefault().onIntervalReport("340");
            AuthenticationDialog authDialog = new AuthenticationDialog();
            Bundle arguments = new Bundle();
            arguments.putString("action", "350");
            authDialog.setArguments(arguments);
            authDialog.show(getFragmentManager(), "XxAuthenticationDialog");


        } else if (v == serviceView) {
            // Added through this fragment's own FragmentManager, not mContext's, with state loss
            // allowed.
            CustomerServiceDialog customerServiceDialog = new CustomerServiceDialog();
            if (!customerServiceDialog.isAdded() && !customerServiceDialog.isVisible() && !customerServiceDialog.isRemoving() && customerServiceDialog.getTag() == null) {
                getFragmentManager().beginTransaction().add(customerServiceDialog, "xxContactCustomerServicesDialog")
                        .commitAllowingStateLoss();
            }
        } else if (v == passwordView) {
            // Report "260" is sent on every tap, before the server decides whether the password
            // dialog can open.
            LogReportUtils.getDefault().onIntervalReport("260");
            onPasswordManageClick();
        } else if (v == logoutView) {
            // Channels for which SdkController.isXinxinChannel() is true log out through the
            // server. Other channels call LoginManager.logout() directly, with no network check
            // and no report.
            if (SdkController.getInstance().isXinxinChannel()) {
                // When offline, the tap stops here with a toast and no "370" report is sent.
                if (!CommonFunctionUtils.isNetWorkAvailable(mContext)) {
                    ToastUtils.toastShow(mContext, "网络错误");
                    return;
                }
                LogReportUtils.getDefault().onIntervalReport("370");
                LogoutHelper.logout(mContext, new UnLoginServiceCallback() {
                    @Override
                    public void onNext() {
                        // On success, the SDK result listener gets code 8 and the "isautologin"
                        // preference is turned off, so the next launch does not sign in silently.
                        // Only then does the dialog close.
                        XXSDK.getInstance().onResult(8, "logout success");
                        SPUtils.put(mContext, "isautologin", false);
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onError(int code, String message) {
                        // On failure the dialog stays open and only the server message is shown.
                        ToastUtils.toastShow(mContext, message);
                    }
                });
            } else {
                LoginManager.getInstance().logout();
            }
        } else if (v == closeView) {
            dismissAllowingStateLoss();
        } else if (v == nameView) {
            // five taps on the user name run the device check
            secretClickCount++;
            // Example: taps one to four only count up. The fifth resets the count to 0 and runs
            // the check, and the tenth runs it again.
            if (secretClickCount >= 5) {
                secretClickCount = 0;
                checkDeviceAndReport();
            }

        } else if (v == qrLoginView) {
            // A successful scan closes this dialog and logs out the current session on this
            // device.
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
     * Picks the device id source by API level: OAID from XxBaseInfo on Android 10 (Q) and above,
     * Util.getDeviceId below that. It then stops with a toast at the first missing input: an empty
     * id, an empty gImeis list, or an empty jrtt_appiid string. If all are present, the id is
     * matched against gImeis.
     */
    private void checkDeviceAndReport() {
        String deviceId;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            deviceId = XxBaseInfo.gOAId;
        } else {
            deviceId = Util.getDeviceId(mContext);
        }
        Log.i("xinxin", "deviceId: " + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.toastShow(mContext, "获取设备id失败");
            return;
        }
        // A null or zero-length list stops here, before the loop below could index into it.
        if (XxBaseInfo.gImeis == null || XxBaseInfo.gImeis.length <= 0) {
            ToastUtils.toastShow(mContext, "设备id列表为空");
            return;
        }
        String splashId = "";
        try {
            // getIdentifier returns 0 when no such string exists, so the lookup only runs for a
            // present resource. Any exception leaves splashId empty, which the next check turns
            // into a toast.
            int id = mContext.getResources().getIdentifier("jrtt_appiid", "string", mContext.getPackageName());
            if (id > 0) {
                splashId = mContext.getString(XxUtils.addRInfo(mContext,"string", "jrtt_appiid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(splashId)) {
            ToastUtils.toastShow(mContext, "获取头条id失败");
            return;
        }
        for (int i = 0; i < XxBaseInfo.gImeis.length; i++) {
            // Uses a substring match, so the id matches when it contains any entry. For example,
            // id "abc123" matches entry "c12". The first hit sends the report with true and
            // returns, so later entries are never checked.
            if (deviceId.contains(XxBaseInfo.gImeis[i])) {
                LogReportUtils.getDefault().onSimulatePayReport(deviceId, true);
                return;
            }
        }
        // Reached only after every entry fails to match, and no report is sent in that case.
        ToastUtils.toastShow(mContext, "没有匹配到设备id");
    }
}
