/*
 * Uploads stored click events in one batch and deletes them once the server accepts them. It
 * returns early when there is no network, and cancels further pushes on the road worker when the
 * query finds no rows. Rows are serialized into a JSON array while their ids are collected for the
 * delete. The shared parameter map is copied before signing, and a reply whose http_code is 200
 * removes the sent rows and resets the pending counter.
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
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushTask implements Runnable {

    private HashMap<String, String> params;
    private AtomicInteger pendingCount;

    public PushTask(AtomicInteger pendingCount, HashMap<String, String> params) {
        this.pendingCount = pendingCount;
        this.params = params;
    }

    @Override
    public void run() {
        if (!Utils.isNetworkAvailable(SdkManager.getInstance().getApplication())) {
            Logger.debug("NetWork is not Available!");
            return;
        }
        ReportDao reportDao = DaoFactory.getDao(SdkManager.getInstance().getApplication(), ReportDao.class);
        // The query receives "0" and the configured maximum queue size as its arguments, which
        // caps how many rows one push sends.
        List<ClickEvent> clickEvents = reportDao.query(
                new String[]{"0", String.valueOf(SdkManager.getInstance().getConfig().getMaxQueueSize())});
        if (null == clickEvents || clickEvents.size() == 0) {
            SdkManager.getInstance().getRoadWorker().cancelPush();
            return;
        }
        Logger.debug("PushTask begin" + TimeUtil.Seconds.currentSeconds());
        int count = clickEvents.size();
        JSONArray data = new JSONArray();
        // Comma-separated row ids, e.g. "3,7,9", later placed in the IN clause of the delete.
        StringBuilder ids = new StringBuilder();
        String clickId;
        for (int i = 0; i < count; i++) {
            ClickEvent clickEvent = clickEvents.get(i);
            try {
                JSONObject event = new JSONObject();
                clickId = clickEvent.getClickId();
                event.put("click_id", clickId);
                event.put("click_time", clickEvent.getClickTime());
                event.put("user_id", clickEvent.getUserId());
                String additionalParameters = clickEvent.getAdditionalParameters();
                // The field is left out for null or empty values.
                if (!TextUtils.isEmpty(additionalParameters)) {
                    event.put("additional_parameters", additionalParameters);
                }
                data.put(event);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ids.append(clickEvent.getId());
            if (i != count - 1) {
                ids.append(",");
            }
        }
        // The copy leaves the caller's map untouched, so later pushes can start again from the
        // same parameters.
        params = (HashMap<String, String>) params.clone();
        String sign = "examplesdk#" + params.get("appid");
        params.remove("app_key");
        long timestamp = TimeUtil.Seconds.currentSeconds();
        // Same signature as the other tasks: MD5 of "examplesdk#", the appid and the current
        // seconds.
        clickId = Utils.md5(sign + timestamp);
        params.put("time", String.valueOf(timestamp));
        params.put("sign", clickId);
        params.put("data", data.toString());
        params.put("remain_memory", DeviceInfo.getCarrier());
        String response = HttpClient.syncPost(SdkManager.getInstance().getConfig().getExtras().getStepUrl(), null, params);
        if (!TextUtils.isEmpty(response)) {
            try {
                // HttpClient adds http_code 200 only when the body parsed as JSON; its error
                // replies have no such key, so optInt yields 0 and the rows are kept.
                int httpCode = new JSONObject(response).optInt("http_code");
                if (httpCode == 200) {
                    reportDao.delete(" id IN (" + ids.toString() + ")", null);
                    pendingCount.set(0);
                }
            } catch (JSONException e) {
                Logger.debug(e.getMessage());
            }
            // Any non-empty reply goes to the listeners, whatever its http_code was.
            GameSdk.getListeners().onSuccess(response);
        }
        params = null;
        Logger.debug("PushTask end" + TimeUtil.Seconds.currentSeconds());
    }

}
