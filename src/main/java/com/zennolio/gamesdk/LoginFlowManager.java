/*
 * Runs the SDK login flow: it picks a login, registration or account-switch dialog from the flavor
 * name and the saved credentials, sends "login" requests, and finishes each successful login in
 * onLoginSuccess. Both auto-login paths end in onLoginSuccess. That method closes SDK UI, stores
 * the credentials, passes the result to XXSDK (as JSON or as the raw LoginReturn, depending on the
 * channel), reports the login, then requests login configuration, whose reply attaches the float
 * window. State is shared through static XxBaseInfo fields (gSessionObj, gContext, gFlavorName,
 * gImeis) and through the cached dialogFragment, which every flavor branch reuses.
 */
package com.zennolio.gamesdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.core.SdkController;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.callback.XxSwiAccountCallBack;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.dialog.LoginDialog;
import com.zennolio.gamesdk.dialog.QuickRegisterDialog;
import com.zennolio.gamesdk.dialog.SwiAccountLoadingDialog;
import com.zennolio.gamesdk.floatview.FloatWindow;
import com.zennolio.gamesdk.net.context.XxApplicationContext;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.CommomCallBack;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.SystemService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.redpacket.XxWebActivity_redpacket;
import com.zennolio.gamesdk.redpacket.jscommands.RedPacketJsCommands;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.AccountStore;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.skin.login.radio.RadioLoginDialog;
import com.zennolio.skin.login.tab.TabLoginDialog;
import com.zennolio.skin.slg.dialog.LoginAccountDialog;
import com.zennolio.skin.slg.dialog.RegisterQuickAccountDialog;
import com.zennolio.skin.slg.dialog.RegisterSuccessDialog;

import org.json.JSONObject;

/**
 * Lazily created singleton with no locking; every caller shares the one dialogFragment and
 * registerDialog held here.
 */
public class LoginFlowManager {
    private static LoginFlowManager instance;

    /**
     * Login dialog cached across calls. It is created only while null, so its concrete type is set
     * by whichever branch creates it first. onLoginSuccess dismisses it.
     */
    private DialogFragment dialogFragment;
    /**
     * Quick-register dialog used only by showRegisterOrLoginDialog when registration is chosen;
     * created once and reused.
     */
    private RegisterQuickAccountDialog registerDialog;

    private static SystemService systemService;

    private boolean ready = true;

    public static LoginFlowManager getInstance(){
        if(instance == null){
            instance = new LoginFlowManager();
        }
        return instance;
    }

    private LoginFlowManager(){
        systemService = new SystemService();
    }

