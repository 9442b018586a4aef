/*
 * Assembles a GET request: it collects query parameters and headers, then turns them into a
 * RequestCall. The first addDo, addParams or addMapParams call fills the map with shared fields,
 * such as a time-based sign, app and channel ids, device and hardware details, APK signature
 * digests and the logged-in user. Later calls add to or override those fields. build() then
 * flattens the map into a key=value&… string and hands it to GetRequest with
 * OkHttpManger.GetMethod. The setters return this, so calls can be chained.
 */
package com.zennolio.gamesdk.net.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.okhttp3.OkHttpManger;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.GetSingInfoUtils;
import com.zennolio.gamesdk.utils.SystemUtil;
import com.zennolio.gamesdk.utils.SystemInfoUtil;

import java.util.IdentityHashMap;
import java.util.Map;

public class GetBuilder extends XxHttpRequestBuilder {
    @Override
    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public GetBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }


    @Override
    public XxHttpRequestBuilder addDo(String values) {
        if (params == null) {
            initParams();
        }
        params.put("do", values);
        return this;
    }


    @Override
    public GetBuilder addParams(String key, String val) {
        if (this.params == null) {
            initParams();
        }
        this.params.put(key, val);
        return this;
    }

    @Override
    public XxHttpRequestBuilder addMapParams(Map<String, String> paramsMap) {
        if (this.params == null) {
            initParams();
        }
        this.params.putAll(paramsMap);
        return this;
    }

    /**
     * The default sign is the MD5 of gAppKey followed by the Unix time in seconds. For example,
     * key "k" at time 1000 hashes "k1000". The Login_Pay_Type URL uses appId + time + channel
     * instead, so "a", 1000 and "c" hash "a1000c".
     */
    private void initParams() {


        String appId = XxBaseInfo.gAppId;
        long time = (System.currentTimeMillis() / 1000);
        String sign = MD5.getMD5String(XxBaseInfo.gAppKey + time);
        // url must already be set at this point, because it is compared here. Set url() before the
        // first add* call.
        if (url.equals(BaseService.getInstance().Login_Pay_Type())) {
            sign = MD5.getMD5String(appId + time + XxBaseInfo.gChannelId);
        }
        // Falls back to the SDK's Application when no context was stored in XxBaseInfo. Every
        // Context-based lookup below depends on this.
        Context context = XxBaseInfo.gContext;
        if (context == null) {
            context = XXSDK.getInstance().getApplication();
        }

        // IdentityHashMap matches keys by reference, not equals(). Its iteration order is also not
        // insertion order, so the serialized field order is unspecified.
        params = new IdentityHashMap<String, String>();
        params.put("sign", sign);
        params.put("time", time + "");
        params.put("appid", appId);
        params.put("version", CommonFunctionUtils.getVersion(context));
        params.put("os", "android");
        params.put("placeid", CommonFunctionUtils.getSiteId(context));
        params.put("agent_id", CommonFunctionUtils.getAgentId(context));
        params.put("sdkversion", XxBaseInfo.gVersion);
        params.put("sdk_version", XxBaseInfo.gVersion);
        params.put("mtype", XxBaseInfo.gChannelId);
        params.put("devicebrand", SystemUtil.getDeviceBrand());
        params.put("model", SystemUtil.getSystemModel());
        params.put("systemversion", SystemUtil.getSystemVersion());
        params.put("game_version_code", CommonFunctionUtils.getVersionCode(context) + "");//游戏包版本号
        // Sent as a fixed string, while sdkversion and sdk_version both come from
        // XxBaseInfo.gVersion.
        params.put("sdk_version_code", "364");//SDK版本号
        params.put("mnos", SystemUtil.getNetwordType(context) + "");

        // Defaults to an empty string, so phpsessid is always present, even with no user or an
        // empty token.
        String token = "";
        if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            token = XXSDK.getInstance().getUser().getToken();
        }
        params.put("phpsessid", token);

        params.put("signatureMD5", GetSingInfoUtils.signatureMD5(context));
        params.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(context));
        params.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(context));

        params.put("oaid", XxBaseInfo.gOAId);
        params.put("pkg", context.getPackageName());
        params.put("uuid", Util.getDeviceParams(context));

        params.put("memory", SystemInfoUtil.getTotalMemory(context));
        params.put("remain_memory", SystemInfoUtil.getAvailableMemory(context));
        params.put("cpu_name", SystemInfoUtil.getCpuHardware());
        params.put("cpu_max_frequency", SystemInfoUtil.getCpuMaxFreq());
        params.put("cpu_count", SystemInfoUtil.getCpuCoreCount() + "");
        params.put("disk_size", SystemInfoUtil.getTotalInternalStorage());
        params.put("remain_disk_size", SystemInfoUtil.getAvailableInternalStorage());
        params.put("resolution", SystemInfoUtil.getScreenResolution(context));


        // The user fields are added only when a user object exists, so anonymous requests omit
        // both keys.
        if (XXSDK.getInstance().getUser() != null) {
            params.put("user_id", XXSDK.getInstance().getUser().getUserID() + "");
            params.put("user_name", XXSDK.getInstance().getUser().getUsername());
        }
        params.put("des_data", XxBaseInfo.gDes);
    }

    @Override
    public GetBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public GetBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new IdentityHashMap<String, String>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public XxHttpRequestBuilder addThirdParams(String serviceName, String txid) {
        return null;
    }

    @Override
    public RequestCall build() {
        String mParameters = "";

        if (params != null) {
            mParameters = appendParams(params);
        }

        return new GetRequest(url, tag, params, mParameters, headers).setMethod(OkHttpManger.GetMethod).build();
    }

    public GetBuilder() {
    }

    /**
     * Joins entries as key=value&. For example, {do=login, time=1000} gives "do=login&time=1000"
     * (the order may differ). Values are appended as they are, and a null value becomes the text
     * "null".
     */
    private String appendParams(Map<String, String> mParams) {
        StringBuilder sb = new StringBuilder();

        if (mParams != null && !mParams.isEmpty()) {
            for (String key : mParams.keySet()) {
                sb.append(key)
                        .append("=")
                        .append(mParams.get(key)).append("&");
            }
        }
        // Drops the trailing '&' left by the loop.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }


    @Override
    public XxHttpRequestBuilder overWriteSign(String newSign) {
        return null;
    }

    @Override
    public XxHttpRequestBuilder overWriteTime(String newTime) {
        return null;
    }

    @Override
    public XxHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity) {
        this.mActivity = mActivity;
        this.isShowprogressDia = isShowprogressDia;
        return this;
    }

    @Override
    public XxHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity, String msg) {
        this.mActivity = mActivity;
        this.isShowprogressDia = isShowprogressDia;
        this.diaMsg = msg;
        return this;
    }
}
