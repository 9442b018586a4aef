/*
 * Holds process-wide SDK state as public static fields that any code reads and writes directly,
 * with no locking.
 */
package com.zennolio.gamesdk.net.status;

import android.content.Context;
import android.content.res.Configuration;

import com.zennolio.gamesdk.net.model.LoginReturn;

public class XxBaseInfo {
    public static Context gContext;
    /**
     * Volatile so a session written on one thread is seen by others; the remaining fields carry no
     * such guarantee.
     */
    public static volatile LoginReturn gSessionObj; //用户登录返回信息
    public static String gVersion = "3.6.4"; //csdk版本号
    public static String gAppId = "", gAppKey = "";  //游戏app_id和app_key信息
    public static String gChannelId; //渠道ID
    public static int gFloatViewPosition = 0;

    public static String MIXED_SDK_URL = "";
    /**
     * Read by BaseService when its instance is first built.
     */
    public static String gFlavorName = "";
    public static boolean SDK_ENTER_BY_URL = false;
    public static String[] gImeis;
    public static int screenOrientation = Configuration.ORIENTATION_PORTRAIT;
    public static int gAgreementChecked = 1;
    public static int isHaveAccountUpgrade = 0;  //是否有账号升级
    public static String gOAId = "";
    public static String gDes = "";
}
