/*
 * Gives a game one entry point to the SDK: initialization, login, logout, payment, real-name
 * verification, phone binding, role-data reporting and Android lifecycle callbacks. Most of these
 * calls are forwarded unchanged to the SdkController singleton, and session queries go to
 * SdkSessionHelper. Role data goes to LoginManager or LogReportUtils depending on the channel, and
 * is also posted over HTTP or passed to DataSubmitter. The runtime-permission section merges a
 * base permission list with the caller's and requests them after a short delay. On refusal it
 * shows a non-cancelable dialog that retries, opens settings, or finishes the activity and exits
 * the process.
 */
package com.zennolio.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zennolio.game.sdk.ChannelPluginFactory;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.manager.LoginManager;
import com.zennolio.game.sdk.core.SdkController;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.callback.XxExitListener;
import com.zennolio.gamesdk.dialog.ExitDialog;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.report.DataSubmitter;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SystemUtil;
import com.zennolio.gamesdk.utils.permissions.PermissionCheck;
import com.zennolio.gamesdk.utils.permissions.PermissionChecker;
import com.zennolio.gamesdk.utils.permissions.SoulPermission;
import com.zennolio.gamesdk.utils.permissions.listener.PermissionListener;
import com.zennolio.gamesdk.utils.permissions.bean.PermissionBeans;
import com.zennolio.gamesdk.utils.permissions.bean.PermissionResult;
import com.zennolio.gamesdk.utils.permissions.callback.PermissionCallback;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;
import com.zennolio.logreport.LogReportUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * SDK核心功能接口类
 */
public class XxAPI {
    /**横竖屏控制参数：自适应屏幕方向*/
    public static final int SCREEN_ORIENTATION_AUTO = 2;

    /**横竖屏控制参数：竖屏*/
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;

    /**横竖屏控制参数：横屏*/
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;

    /**API单例对象*/
    private static XxAPI mInstance = null;

    /**SDK版本号*/
    private final String mVersion = "v38.2.2";

    /**
     * Set by onLauncherCreate from the manifest channel id: true only for 56 or 122.
     */
    private boolean mIsMoreAct = false;

    /**
     * Collects permissions across every requestPermissions call on the singleton. Entries are only
     * added, never removed, so a later request also asks again for permissions passed earlier.
     */
    private Set<String> permsSet = new HashSet<>();

    /**
     * 构造方法
     */
    private XxAPI() {

    }

    /**
     * 获取实例对象
     * @return 实例对象
     */
    public static XxAPI getInstance() {
        // Created on the first call; every later call returns the same object, which holds the
        // permission set and the channel flag.
        if(mInstance == null) {
            mInstance = new XxAPI();
        }
        return mInstance;
    }

    /**
     * 初始化
     * @param activity 当前Activity
     * @param xxSDKCallBack 初始化相关回调
     */
    public void initSDK(Activity activity, Bundle bundle, XxSDKCallBack xxSDKCallBack) {
        // A null activity is logged and ignored, and the callback is not invoked in that case.
        if(activity == null){
            Log.e("xinxin", "initSDK:activity is null!");
            return;
        }
        SdkController.getInstance().initSdk(activity, bundle, xxSDKCallBack);
    }

    /**
     * 登录
     * @param activity 调登录的activity
     */
    public void login(Activity activity) {
        SdkController.getInstance().login(activity);
    }

    /**
     * 注销账号
     * @param activity
     */
    public void logout(Activity activity){
        SdkController.getInstance().logout(activity);
    }

    /**
     * 退出页面出来
     * @param activity 当前Actiivty
     * @param xxExitListener 退出回调对象
     */
    public void exit(Activity activity, XxExitListener xxExitListener) {
        // This overload shows a confirmation dialog fragment and leaves the outcome to the
        // listener, while exit(Activity) below goes straight to the controller.
        ExitDialog exitDialog = new ExitDialog(xxExitListener);
        exitDialog.show(activity.getFragmentManager(), "退出确认");
    }

    /**
     * 用户退出直接调SDK相应的接口操作
     * @param activity
     */
    public void exit(Activity activity){
        SdkController.getInstance().exit(activity);
    }

    /**
     * 强制验证实名接口
     * @param activity 当前Activity
     * @param authenticationListener 验证回调对象
     */
    public void forceVerify(Activity activity, AuthenticationCallBack authenticationListener) {
        SdkController.getInstance().verifyRealName(activity, authenticationListener);
    }

