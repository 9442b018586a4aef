/*
 * Builds the game and device parameter map handed to GameSdk, assembling it on the first getParams
 * call and returning the same cached map afterwards.
 */
package com.zennolio.logreport;

import com.zennolio.core.DeviceInfo;
import com.zennolio.core.GameParams;
import com.zennolio.core.SdkManager;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.GetSingInfoUtils;

import java.util.HashMap;

public class GameParam implements GameParams {
    private HashMap<String, String> params;

    @Override
    public HashMap<String, String> getParams() {
        // The same map object is returned every time, so changes a caller makes to it show up in
        // later calls.
        if (params != null) {
            return params;
        }

        String appVersionName = DeviceInfo.getAppVersionName();

        // The field is assigned before it is filled, so if a getter below throws, later calls
        // return the partly filled map as it is.
        params = new HashMap<>();

        //sdk配置信息
        params.put("appid", XxBaseInfo.gAppId);
        params.put("app_key", XxBaseInfo.gAppKey);

        //游戏版本
        params.put("version", appVersionName);
        params.put("versionCode", DeviceInfo.getScreenWidth());
        params.put("game_version_code", DeviceInfo.getScreenWidth());

        //sdk版本
        params.put("sdkversion", XxBaseInfo.gVersion);
        // The SDK version code is a fixed value, stored as the string "364" under two keys.
        params.put("sdkversionCode", String.valueOf(364));
        params.put("sdk_version_code", String.valueOf(364));

        params.put("mtype", XxBaseInfo.gChannelId);
        params.put("agent_id", CommonFunctionUtils.getAgentId(SdkManager.getInstance().getApplication()));
        params.put("placeid", CommonFunctionUtils.getSiteId(SdkManager.getInstance().getApplication()));

        // Each signature hash is computed from the application held by SdkManager.
        params.put("signatureMD5", GetSingInfoUtils.signatureMD5(SdkManager.getInstance().getApplication()));
        params.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(SdkManager.getInstance().getApplication()));
        params.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(SdkManager.getInstance().getApplication()));

        //设备信息
        params.put("os", DeviceInfo.getPlatform());
        params.put("devicebrand", DeviceInfo.getBrand());
        params.put("model", DeviceInfo.getModel());
        params.put("systemversion", DeviceInfo.getOsVersion());
        params.put("mnos", DeviceInfo.getAppVersionCode());
        params.put("uuid", DeviceInfo.getUniqueKey());
        params.put("memory", DeviceInfo.getNetworkType());
        params.put("cpu_name", DeviceInfo.getLanguage());
        params.put("cpu_count", String.valueOf(DeviceInfo.getTimeZoneOffset()));
        params.put("cpu_max_frequency", DeviceInfo.getCountry());
        params.put("disk_size", DeviceInfo.getLocale());
        params.put("remain_disk_size", DeviceInfo.getRegion());
        params.put("resolution", DeviceInfo.getSimState());
        return params;
    }
}
