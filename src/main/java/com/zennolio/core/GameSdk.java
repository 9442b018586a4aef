/*
 * Public static entry point for the SDK. init delegates to SdkManager, and the other methods store
 * base parameters or forward reports to GameReporter with them. Only one GameParams instance is
 * kept; later ones merge their entries into its map. setUser, setOaid and putParam write into that
 * same map, so the host's getParams must return the same mutable map each time for those writes to
 * persist. Response listeners are collected in a static registry.
 */
package com.zennolio.core;

import android.content.Context;
import android.support.annotation.AnyThread;

import com.zennolio.callback.ResponseCallback;
import com.zennolio.core.util.CallbackRegistry;

import org.json.JSONObject;

@AnyThread
public final class GameSdk {

    public interface InitCallback {
        void onInitialized();
    }

    /**
     * volatile, so a GameParams set on one thread is visible to reporters and to the RoadWorker
     * thread.
     */
    private static volatile GameParams gameParams;

    private static CallbackRegistry listeners = new CallbackRegistry();

    public static void init(Context context, SdkConfig config, InitCallback initCallback) {
        SdkManager.getInstance().init(context, config, initCallback);
    }

    public static void setGameParams(GameParams params) {
        // The first non-null instance is kept, and later ones only contribute their entries,
        // overwriting equal keys. For example, {a=1} followed by {a=2,b=3} leaves {a=2,b=3} in the
        // first instance's map.
        if (gameParams == null && params != null) {
            gameParams = params;
        } else if (gameParams != null && gameParams.getParams() != null && params != null && params.getParams() != null) {
            GameSdk.gameParams.getParams().putAll(params.getParams());
        }
    }

    public static GameParams getGameParams() {
        return gameParams;
    }

    public static void setUser(String userId, String userName) {
        // Does nothing until setGameParams has supplied a map.
        if (gameParams == null || gameParams.getParams() == null) {
            return;
        }
        // These keys go out with every later report because reports clone this map. user_id also
        // feeds the heartbeat session token that RoadWorker builds.
        gameParams.getParams().put("user_id", userId);
        gameParams.getParams().put("user_name", userName);
    }

    public static void setOaid(String oaid) {
        if (gameParams == null || gameParams.getParams() == null) {
            return;
        }
        // The oaid also feeds the heartbeat session token that RoadWorker builds.
        gameParams.getParams().put("oaid", oaid);
    }

    public static void putParam(String key, String value) {
        if (gameParams == null || gameParams.getParams() == null) {
            return;
        }
        gameParams.getParams().put(key, value);
    }

    /**
     * 设置心跳间隔时间
     */
    public static void setSessionTime(long sessionTime) {
        GameReporter.setSessionTime(sessionTime);
    }

    /**
     * 设置前后台模式
     */
    public static void setForeground(boolean foreground){
        GameReporter.setForeground(foreground);
    }

    /**
     * 点击事件上报
     *
     * @param clickId 点击id
     * @param data    附加参数
     */
    public static void reportClick(String clickId, JSONObject data) {
        GameReporter.reportClick(gameParams, clickId, data);
    }

    /**
     * 点击事件上报
     *
     * @param clickId 点击id
     */
    public static void reportClickSimple(String clickId) {
        // A null ext leaves the additional_parameters key out of the event.
        GameReporter.reportClick(gameParams, clickId, (JSONObject) null);
    }

    /**
     * 点击事件间隔上报
     *
     * @param clickId 点击id
     * @param data    附加参数
     */
    public static void reportInterval(String clickId, JSONObject data) {
        GameReporter.reportInterval(gameParams, clickId, data);
    }

    /**
     * 心跳
     */
    public static void reportHeartbeat(){
        GameReporter.reportHeartbeat(gameParams);
    }

    /**
     * 心跳停止
     */
    public static void stopHeartbeat(){
        GameReporter.stopHeartbeat();
    }

    /**
     * 监听响应结果
     */
    public static void addListener(ResponseCallback callback) {
        // Listeners are only stored here; the registry is exposed through getListeners.
        listeners.addListener(callback);
    }

    public static CallbackRegistry getListeners() {
        return listeners;
    }

}
