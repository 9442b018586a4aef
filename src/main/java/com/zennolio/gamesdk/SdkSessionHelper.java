/*
 * Offers game-facing helpers over the shared login session in XxBaseInfo. They answer login state,
 * token and user id queries, open a flavor-specific pay dialog, store the requested screen
 * orientation, and hand logins to LoginFlowManager.startAutoLogin.
 */
package com.zennolio.gamesdk;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.skin.slg.dialog.PayDialog;

/**
 * Lazily created singleton with no locking; it keeps no session state of its own.
 */
public class SdkSessionHelper {

    private boolean enabled = true;
    private static SdkSessionHelper instance;

    public static SdkSessionHelper getInstance(){
        if(instance == null){
            instance = new SdkSessionHelper();
        }
        return instance;
    }

    public boolean isLoggedIn(Context context) {
        // Logged in means a session object exists and its uid is non-empty.
        return XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid());
    }

    public String getUsername(Context context){
        // Requires a session (see isLoggedIn), since gSessionObj is dereferenced without a check.
        return XxBaseInfo.gSessionObj.getUname();
    }

    /**
     * Null params stop the call early with a toast, an error log and a "get_pay_params_null" point
     * report. Otherwise self must be an Activity, because it is cast to reach its FragmentManager.
     */
    public void showPayDialog(Context self, XXPayParams params, String payPlatform){
        if(params==null){
            ToastUtils.toastShow(self,"获取订单参数失败，请重新下单");
            Log.e("xinxin","获取订单参数失败，请重新下单");
            PointUtils.reportPointStub("get_pay_params_null","");
            return;
        }
        // Only the "ui_sanguo" flavor gets the skinned PayDialog; every other flavor name,
        // including unknown ones, falls back to the default PayDialog.
        switch (XxBaseInfo.gFlavorName) {
            case "ui_sanguo":
                PayDialog dialog = new PayDialog();
                Bundle args = new Bundle();
                // Both dialogs receive the same arguments: params serialized under "payParams" and
                // the platform under "payPlatform"; both use the tag "XxPayDialog".
                args.putSerializable("payParams",params);
                args.putString("payPlatform",payPlatform);
                dialog.setArguments(args);
                FragmentTransaction ft = ((Activity) self).getFragmentManager()
                        .beginTransaction();
                if (!dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving()
                        && dialog.getTag() == null) {
                    ft.add(dialog, "XxPayDialog");
                    ft.commitAllowingStateLoss();
                } else {
                    ft.show(dialog).commitAllowingStateLoss();
                }
                break;
            default:
                com.zennolio.gamesdk.dialog.PayDialog defaultDialog = new com.zennolio.gamesdk.dialog.PayDialog();
                Bundle args1 = new Bundle();
                args1.putSerializable("payParams", params);
                args1.putString("payPlatform", payPlatform);
                defaultDialog.setArguments(args1);
                FragmentTransaction ft1 = ((Activity) self).getFragmentManager()
                        .beginTransaction();
                if (!defaultDialog.isAdded() && !defaultDialog.isVisible() && !defaultDialog.isRemoving()
                        && defaultDialog.getTag() == null) {
                    ft1.add(defaultDialog, "XxPayDialog");
                    ft1.commitAllowingStateLoss();
                } else {
                    ft1.show(defaultDialog).commitAllowingStateLoss();
                }
                break;
        }
    }

    public void setScreenOrientation(int orientation) {
        // Maps portrait to sensor portrait, landscape to sensor landscape and any other value to
        // free sensor rotation; the result only takes effect where screenOrientation is read.
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        switch (orientation) {
            case XxAPI.SCREEN_ORIENTATION_PORTRAIT:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            case XxAPI.SCREEN_ORIENTATION_LANDSCAPE:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;

            default:
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
        }
        XxBaseInfo.screenOrientation = screenOrientation;
    }

    /**
     * Forwards to LoginFlowManager.startAutoLogin, so the login is saved and finished only when
     * savePsd is true.
     */
    public void startLogin(Context context,String username, String password, String phpSessId, boolean savePsd) {
        LoginFlowManager.getInstance().startAutoLogin(context,username,password,phpSessId,savePsd);
    }

    /**
     * Returns null without a session or without an XXSDK user. The token comes from the XXSDK
     * user, not from gSessionObj.
     */
    public String getToken(Context context) {

        if(!isLoggedIn(context)) {
            return null;
        }
        if(XXSDK.getInstance().getUser() != null) {
            return XXSDK.getInstance().getUser().getToken();
        }
        return null;
    }

    public String getUserId() {
        // The check is on the XXSDK user, but the uid is read from gSessionObj, so a session
        // object must also exist here.
        if(XXSDK.getInstance().getUser() != null) {
            return XxBaseInfo.gSessionObj.getUid() + "";
        }
        return null;
    }

    /**
     * Same as startLogin: a fresh auto-login request with the given credentials.
     */
    public void restartLogin(Context context,String username, String password, String phpSessId, boolean savePsd){
        startLogin(context,username,password,phpSessId,savePsd);
    }
}