    /**
     * Common end of a successful login. Callers set XxBaseInfo.gSessionObj before calling, because
     * the closing popup check and the config request read that field rather than the object
     * argument. The steps run in this order: close UI, save credentials, deliver the result,
     * report, request config, then the optional prevent-indulgence popup.
     */
    public void onLoginSuccess(final Activity activity, String loginName, String loginPass, boolean isSavePwd, LoginReturn object) {
        // Closes the loading spinner and the cached login dialog so no SDK login UI stays on
        // screen once the game gets the result.
        XxLoadingDialog.cancelDialogForLoading();
        if (dialogFragment != null)
            dialogFragment.dismiss();

        // Credentials are stored only when both name and password are non-empty; isSavePwd is
        // passed to AccountStore unchanged.
        if (!TextUtils.isEmpty(loginName)
                && !TextUtils.isEmpty(loginPass)) {
            AccountStore.saveAccount(activity, loginName, loginPass, isSavePwd);
        }
        // Channels other than isXinxinChannel() get a JSON string through onLoginResult. That
        // channel gets the LoginReturn object itself and may also get the bind-phone prompt and
        // the next_step pages.
        if (!SdkController.getInstance().isXinxinChannel()) {
            JSONObject result = buildLoginJson(activity,object);
            XXSDK.getInstance().onLoginResult(result.toString());
        } else {
            XXSDK.getInstance().onTanwanLoginResult(object);
            // Prompts to bind a phone when bps is 1 and bindPhone is anything but "1". The right
            // button opens a forced bind-phone dialog on XxBaseInfo.gContext, not on the activity
            // argument; the left button only closes the prompt.
            if (object != null && object.getBps() == 1 && !"1".equals(object.getBindPhone())) {
                DialogManager.getDefault().showCommonDialog(activity, "温馨提示", activity.getString(XxUtils.addRInfo("string", "xinxin_bind_phone_hint")), true, false, true, new ClickCallback() {
                    @Override
                    public void onRightClick() {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isForce", true);
                        DialogManager.getDefault().showBindPhone((Activity) XxBaseInfo.gContext, bundle);
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });
            }

            // Applies only when isSanguoFlavor() is true: next_step picks one of three web pages
            // on MIXED_SDK_URL, and any other value opens nothing.
            if (RedPacketJsCommands.isSanguoFlavor() && !TextUtils.isEmpty(object.getNext_step())) {
                switch (object.getNext_step()) {
                    case "red_packet":
                        XxWebActivity_redpacket.startWebActivity(activity, XxBaseInfo.MIXED_SDK_URL, RedPacketJsCommands.redEnvelopesCall);
                        break;
                    case "gift_bag":
                        XxWebActivity_redpacket.startWebActivity(activity, XxBaseInfo.MIXED_SDK_URL, RedPacketJsCommands.giftBagCall);
                        break;
                    case "announcement":
                        XxWebActivity_redpacket.startWebActivity(activity, XxBaseInfo.MIXED_SDK_URL, RedPacketJsCommands.noticeCall);
                        break;
                }
            }
        }

        // Reported on every successful login, whichever channel branch ran above.
        LogReportUtils.getDefault().onLoginReport(object);

        // The float window is attached only when this request returns, on success and on error
        // alike. Success stores the config JSON under "INITLOGINDATA"; error clears gImeis.
        requestLoginConfig(new CallBackAdapter(LoginConfigBean.class) {
            @Override
            protected void onNext(BaseData obj) {
                saveLoginConfig((LoginConfigBean) obj);
            }

            protected void saveLoginConfig(LoginConfigBean loginConfigBean) {
                SPUtils.put(activity, "INITLOGINDATA", JsonUtils.toJson(loginConfigBean.getData()));
                FloatWindow.getInstance().attach(activity);
                // gImeis is replaced only by a non-empty array, so an empty or missing list keeps
                // the previous value; exceptions while reading it are printed and leave gImeis
                // unchanged.
                try {
                    if (loginConfigBean.getData().getInternal_imeis() != null && loginConfigBean.getData().getInternal_imeis().length > 0) {
                        XxBaseInfo.gImeis = loginConfigBean.getData().getInternal_imeis();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int code, String msg) {
                FloatWindow.getInstance().attach(activity);
                Log.e("xinxin", "获取配置失败：" + msg);
                XxBaseInfo.gImeis = null;
            }
        });

        // The popup appears only when the session's sm_s login flag and is_sm_pop are both 1; any
        // null along the chain skips it.
        if (XxBaseInfo.gSessionObj != null
                && XxBaseInfo.gSessionObj.getSm_s() != null
                && XxBaseInfo.gSessionObj.getSm_s().getLogin() == 1
                && XxBaseInfo.gSessionObj.getIs_sm_pop() == 1) {
            DialogManager.getDefault()
                    .showPreventIndulgenceTipsDialog(XxBaseInfo.gContext,
                            XxBaseInfo.gSessionObj.getSm_buttons(),
                            XxBaseInfo.gSessionObj.getSm_message());
        }
    }

    /**
     * Builds the payload for onLoginResult; platflag is always "1" and uuid comes from the device
     * parameters. If any getter or put throws, the exception is printed and the partly filled
     * object is still returned. The logged copy is re-parsed from a string, so masking it leaves
     * the returned sessionid intact.
     */
    private JSONObject buildLoginJson(Activity activity,LoginReturn loginReturn){
        JSONObject result = new JSONObject();
        try {
            result.put("openid", loginReturn.getUname());
            result.put("sessionid", loginReturn.getSessionid());
            result.put("uid", loginReturn.getUid());
            result.put("uuid", Util.getDeviceParams(activity));
            result.put("agent_id", CommonFunctionUtils.getAgentId(activity));
            result.put("site_id", CommonFunctionUtils.getSiteId(activity));
            result.put("platflag", "1");
            result.put("bindPhone",loginReturn.getBindPhone());
            result.put("adult",loginReturn.getAdult());
            // the session id is masked so it does not end up in the log
            JSONObject logged = new JSONObject(result.toString());
            logged.put("sessionid", "***");
            LogUtil.i("loginresult is "+logged.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Refreshes the shared UDID, then posts a "login" request with vipIp sent as phpsessid. The
     * reply is handled asynchronously by the callback below. Synchronous failures, such as a null
     * password, land in the outer catch, which only logs.
     */
    public void startAutoLogin(final Context context, String loginName, String loginPass,String vipIp,boolean isSavePwd) {
        try {
            updateDeviceUdid(context);
            // Copied into finals so the anonymous callback can put them into the register dialogs
            // and pass them to onLoginSuccess.
            final String username = loginName;
            final String password = loginPass;
            int type = 1;
            // A 32-character password is sent as type 2 and anything else as type 1, so a plain
            // password of exactly that length is sent as type 2 too. A null password throws here
            // and is caught below.
            if (password.length() == 32) {
                type = 2;
            }

            XxHttpUtils.getInstance().postBASE_URL()
                    .addDo("login")
                    .addParams("wx_app_id", SdkController.getInstance().getStringRes(context))
                    .addParams("uname", username)
                    .addParams("pwd", password)
                    .addParams("phpsessid",vipIp)
                    .addParams("type", type + "")
                    .build()
                    .execute(new CallBackAdapter(LoginReturn.class) {
                        @Override
                        public void onErrorBySm(BaseData object) {
                            // Called for the server's sm-type error; shows the prevent-indulgence
                            // dialog only when is_sm_pop is 1.
                            showSmPopup((LoginReturn) object);
                        }
                        @Override
                        protected void onNext(BaseData object) {
                            handleLoginReturn((LoginReturn) object);
                        }
                        protected void handleLoginReturn(LoginReturn loginReturn){
                            // Stored first so onLoginSuccess, the config request and the popup
                            // check all see this session.
                            XxBaseInfo.gSessionObj = loginReturn;
                            // When isSavePwd is false, a successful reply only updates
                            // gSessionObj: no dialog is shown and onLoginSuccess is not called.
                            if(isSavePwd) {
                                // The dialog is added to XxBaseInfo.gContext cast to Activity, not
                                // to the context argument.
                                FragmentTransaction ft = ((Activity) XxBaseInfo.gContext).getFragmentManager().beginTransaction();
                                // "ui_sanguo" shows RegisterSuccessDialog and every other flavor
                                // shows QuickRegisterDialog. Both receive the account and password
                                // under QuickRegisterDialog's keys and use the tag "SignDialog".
                                switch (XxBaseInfo.gFlavorName) {
                                    case "ui_sanguo":
                                        RegisterSuccessDialog dialog = new RegisterSuccessDialog();
                                        Bundle bundle = new Bundle();
                                        bundle.putString(QuickRegisterDialog.accountKey, username);
                                        bundle.putString(QuickRegisterDialog.passwordKey, password);
                                        dialog.setArguments(bundle);
                                        ft.add(dialog, "SignDialog");
                                        ft.commitAllowingStateLoss();
                                        break;
                                    default:
                                        QuickRegisterDialog quickDialog = new QuickRegisterDialog();
                                        Bundle args = new Bundle();
                                        args.putString(QuickRegisterDialog.accountKey, username);
                                        args.putString(QuickRegisterDialog.passwordKey, password);
                                        quickDialog.setArguments(args);

                                        ft.add(quickDialog, "SignDialog");
                                        ft.commitAllowingStateLoss();
                                        break;
                                }
                                // The save-password flag passed on is read from the "savepsd"
                                // preference, defaulting to true, rather than taken from
                                // isSavePwd.
                                LoginFlowManager.this.onLoginSuccess((Activity) XxBaseInfo.gContext, username, password, (Boolean) SPUtils.get(XxBaseInfo.gContext, "savepsd", true),loginReturn);
                            }
                        }
                        @Override
                        protected void onError(int code, String msg) {
                            Log.e("xinxin","startAutoLogin:"+msg);
                            XxLoadingDialog.cancelDialogForLoading();
                            // An error message equal to exactly "请求失败" is logged without a toast;
                            // any other message is shown to the user.
                            if("请求失败".equals(msg)) {
                                return;
                            }
                            ToastUtils.toastShow(XxBaseInfo.gContext, msg);
                        }
                        public void showSmPopup(LoginReturn lr){
                            if(lr.getIs_sm_pop() == 1) {
                                DialogManager.getDefault()
                                        .showPreventIndulgenceTipsDialog(XxBaseInfo.gContext, lr.getSm_buttons(), lr.getSm_message());
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
            Log.e("xinxin","startAutoLogin error:"+e.getMessage());
        }
    }

    /**
     * Resets the float window, then chooses a login UI. With the "isautologin" preference on (it
     * defaults to true) and both a saved account and password, it shows the account-switch
     * countdown. Otherwise it picks by flavor: "ui_sanguo" goes to showRegisterOrLoginDialog,
     * "ui_maoxian" to TabLoginDialog, "ui_mori" to RadioLoginDialog, and anything else to
     * LoginDialog.
     */
    public void showLoginDialog(Activity activity,boolean fromLogout,String from){
        FloatWindow.getInstance().reset();
        if ((boolean) SPUtils.get(activity, "isautologin", true)) {
            if (!TextUtils.isEmpty(XxUtils.getStringKeyForValue(activity, "xinxin_account")) && !TextUtils.isEmpty(XxUtils.getStringKeyForValue(activity, "xinxin_password"))) {
                showAccountSwitch(activity);
            } else {
                FragmentManager fm = activity.getFragmentManager();
                switch (XxBaseInfo.gFlavorName) {
                    case "ui_sanguo":
                        showRegisterOrLoginDialog(activity);
                        break;
                    case "ui_maoxian":
                        if (dialogFragment == null) {
                            dialogFragment = new TabLoginDialog();
                        }
                        // Adds the cached dialog only when it is not added, visible, being removed
                        // or tagged, so repeat calls do not stack a second copy.
                        if (!dialogFragment.isAdded() && !dialogFragment.isVisible() && !dialogFragment.isRemoving() && dialogFragment.getTag() == null) {
                            fm.beginTransaction().add(dialogFragment, "logindialog").commitAllowingStateLoss();
                        }
                        break;
                    case "ui_mori":
                        if (dialogFragment == null) {
                            dialogFragment = new RadioLoginDialog();
                        }
                        if (!dialogFragment.isAdded() && !dialogFragment.isVisible() && !dialogFragment.isRemoving() && dialogFragment.getTag() == null) {
                            fm.beginTransaction().add(dialogFragment, "logindialog").commitAllowingStateLoss();
                        }
                        break;
                    default:
                        if (dialogFragment == null) {
                            dialogFragment = new LoginDialog();
                        }
                        if (!dialogFragment.isAdded() && !dialogFragment.isVisible() && !dialogFragment.isRemoving() && dialogFragment.getTag() == null) {
                            fm.beginTransaction().add(dialogFragment, "logindialog").commitAllowingStateLoss();
                        }
                        break;

                }
            }
        } else {
            // With auto-login turned off, saved credentials are ignored and the same flavor choice
            // as above applies.
            FragmentManager fm = activity.getFragmentManager();
            switch (XxBaseInfo.gFlavorName) {
                case "ui_sanguo":
                    showRegisterOrLoginDialog(activity);
                    break;
                case "ui_maoxian":
                    if (dialogFragment == null) {
                        dialogFragment = new TabLoginDialog();
                    }
                    if (!dialogFragment.isAdded() && !dialogFragment.isVisible() && !dialogFragment.isRemoving() && dialogFragment.getTag() == null) {
                        fm.beginTransaction().add(dialogFragment, "logindialog").commitAllowingStateLoss();
                    }
                    break;
                case "ui_mori":
                    if (dialogFragment == null) {
                        dialogFragment = new RadioLoginDialog();
                    }
                    if (!dialogFragment.isAdded() && !dialogFragment.isVisible() && !dialogFragment.isRemoving() && dialogFragment.getTag() == null) {
                        fm.beginTransaction().add(dialogFragment, "logindialog").commitAllowingStateLoss();
                    }
                    break;
                default:
                    if (dialogFragment == null) {
                        dialogFragment = new LoginDialog();
                    }
                    if (!dialogFragment.isAdded() && !dialogFragment.isVisible() && !dialogFragment.isRemoving() && dialogFragment.getTag() == null) {
                        fm.beginTransaction().add(dialogFragment, "logindialog").commitAllowingStateLoss();
                    }
                    break;

            }
        }
    }

    /**
     * Shows a new SwiAccountLoadingDialog for the saved account. Its callback either logs in with
     * the saved credentials (timeOutLogin) or opens the flavor's login dialog (swiAccount). The
     * dialog is added under the activity's simple class name.
     */
    private void showAccountSwitch(final Activity activity) {
        SwiAccountLoadingDialog swiAccountLoadingDialog = new SwiAccountLoadingDialog();
        swiAccountLoadingDialog.setLoginCallback(new XxSwiAccountCallBack() {
            @Override
            public void timeOutLogin() {
                //用户没有操作，不用切换，使用当前用户自动登陆
                final String username = XxUtils.getStringKeyForValue(activity, "xinxin_account");
                final String password = XxUtils.getStringKeyForValue(activity, "xinxin_password");
                int type = 1;
                // Same 32-character type rule as startAutoLogin; this request sends no phpsessid.
                if (password.length() == 32) {
                    type = 2;
                }
                XxHttpUtils.getInstance().postBASE_URL().addDo("login")
                        .addParams("wx_app_id", SdkController.getInstance().getStringRes(activity))
                        .addParams("uname", username)
                        .addParams("pwd", password)
                        .addParams("type", type + "")
                        .build().execute(new CallBackAdapter(LoginReturn.class) {
                    @Override
                    public void onErrorBySm(BaseData object) {
                        showSmPopup((LoginReturn) object);
                    }
                    @Override
                    protected void onNext(BaseData object) {
                        handleLoginReturn((LoginReturn)object);
                    }
                    protected void handleLoginReturn(LoginReturn loginReturn){
                        // On success the session is stored, onLoginSuccess runs with savePwd
                        // forced to true, and only then is "islogout" cleared.
                        XxBaseInfo.gSessionObj = loginReturn;
                        LoginFlowManager.getInstance().onLoginSuccess(activity, username, password, true,loginReturn);
                        SPUtils.put(activity, "islogout", false);
                    }
                    @Override
                    protected void onError(int code, String msg) {
                        Log.i("xinxin","initAutoLogin:"+msg);
                        XxLoadingDialog.cancelDialogForLoading();
                        XxAPI.getInstance().logout(activity);
                        ToastUtils.toastShow(activity, msg);
                    }
                    public void showSmPopup(LoginReturn lr){
                        if(lr.getIs_sm_pop() == 1) {
                            DialogManager.getDefault()
                                    .showPreventIndulgenceTipsDialog(XxBaseInfo.gContext, lr.getSm_buttons(), lr.getSm_message());
                        }
                    }
                });
            }

            @Override
            public void swiAccount() {
                // Resets the float window again before choosing the same flavor dialog as
                // showLoginDialog.
                FloatWindow.getInstance().reset();
                //用户进行操作，需要切换，弹出界面切换账号

                FragmentManager fm = activity.getFragmentManager();
                switch (XxBaseInfo.gFlavorName) {
                    case "ui_sanguo":
                        showRegisterOrLoginDialog(activity);
                        break;
                    case "ui_maoxian":
                        if (dialogFragment == null) {
                            dialogFragment = new TabLoginDialog();
                        }
                        if (!dialogFragment.isAdded() && !dialogFragment.isVisible() && !dialogFragment.isRemoving() && dialogFragment.getTag() == null) {
                            fm.beginTransaction().add(dialogFragment, "logindialog").commitAllowingStateLoss();
                        }
                        break;
                    case "ui_mori":
                        if (dialogFragment == null) {
                            dialogFragment = new RadioLoginDialog();
                        }
                        if (!dialogFragment.isAdded() && !dialogFragment.isVisible() && !dialogFragment.isRemoving() && dialogFragment.getTag() == null) {
                            fm.beginTransaction().add(dialogFragment, "logindialog").commitAllowingStateLoss();
                        }
                        break;
                    default:
                        if (dialogFragment == null) {
                            dialogFragment = new LoginDialog();
                        }
                        if (!dialogFragment.isAdded() && !dialogFragment.isVisible() && !dialogFragment.isRemoving() && dialogFragment.getTag() == null) {
                            fm.beginTransaction().add(dialogFragment, "logindialog").commitAllowingStateLoss();
                        }
                        break;

                }
            }

        }, XxUtils.getStringKeyForValue(activity, "xinxin_account"));

        // A fresh instance is created on each call, so this check passes unless the dialog is
        // added elsewhere first.
        if (!swiAccountLoadingDialog.isAdded() && !swiAccountLoadingDialog.isVisible() && !swiAccountLoadingDialog.isRemoving()
                && swiAccountLoadingDialog.getTag() == null) {
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            ft.add(swiAccountLoadingDialog, activity.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Overwrites the shared UDID with the current device parameters; startAutoLogin calls it
     * before each request.
     */
    public void updateDeviceUdid(Context context) {
            XxApplicationContext.shareContext().UDID=Util.getDeviceParams(context);
    }

    /**
     * 显示注册或登录界面
     */
    private void showRegisterOrLoginDialog(Activity activity) {
        // isYyb stays false when the "is_yyb_guide" string resource is missing (getIdentifier
        // returns 0) or holds anything but a case-insensitive "true"; a read error leaves it
        // false.
        boolean isYyb = false;
        try {
            int codeId = activity.getResources().getIdentifier("is_yyb_guide", "string", activity.getPackageName());
            if (codeId > 0) {
                isYyb = Boolean.valueOf(activity.getString(XxUtils.addRInfo("string", "is_yyb_guide")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("xinxin", "is_yyb_guide:"+isYyb);
        // Registration is offered only when isYyb is false and AccountStore has no saved accounts.
        // Example: no accounts and a resource of "TRUE" make isYyb true, so the login dialog opens
        // instead.
        if (!isYyb && (AccountStore.loadAccounts() == null || AccountStore.loadAccounts().size() <= 0)) {
            if (registerDialog == null) {
                registerDialog = new RegisterQuickAccountDialog();
            }
            FragmentManager fm = activity.getFragmentManager();
            if (!registerDialog.isAdded() && !registerDialog.isVisible() && !registerDialog.isRemoving() && registerDialog.getTag() == null) {
                fm.beginTransaction().add(registerDialog, "registerdialog").commitAllowingStateLoss();
            }
        } else {
            // This reuses dialogFragment, so if another branch created it first, that instance is
            // shown instead of a LoginAccountDialog.
            if (dialogFragment == null) {
                dialogFragment = new LoginAccountDialog();
            }
            FragmentManager fm = activity.getFragmentManager();
            if (!dialogFragment.isAdded() && !dialogFragment.isVisible() && !dialogFragment.isRemoving()
                    && dialogFragment.getTag() == null) {
                fm.beginTransaction().add(dialogFragment, "logindialog").commitAllowingStateLoss();
            }
        }
    }

    /**
     * Posts "loginInitConfig" with the current session's user name, or an empty string when there
     * is no session or no name.
     */
    private void requestLoginConfig(CommomCallBack callBack) {
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("loginInitConfig")
                .addParams("uname", (XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getUname() != null) ? XxBaseInfo.gSessionObj.getUname() : "")
                .build()
                .execute(callBack);
    }

}