    /**
     * 绑定手机
     * @param activity 当前Activity
     * @param bindPhoneListener 绑定手机回调
     */
    public void bindPhone(Activity activity, BindPhoneCallBack bindPhoneListener) {
        SdkController.getInstance().bindPhone(activity, bindPhoneListener);
    }

    /**
     * 上报角色信息
     * @param activity 当前Activity
     * @param xxUserExtraData 角色信息
     */
    public void submitExtendData(Activity activity, final XXUserExtraData xxUserExtraData) {
        // Non-Xinxin channels also receive the data through LoginManager; the HTTP post and the
        // log report below run for every channel.
        if(!SdkController.getInstance().isXinxinChannel()){
            LoginManager.getInstance().submitExtraData(xxUserExtraData);
        }
        // Seconds since the epoch. The same value is sent as time and inside sign, which is the
        // MD5 of the app id followed by this number.
        long time = System.currentTimeMillis() / 1000;
        String imei = "";
        // A failure reading device parameters leaves imei empty instead of aborting the report.
        try {
            imei = Util.getDeviceParams(XxBaseInfo.gContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // userid and uname fall back to the literal "nologin" when no user is logged in. No
        // callback is passed to execute, so the request's result is not looked at here.
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().SUBMIT_DATA())
                .addParams("appid", XxBaseInfo.gAppId)
                .addParams("mtype", XxBaseInfo.gChannelId)
                .addParams("agent_id", CommonFunctionUtils.getAgentId(XxBaseInfo.gContext))
                .addParams("site_id", CommonFunctionUtils.getSiteId(XxBaseInfo.gContext))
                .addParams("userid", XXSDK.getInstance().getUser() == null ? "nologin" : "" + XXSDK.getInstance().getUser().getUserID())
                .addParams("uname", XXSDK.getInstance().getUser() == null ? "nologin" : "" + XXSDK.getInstance().getUser().getUsername())
                .addParams("dataType", xxUserExtraData.getDataType() + "")
                .addParams("serverID", xxUserExtraData.getServerID())
                .addParams("serverName", xxUserExtraData.getServerName())
                .addParams("roleID", xxUserExtraData.getRoleID())
                .addParams("roleName", xxUserExtraData.getRoleName())
                .addParams("roleLevel", xxUserExtraData.getRoleLevel())
                .addParams("moneyNum", xxUserExtraData.getMoneyNum())
                .addParams("time", "" + time)
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppId + time))
                .addParams("imei", imei)
                .addParams("model", SystemUtil.getSystemModel())
                .build().execute();
        LogReportUtils.getDefault().onSubmitExtendDataReport(xxUserExtraData);//log上报
    }

    /**
     * 支付接口
     * @param activity 当前Activity
     * @param xxPayParams 支付参数
     */
    public void pay(Activity activity, XXPayParams xxPayParams) {
        SdkController.getInstance().pay(activity, xxPayParams);
    }

    /**
     * 获取登录账户名称
     * @param context 当前上文context对象
     * @return 账户名称
     */
    public String getAccountName(Context context) {
        // This getter and the session getters below read from SdkSessionHelper rather than
        // SdkController.
        return SdkSessionHelper.getInstance().getUsername(context);
    }

    /**
     * 设置屏幕方向
     * @param orientation 方向
     */
    public void setScreenOrientation(int orientation) {
        // The SCREEN_ORIENTATION_* constants above give the values for this argument: 0 portrait,
        // 1 landscape, 2 automatic.
        SdkSessionHelper.getInstance().setScreenOrientation(orientation);
    }

    public void showAgreementDialog() {
        SdkController.getInstance().showAgreementDialog();
    }

    /**
     * 获取当前Token
     * @param context 当前上文context对象
     * @return Token
     */
    public String getSessionId(Context context) {
        return SdkSessionHelper.getInstance().getToken(context);
    }

    /**
     * 获取当前用户Id
     * @return 用户ID
     */
    public String getUid() {
        return SdkSessionHelper.getInstance().getUserId();
    }

    /**
     * 打印sdk版本号
     */
    public void printVersion() {
        // Logs the fixed mVersion string under the tag "version".
        Log.i("version", mVersion);
    }

    /**
     * 在游戏主Activity的onCreate()方法中调用
     * @param activity
     */
    public void onLauncherCreate(Activity activity) {
        // Reads the XINXIN_CHANNELID manifest entry, twice. Its fallbacks 1000, -1 and 0 never
        // equal 56 or 122, so a missing entry leaves the flag false.
        if (XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID") == 56
            || XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID") == 122) {
            mIsMoreAct = true;
        } else {
            mIsMoreAct = false;
        }
        // Channel plugin hooks go through ChannelPluginFactory, not SdkController.
        ChannelPluginFactory.getDefault().onLauncherCreate(activity);
    }

    /**
     * 在游戏主Activity的onNewIntent()方法中调用
     */
    public void onLauncherNewIntent(Intent intent) {
        ChannelPluginFactory.getDefault().onLauncherNewIntent(intent);
    }

    /**
     * 在游戏主Activity的onResume()方法中调用
     * @param activity
     */
    public void onLauncherResume(Activity activity) {
    }

    /**
     * Each lifecycle method from here to onWindowFocusChanged forwards its arguments unchanged to
     * the SdkController method of the same name.
     */
    public void onStart() {
        SdkController.getInstance().onStart();
    }

    public void onCreate(Activity activity) {
        SdkController.getInstance().onCreate(activity);
    }

    public void onPause() {
        SdkController.getInstance().onPause();
    }

    public void onResume() {
        SdkController.getInstance().onResume();
    }

    public void onNewIntent(Intent intent) {
        SdkController.getInstance().onNewIntent(intent);
    }

    public void onStop() {
        SdkController.getInstance().onStop();
    }

    public void onDestroy() {
        SdkController.getInstance().onDestroy();
    }

    public void onRestart() {
        SdkController.getInstance().onRestart();
    }

    public void onConfigurationChanged(Configuration configuration) {
        SdkController.getInstance().onConfigurationChanged(configuration);
    }

    public void onSaveInstanceState(Bundle bundle) {
        SdkController.getInstance().onSaveInstanceState(bundle);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkController.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SdkController.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        SdkController.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * Takes every field as a string, parses the numeric ones, fills an XXUserExtraData and then
     * also forwards the raw strings.
     */
    public void submitData(String datatype, String ServerID, String ServerName, String userId, String RoleID,
                           String RoleName, String RoleLevel, String moneyNum, String eventType,
                           String additionalParameters, String profession, String gender,
                           String roleCreateTime, String power, String vip) {
        int dataType;
        try {
            // A non-numeric datatype becomes 0 instead of failing, while the original string still
            // goes to DataSubmitter unchanged.
            dataType = Integer.valueOf(datatype);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            dataType = 0;
        }
        try {
            String msg = "datatype:" + dataType + " serverId:" + ServerID + " ServerName:" + ServerName + " RoleID:" + RoleID + " RoleName:" + RoleName + " roleCreateTime:" + roleCreateTime + " event_type:" + eventType + " additional_parameters:" + additionalParameters;
            Log.i("xinxin", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        XXUserExtraData xxUserExtraData = new XXUserExtraData();
        xxUserExtraData.setDataType(dataType);
        xxUserExtraData.setServerID(ServerID);
        xxUserExtraData.setServerName(ServerName);
        try {
            // The parses share one try, so the first bad value stops the rest. For example, if vip
            // is "abc", the user id is already set but power is never set. An empty roleCreateTime
            // is skipped, and userId is replaced by the logged-in user's id when a user exists.
            if(!TextUtils.isEmpty(roleCreateTime)){
                xxUserExtraData.setRoleCreateTime(Long.valueOf(roleCreateTime));
            }
            xxUserExtraData.setUserId(Integer.valueOf(XXSDK.getInstance().getUser() == null ? userId : ""+XXSDK.getInstance().getUser().getUserID()));
            xxUserExtraData.setVip(Integer.valueOf(vip));
            xxUserExtraData.setPower(Long.valueOf(power));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        xxUserExtraData.setRoleID(RoleID);
        xxUserExtraData.setRoleName(RoleName);
        xxUserExtraData.setRoleLevel(RoleLevel);
        xxUserExtraData.setMoneyNum(moneyNum);
        xxUserExtraData.setEventType(eventType);
        xxUserExtraData.setAdditionalParameters(additionalParameters);
        xxUserExtraData.setProfession(profession);
        xxUserExtraData.setGender(gender);
        // Unlike submitExtendData, only one of LoginManager and LogReportUtils gets the data,
        // depending on the channel, and nothing is posted here; DataSubmitter then gets the raw
        // strings.
        if (!SdkController.getInstance().isXinxinChannel()) {
            LoginManager.getInstance().submitExtraData(xxUserExtraData);
        } else {
            LogReportUtils.getDefault().onSubmitExtendDataReport(xxUserExtraData);//log上报
        }

        DataSubmitter.submitGameData(
                datatype, ServerID, ServerName,
                userId,
                RoleID, RoleName, RoleLevel,
                moneyNum,
                eventType, additionalParameters,
                profession,
                gender,
                roleCreateTime,
                power,
                vip
        );
    }

    /*****************************6.0动态权限Begin**********************************/
    private String[] initPerms(String[] permsExternal) {
        // Always includes the base list PermissionCheck.PERMISSIONS. The set drops duplicates
        // between that list, the caller's list and earlier calls.
        permsSet.addAll(new HashSet<String>(Arrays.asList(PermissionCheck.PERMISSIONS)));
        if (permsExternal != null && permsExternal.length > 0) {
            HashSet<String> packagePermsSet = new HashSet<String>(Arrays.asList(permsExternal));
            permsSet.addAll(packagePermsSet);
        }
        String[] perms = new String[permsSet.size()];
        // toArray fills the presized array; the order follows HashSet iteration, not the input
        // order.
        return permsSet.toArray(perms);
    }

    /***
     * 请求动态权限，旧权限系统下直接回调成功
     * @param activity
     */
    public void requestPermissions(final Activity activity, final String[] perms,
                                      final XxPermissionCallbackAdapter callback) {
        // On the old permission system the callback succeeds at once and nothing is requested.
        if (PermissionChecker.isOldPermissionSystem(activity)) {
            LogUtil.i("isOldPermissionSystem");
            if (callback != null) {
                callback.hasPermission();
            }
            //request success
        } else {//6.0
            // initPerms adds to the shared permsSet, so the list requested here includes every
            // earlier call's permissions.
            String[] allPerms = initPerms(perms);
            checkPermission(activity, allPerms, callback);
        }
    }

    /***
     * 延迟检查并申请权限，被拒绝时弹窗提示
     * @param activity
     * @param permissions
     */
    private void checkPermission(final Activity activity, final String[] permissions,
                                 final PermissionCallback callback) {
        LogUtil.i("start request permission");
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one, typically the main thread; the check starts 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SoulPermission.getInstance().checkAndRequestPermissions(
                        PermissionBeans.build(permissions)
                        , new PermissionListener() {
                            @Override
                            public void onAllPermissionOk(PermissionResult[] result) {
                                //all permission ok
                                LogUtil.i("onAllPermissionOk");
                                // Also tells SdkController that request code 1 was answered,
                                // passing PermissionCheck.PERMISSIONS with a three-entry
                                // all-granted result array.
                                SdkController.getInstance().onRequestPermissionsResult(
                                        1, PermissionCheck.PERMISSIONS
                                        ,new int[]{PackageManager.PERMISSION_GRANTED,PackageManager.PERMISSION_GRANTED,PackageManager.PERMISSION_GRANTED}
                                );
                                if(callback!= null){
                                    callback.hasPermission();
                                }

                            }

                            @Override
                            public void onPermissionDenied(PermissionResult[] result) {
                                //refused but can request
                                if (result[0].shouldShowRationale()) {
                                    showDialog(activity, "提示", "游戏运行需要一些必要的权限，请给予授权", false,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Retry re-runs the whole delayed check with the
                                                    // same list, which can repeat until the user grants
                                                    // or exits.
                                                    checkPermission(activity, permissions, callback);
                                                }
                                            },
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Declining finishes the activity and ends the whole
                                                    // process through System.exit(0).
                                                    activity.finish();
                                                    System.exit(0);
                                                }
                                            });
                                }
                                //refused and can't request
                                else {

                                    // confirmOnly is true, so this dialog has no cancel button and
                                    // the cancel listener below is never attached.
                                    showDialog(activity, "提示",
                                            "游戏所需权限被拒绝，请前往设置－>权限管理，打开后重新启动游戏",
                                            true, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Opens the app's settings screen, then still
                                                    // finishes and exits, so the game has to be started
                                                    // again after the change.
                                                    SoulPermission.getInstance().goApplicationSettings();
                                                    activity.finish();
                                                    System.exit(0);
                                                }

                                            }, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    activity.finish();
                                                    System.exit(0);
                                                }
                                            });
                                }
                            }
                        });
            }
        }, 200);

    }

    private void showDialog(Activity activity, String title, String msg, boolean confirmOnly,
                            DialogInterface.OnClickListener confirmListener,
                            DialogInterface.OnClickListener cancelListener) {
        // Non-cancelable: neither back nor a touch outside dismisses it, so one of the buttons
        // must be chosen.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        // In confirm-only mode cancelListener is ignored.
        if (!confirmOnly) {
            builder.setNegativeButton("取消", cancelListener);
        }
        builder.setPositiveButton("确认", confirmListener);
        builder.show();
    }

    /*****************************6.0动态权限End**********************************/
}
