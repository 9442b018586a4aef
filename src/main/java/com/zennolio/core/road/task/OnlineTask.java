/*
 * Sends one signed heartbeat POST built from a caller-supplied parameter map and hands the raw
 * reply onward. The map is changed in place: app_key is removed and time, sign and remain_memory
 * are added before posting, so callers should not reuse it.
 */
package com.zennolio.core.road.task;

import android.support.annotation.NonNull;

import com.zennolio.core.DeviceInfo;
import com.zennolio.core.GameSdk;
import com.zennolio.core.SdkManager;
import com.zennolio.core.TimeUtil;
import com.zennolio.callback.ResponseCallback;
import com.zennolio.net.HttpClient;
import com.zennolio.core.util.Logger;
import com.zennolio.core.util.Utils;

import java.util.HashMap;

public class OnlineTask implements Runnable {

    private HashMap<String, String> params;
    private ResponseCallback callback;
    private long timestamp;

    public OnlineTask(@NonNull HashMap<String, String> params, ResponseCallback callback, long timestamp) {
        this.params = params;
        this.callback = callback;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        // The signature is the MD5 of this prefix, the appid and the timestamp, e.g. appid "42"
        // and timestamp 1000 hash "examplesdk#421000".
        String sign = "examplesdk#" + params.get("appid");
        params.remove("app_key");
        // A zero timestamp means none was supplied, so the current time in seconds is used.
        if (timestamp == 0) {
            timestamp = TimeUtil.Seconds.currentSeconds();
        }
        String sign1 = Utils.md5(sign + timestamp);
        params.put("time", String.valueOf(timestamp));
        params.put("sign", sign1);
        params.put("remain_memory", DeviceInfo.getCarrier());
        String response = HttpClient.syncPost(SdkManager.getInstance().getConfig().getExtras().getHeartbeatUrl(), null, params);
        // Whatever the post returns is passed to both the global listeners and the optional
        // callback through onError.
        GameSdk.getListeners().onError(response);
        if (null != callback) {
            callback.onError(response);
        }
        // Drops the map reference so a finished task no longer holds the parameters.
        params = null;
        Logger.debug("OnLineTask: " + TimeUtil.Seconds.currentSeconds());
    }

}
