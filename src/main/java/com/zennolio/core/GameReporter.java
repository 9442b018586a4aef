/*
 * Builds report events from the host's base parameters and posts them to the RoadWorker as
 * numbered messages. Code 256 sends a click immediately, 257 is an interval report, 260 starts the
 * heartbeat and 261 stops it. Each report clones the base map before adding its own keys, so the
 * map held by GameSdk keeps only its base entries. The class also forwards foreground and
 * heartbeat-interval settings into the live SdkConfig and ignores them before init.
 */
package com.zennolio.core;

import com.zennolio.core.util.Logger;

import java.util.HashMap;

import org.json.JSONObject;

public class GameReporter {
    public static void reportClick(GameParams gameParam,String clickId , JSONObject ext) {
        // A null GameParams and a null map both reach the warning branch, and in that case nothing
        // is sent.
        HashMap<String, String> params = gameParam != null ? gameParam.getParams() : null;
        if (params != null){
            // HashMap.clone is shallow, but every key and value is a String, so putting into the
            // copy leaves the caller's map unchanged.
            HashMap<String, String> eventParams = (HashMap<String, String>) params.clone();
            eventParams.put("click_id" , clickId);
            // Unix time in whole seconds, truncated; for example, 12,345 ms becomes "12".
            eventParams.put("click_time" , String.valueOf(TimeUtil.Seconds.currentSeconds()));

            if (ext != null){
                // The JSON is stored in its string form under a single key because the event map
                // holds only strings.
                eventParams.put("additional_parameters" , ext.toString());
            }

            // 立即上报
            SdkManager.getInstance().getRoadWorker().sendEvent(256, eventParams);
        }else{
            Logger.warn("gameParam is null!");
        }
    }

    /**
     * Builds the same map as reportClick, but message 257 lets RoadWorker buffer the event and
     * send it with the next interval flush instead of sending it alone.
     */
    public static void reportInterval(GameParams gameParam,String clickId , JSONObject ext) {
        HashMap<String, String> params = gameParam != null ? gameParam.getParams() : null;
        if (params != null){
            HashMap<String , String > eventParams = (HashMap<String, String>) params.clone();
            eventParams.put("click_id" , clickId);
            eventParams.put("click_time" , String.valueOf(TimeUtil.Seconds.currentSeconds()));

            if (ext != null){
                eventParams.put("additional_parameters" , ext.toString());
            }
            // 间隔上报
            SdkManager.getInstance().getRoadWorker().sendEvent(257, eventParams);
        }else{
            Logger.warn("gameParam is null!");
        }

    }

    public static void reportHeartbeat(GameParams gameParam) {
        HashMap<String, String> params = gameParam != null ? gameParam.getParams() : null;
        if (params != null){
            // A heartbeat carries only the base map; RoadWorker adds the session fields when it
            // handles message 260.
            HashMap<String ,String> eventParams = (HashMap<String, String>) params.clone();
            // 心跳
            SdkManager.getInstance().getRoadWorker().sendEvent(260 , eventParams);
        }else {
            Logger.warn("gameParam is null!");
        }

    }

    /**
     * Takes no parameters. Message 261 clears the session and removes any pending heartbeat, and
     * sendEvent drops the message if called before init.
     */
    public static void stopHeartbeat(){
        // 心跳停止
        SdkManager.getInstance().getRoadWorker().sendEvent(261,null);
    }

    public static void setForeground(boolean foreground){
        // getConfig returns null until init has run, so this guard keeps the setter from being
        // called on a null config.
        if (!SdkManager.getInstance().isInitialized()) {
            Logger.info("it's not Initialized!");
            return;
        }
        SdkManager.getInstance().getConfig().setForeground(foreground);
    }

    public static void setSessionTime(long sessionTime) {
        if (!SdkManager.getInstance().isInitialized()) {
            Logger.info("it's not Initialized!");
            return;
        }
        // SdkConfig ignores values under five seconds and keeps the previous interval.
        SdkManager.getInstance().getConfig().setSessionTime(sessionTime);
    }
}
