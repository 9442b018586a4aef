/*
 * Records a single click and tries to report it straight away. The event is first inserted flagged
 * as reported and the shared pending counter is incremented. If the counter reaches the cache
 * size, the row is flagged unreported, event 259 is sent for a batch push and the counter is
 * reset. Otherwise, with network, the event alone is posted: a reply with http_code 200 deletes
 * the row, while any other code or unparseable reply flags it unreported so a later batch push
 * picks it up. The parameter map is modified in place.
 */
package com.zennolio.core.road.task;

import android.text.TextUtils;

import com.zennolio.core.DeviceInfo;
import com.zennolio.core.GameSdk;
import com.zennolio.core.SdkManager;
import com.zennolio.core.TimeUtil;
import com.zennolio.net.HttpClient;
import com.zennolio.report.store.DaoFactory;
import com.zennolio.report.store.ReportDao;
import com.zennolio.core.token.ClickEvent;
import com.zennolio.core.util.Logger;
import com.zennolio.core.util.Utils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoleTask implements Runnable {

    private HashMap<String, String> params;
    private AtomicInteger pendingCount;

    public SoleTask(AtomicInteger pendingCount, HashMap<String, String> params) {
        this.params = params;
        this.pendingCount = pendingCount;
    }

    @Override
    public void run() {
        // Without this check the SDK configuration and application would be read before setup.
        if (!SdkManager.getInstance().isInitialized()) {
            Logger.error("it's not Initialized!");
            return;
        }
        Logger.debug("SoleTask begin: " + TimeUtil.Seconds.currentSeconds());
        ReportDao reportDao = DaoFactory.getDao(SdkManager.getInstance().getApplication(), ReportDao.class);
        ClickEvent event = new ClickEvent();
        event.setUserId(params.get("user_id"));
        event.setClickId(params.get("click_id"));
        event.setClickTime(Long.valueOf(params.get("click_time")));
        event.setAdditionalParameters(params.get("additional_parameters"));
        // Starting as reported keeps the row out of batch selection while this direct upload is in
        // flight.
        event.setReported(true);
        long record = reportDao.insert(event);
        if (record != -1) {
            // Example: with a cache size of 10, the tenth pending click turns this direct send
            // into a batch push and resets the count.
            if (pendingCount.incrementAndGet() >= SdkManager.getInstance().getConfig().getMaxCacheSize()) {
                markUnreported(reportDao, record, event);
                SdkManager.getInstance().getRoadWorker().sendEvent(259, null);
                pendingCount.set(0);
            } else {
                // With no network the row is marked unreported, so a later batch push sends it.
                if (Utils.isNetworkAvailable(SdkManager.getInstance().getApplication())) {
                    JSONArray data = new JSONArray();
                    try {
                        JSONObject dataItem = new JSONObject();
                        dataItem.put("click_id", params.get("click_id"));
                        dataItem.put("click_time", params.get("click_time"));
                        dataItem.put("user_id", params.get("user_id"));
                        String addParams = params.get("additional_parameters");
                        if (!TextUtils.isEmpty(addParams)) {
                            dataItem.put("additional_parameters", params.get("additional_parameters"));
                        }
                        data.put(dataItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Same signature scheme as the other tasks: MD5 of "examplesdk#", the appid
                    // and the current seconds.
                    String sign = "examplesdk#" + params.get("appid");
                    params.remove("app_key");
                    long timestamp = TimeUtil.Seconds.currentSeconds();
                    String clickId = Utils.md5(sign + timestamp);
                    params.put("time", String.valueOf(timestamp));
                    params.put("sign", clickId);
                    params.put("data", data.toString());
                    params.put("remain_memory", DeviceInfo.getCarrier());
                    String response = HttpClient.syncPost(SdkManager.getInstance().getConfig().getExtras().getStepUrl(), null, params);
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            int httpCode = new JSONObject(response).optInt("http_code");
                            if (httpCode == 200) {
                                // The id returned by the insert identifies this single row.
                                reportDao.delete("id= ?", new String[]{String.valueOf(record)});
                            } else {
                                markUnreported(reportDao, record, event);
                            }
                        } catch (JSONException e) {
                            markUnreported(reportDao, record, event);
                            Logger.debug(e.getMessage());
                        }
                        GameSdk.getListeners().onSuccess(response);
                    }
                } else {
                    markUnreported(reportDao, record, event);
                    Logger.debug("NetWork is not Available!");
                }
            }
        } else {
            Logger.warn("SoleTask ReportDao.insert(T t) return -1");
        }
        params = null;
        Logger.debug("SoleTask end: " + TimeUtil.Seconds.currentSeconds());
    }

    /**
     * Clears the flag on both the in-memory event and the stored row with the given id, so batch
     * pushes will send it.
     */
    private void markUnreported(ReportDao reportDao, long record, ClickEvent event) {
        event.setReported(false);
        reportDao.update(event, "id= ?", new String[]{String.valueOf(record)});
    }

}
