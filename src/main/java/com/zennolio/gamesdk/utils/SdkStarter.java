/*
 * Sends two one-time reports to the server, each guarded by a flag in SPUtils storage that is set
 * only after a successful reply. reportActivation posts device details along with an encrypted
 * root-status payload. reportEventLog posts the prepared XxBaseInfo.gDes payload with a time-based
 * MD5 signature. Both skip the request when offline. A failed request leaves its flag unset, so a
 * later call tries again.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.hardy.safeverify.SafeManager;
import com.zennolio.game.sdk.utils.DataEncryptor;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.Util;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 联网操作:激活上报，模拟器报告
 */

public class SdkStarter {

    private static SdkStarter instance;

    private SdkStarter(){

    }

    /**
     * Created lazily on the first call, and the same object is returned afterwards.
     */
    public static SdkStarter getInstance(){
        if(instance==null){
            instance = new SdkStarter();
        }
        return instance;
    }

    /**
     * 激活上报，成功后不再重复上报
     */
    public void reportActivation(final Context context){
        // The payload is {"root": true|false}, encrypted by DataEncryptor and then URL-encoded as
        // UTF-8. If either step throws, des_data is sent as an empty string.
        JSONObject object=new JSONObject();
        String desData="";
        try {
            object.put("root",SafeManager.isRoot());
            desData= URLEncoder.encode(DataEncryptor.encrypt(object.toString()),"utf-8");
            LogUtil.i("isr:"+SafeManager.isRoot());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The key joins a fixed prefix with the app id, so each app id keeps its own flag. "no" is
        // the default when nothing is stored.
        String activatedFlag=""+SPUtils.get(context,"xinxinflag"+ XxBaseInfo.gAppId,"no");
        if (!"yes".equals(activatedFlag) && Util.isNetworkConnected(context)) {
            // Most fields are sent as empty strings, while type and step carry fixed values.
            XxHttpUtils.getInstance().post().url(BaseService.getInstance().BASE_ACTIVATE_URL())
                    .addParams("gid", XxBaseInfo.gAppId)
                    .addParams("aid", "")
                    .addParams("sid", "")
                    .addParams("type", "1")
                    .addParams("step", "3")
                    .addParams("rand", "")
                    .addParams("cplaceid", "")
                    .addParams("referer", "")
                    .addParams("ref", "")
                    .addParams("imei", Util.getDeviceParams(XxBaseInfo.gContext))
                    .addParams("model", SystemUtil.getSystemModel())
                    .addParams("os", "android")
                    .addParams("uid", "")
                    .addParams("des_data", desData)
                    .build().execute(new Callback<BaseData>(BaseData.class) {
                @Override
                protected void onError(int code, String errmsg) {
                    LogUtil.e("activateReport onError： "+errmsg);
                }

                @Override
                protected void onNext(BaseData baseData) {
                    // The flag is stored only on success. onError only logs, so the next call
                    // repeats the request.
                    SPUtils.put(context,"xinxinflag"+XxBaseInfo.gAppId,"yes");
                }
            });
        }
    }


    /**
     *       更新模拟器日志
     */
    public void reportEventLog(final Context context) {
        // Nothing is sent without a prepared gDes payload.
        if(TextUtils.isEmpty(XxBaseInfo.gDes)){
            return;
        }
        String simulatorMarker = ""+SPUtils.get(context, "SIMULATOR", "");
        // The stored marker means an earlier upload succeeded.
        if (simulatorMarker.equals("SIMULATOR") || !Util.isNetworkConnected(context)) {
            return;
        }
        String md5key = "YOUR_SIGN_SALT#" + XxBaseInfo.gAppId;
        // The signature is the MD5 of the fixed prefix, the app id and the current Unix time in
        // seconds, joined in that order. For example, app id 7 at second 1000 hashes the prefix
        // followed by "71000".
        String md5value = MD5.getMD5String(md5key + System.currentTimeMillis() / 1000);
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().EVENT_UP_LOG())
                .addParams("des_data", XxBaseInfo.gDes)
                .addParams("sign", md5value)
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {

                    @Override
                    protected void onNext(BaseData baseData) {
                        // Set only on success. Errors are ignored, so the upload repeats on later
                        // calls.
                        SPUtils.put(context, "SIMULATOR", "SIMULATOR");
                    }
                    @Override
                    protected void onError(int code, String errmsg) {
                    }
                });

    }
}
