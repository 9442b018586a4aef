/*
 * Assembles a POST form request whose fields are kept in an IdentityHashMap. The first addDo,
 * addParams or addMapParams call fills in shared fields: a time-based sign, app, agent and asset
 * ids, versions, APK signature digests, the saved media site id and the logged-in user. Device and
 * hardware details are added only in "full info" mode. Callers can then add their own fields,
 * third-party fields, or replace the sign and time. build() serializes the map to key=value&… and
 * packs the url, params, headers, Activity and dialog settings into a ParamsBean. That bean is
 * sent with the file list to PostFormRequest using OkHttpManger.PostMethod.
 */
package com.zennolio.gamesdk.net.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.okhttp3.OkHttpManger;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.GetSingInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.SystemUtil;
import com.zennolio.gamesdk.utils.SystemInfoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class PostFormBuilder extends XxHttpRequestBuilder {
    /**
     * File parts, passed to PostFormRequest next to the ParamsBean in build().
     */
    private List<FileInput> files = new ArrayList<FileInput>();
    /**
     * Serialized form body, set in build(). It stays null when no params were ever added.
     */
    private String mParameters;
    private ParamsBean paramsBean;
    /**
     * Loading-dialog text copied into the ParamsBean. It is replaced only by the three-argument
     * isShowprogressDia overload.
     */
    private String msg = "加载中...";

    public PostFormBuilder() {
    }

    /**
     * Sets the inherited url directly, so the builder can be created already pointing at an
     * endpoint.
     */
    public PostFormBuilder(String url) {
        super.url = url;
    }

    @Override
    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public XxHttpRequestBuilder addDo(String values) {
        // Always uses the full device-info set when it fills in the shared fields.
        return addDo(values, true);
    }

    /**
     * isFullInfo matters only when params is still null, because later calls never fill in the
     * shared fields again. An empty or null action skips the "do" field, but the shared fields are
     * still filled in.
     */
    public XxHttpRequestBuilder addDo(String values, boolean isFullInfo) {
        if (params == null) {
            initParams(isFullInfo);
        }
        if (!TextUtils.isEmpty(values)) {
            params.put("do", values);
        }

        return this;
    }

    /**
     * Unlike the GET builder, the sign is always MD5(gAppKey + seconds), with no per-URL variant.
     * The device block depends on isFullInfo.
     */
    private void initParams(boolean isFullInfo) {
        String appId = XxBaseInfo.gAppId;
        long time = (System.currentTimeMillis() / 1000);
        String sign = MD5.getMD5String(XxBaseInfo.gAppKey + time);

        Context context = XxBaseInfo.gContext;
        if (context == null) {
            context = XXSDK.getInstance().getApplication();
        }
        // If gAppId is missing, the app id comes from the XINXIN_GAME_ID manifest metadata read as
        // an int. For example, 42 becomes "42".
        if (TextUtils.isEmpty(appId)) {
            appId = XXHttpUtils.getIntFromMateData(context, "XINXIN_GAME_ID") + "";
        }
        // References to the old map are dropped. A new identity map replaces any earlier one, so
        // repeated literal keys overwrite each other.
        params = new IdentityHashMap<String, String>();
        params.put("placeid", CommonFunctionUtils.getSiteId(context));
        params.put("agent_id", CommonFunctionUtils.getAgentId(context));
        params.put("assets_placeid", CommonFunctionUtils.getAssetsSiteId(context));
        params.put("assets_agent_id", CommonFunctionUtils.getAssetsAgentId(context));

        params.put("sign", sign);
        params.put("time", time + "");
        params.put("appid", appId);
        params.put("os", "android");
        params.put("version", CommonFunctionUtils.getVersion(context));
        params.put("game_version_code", CommonFunctionUtils.getVersionCode(context) + "");//游戏包版本号
        params.put("sdkversion", XxBaseInfo.gVersion);
        params.put("sdk_version", XxBaseInfo.gVersion);
        params.put("sdk_version_code", "364");//SDK版本号
        params.put("mtype", XxBaseInfo.gChannelId);

        params.put("signatureMD5", GetSingInfoUtils.signatureMD5(context));
        params.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(context));
        params.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(context));
        params.put("pkg", context.getPackageName());
        params.put("des_data", XxBaseInfo.gDes);

        // Read from SharedPreferences, defaulting to "" so the key is always sent.
        params.put("media_site_id", (String) SPUtils.get(context, SPUtils.MEDIA_SITE_ID, ""));
        String token = "";
        // Defaults to an empty string when there is no user or no token, so phpsessid is always
        // present.
        if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            token = XXSDK.getInstance().getUser().getToken();
        }
        params.put("phpsessid", token);

        if (XXSDK.getInstance().getUser() != null) {
            params.put("user_id", XXSDK.getInstance().getUser().getUserID() + "");
            params.put("user_name", XXSDK.getInstance().getUser().getUsername());
        }

        // Hardware, OS, network, device id and OAID fields are skipped for lightweight calls made
        // with isFullInfo false.
        if (isFullInfo) {
            params.put("devicebrand", SystemUtil.getDeviceBrand());
            params.put("model", SystemUtil.getSystemModel());
            params.put("systemversion", SystemUtil.getSystemVersion());
            params.put("mnos", SystemUtil.getNetwordType(context) + "");
            params.put("uuid", Util.getDeviceParams(context));
            params.put("oaid", XxBaseInfo.gOAId);

            params.put("memory", SystemInfoUtil.getTotalMemory(context));
            params.put("remain_memory", SystemInfoUtil.getAvailableMemory(context));
            params.put("cpu_name", SystemInfoUtil.getCpuHardware());
            params.put("cpu_max_frequency", SystemInfoUtil.getCpuMaxFreq());
            params.put("cpu_count", SystemInfoUtil.getCpuCoreCount() + "");
            params.put("disk_size", SystemInfoUtil.getTotalInternalStorage());
            params.put("remain_disk_size", SystemInfoUtil.getAvailableInternalStorage());
            params.put("resolution", SystemInfoUtil.getScreenResolution(context));

        }
    }


    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (this.params == null) {
            initParams(true);
        }
        this.params.put(key, val);
        return this;
    }

    @Override
    public XxHttpRequestBuilder addMapParams(Map<String, String> paramsMap) {
        if (this.params == null) {
            initParams(true);
        }
        this.params.putAll(paramsMap);
        return this;
    }


    @Override
    public PostFormBuilder addThirdParams(String serviceName, String txid) {

        Log.i("xinxin", "addThirdParams " + serviceName + "=" + txid);
        this.params.put(serviceName, txid);

        return this;
    }

    @Override
    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new IdentityHashMap<String, String>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {

        if (params != null) {
            mParameters = appendParams(url, params);
        }

        // A new ParamsBean is made on each build, taking the current field values. Later builder
        // changes do not affect an already-built call.
        paramsBean = new ParamsBean();

        paramsBean.setUrl(url);
        paramsBean.setmActivity(mActivity);
        paramsBean.setTag(tag);
        paramsBean.setParams(params);
        paramsBean.setHeaders(headers);
        paramsBean.setmParameters(mParameters);
        paramsBean.setShowprogressDia(isShowprogressDia);
        paramsBean.setDiaMsg(msg);


        return new PostFormRequest(paramsBean, files)
                .setMethod(OkHttpManger.PostMethod)
                .build();
    }


    /**
     * Joins entries as key=value&. For example, {do=pay, time=1000} gives "do=pay&time=1000", with
     * the order set by the identity map. The url argument does not change the output.
     */
    private String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                sb.append(key)
                        .append("=")
                        .append(params.get(key)).append("&");
            }
        }
        // Removes the trailing '&' left by the loop.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    @Override
    public XxHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity) {
        this.isShowprogressDia = isShowprogressDia;
        this.mActivity = mActivity;
        return this;
    }

    @Override
    public XxHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity, String msg) {
        this.isShowprogressDia = isShowprogressDia;
        this.mActivity = mActivity;
        this.msg = msg;
        return this;
    }


    @Override
    public XxHttpRequestBuilder overWriteSign(String newSign) {
        Log.i("xinxin", "over sign is " + newSign);
        this.params.put("sign", newSign);
        Log.i("xinxin", "final sign is " + this.params.get("sign"));
        return this;
    }

    @Override
    public XxHttpRequestBuilder overWriteTime(String newTime) {
        this.params.put("time", newTime);
        return this;
    }


    /**
     * Describes one file part: the form field name (stored as key), the filename to report and the
     * local file.
     */
    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }

    }
}
