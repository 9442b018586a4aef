/*
 * Builds the game launch URL by appending a query string of app, user, device and channel fields
 * to the base returned by BaseService.GAME_URL(), then logs it with the session token masked. The
 * user name and token are percent-encoded with Uri.encode and the device model with URLEncoder;
 * the other values are inserted as they come. The user ID is turned into text by string
 * concatenation, and the os parameter is always android.
 */
package com.zennolio.x5webview;

import android.net.Uri;
import android.util.Log;

import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.SystemUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GameUrlBuilder {
    public  static String build(XxUser gameInfo){
        String gameUrl;
        String appId = XxBaseInfo.gAppId;
        String role = Uri.encode(gameInfo.getUsername());
        String uid = "" + gameInfo.getUserID();
        String sessionid = Uri.encode(gameInfo.getToken());
        String version = CommonFunctionUtils.getVersion(XxBaseInfo.gContext);
        String kdVersion = CommonFunctionUtils.getVersion(XxBaseInfo.gContext);
        String imei = Util.getDeviceParams(XxBaseInfo.gContext);
        String devicebrand  = SystemUtil.getDeviceBrand();
        String systemversion = SystemUtil.getSystemVersion();
        String mnos = "" + SystemUtil.getNetwordType(XxBaseInfo.gContext);
        String agent_id = CommonFunctionUtils.getAgentId(XxBaseInfo.gContext);
        String site_id = CommonFunctionUtils.getSiteId(XxBaseInfo.gContext);
        gameUrl = "appid=" + appId + "&uname=" + role
                + "&uid=" + uid + "&sessionid=" + sessionid
                + "&version=" + version
                + "&kdVersion=" + kdVersion
                + "&os=android" + "&imei=" + imei
                + "&devicebrand=" + devicebrand
                + "&system_version=" + systemversion
                + "&mnos=" + mnos +"&agent_id="+agent_id+"&site_id="+site_id;
        // No '?' or '&' is added between base and query, so the base has to end where the first
        // parameter, appid, can start.
        gameUrl = BaseService.getInstance().GAME_URL() + gameUrl;
        String model = "";
        // If encoding fails, model stays the empty string and the parameter is still appended with
        // no value.
        try {
            model = URLEncoder.encode(SystemUtil.getSystemModel(),"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.i("xinxin","gameUrl编码异常");
        }
        gameUrl =  gameUrl + "&model=" + model;
        // keep the session token out of the log
        String loggedUrl = gameUrl.replace("&sessionid=" + sessionid, "&sessionid=***");
        com.zennolio.gamesdk.utils.LogUtil.i("the gameUrl is " + loggedUrl);
        return gameUrl;
    }

}
