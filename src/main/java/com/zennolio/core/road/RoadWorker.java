/*
 * Background HandlerThread that turns report events into tasks, keyed by message code. 256 sends
 * one event at once. 257 either sends at once or buffers into a queue that message 258 flushes
 * after the interval. 259 pushes the base parameters, 260 drives the repeating heartbeat and 261
 * stops it. Other threads only post messages through sendEvent, sendDelayedEvent and cancelPush.
 * All handling runs on this thread, which owns the session token. Most tasks go to TaskExecutor,
 * but heartbeat OnlineTasks run inline and receive this worker as their callback, whose onError
 * can record the session end.
 */
package com.zennolio.core.road;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;

import com.zennolio.core.GameSdk;
import com.zennolio.core.SdkConfig;
import com.zennolio.core.SdkManager;
import com.zennolio.core.TimeUtil;
import com.zennolio.callback.ResponseCallback;
import com.zennolio.core.road.task.OnlineTask;
import com.zennolio.core.road.task.PullTask;
import com.zennolio.core.road.task.PushTask;
import com.zennolio.core.road.task.SoleTask;
import com.zennolio.core.token.Summary;
import com.zennolio.core.util.Logger;
import com.zennolio.core.util.Utils;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public final class RoadWorker extends HandlerThread implements Handler.Callback, ResponseCallback {
    private SdkConfig config;
    private Handler handler;
    /**
     * True while a 258 flush is scheduled, so a burst of 257 events schedules only one flush.
     */
    private volatile boolean flushing = false;

    /**
     * Heartbeat session: label holds the session hash and total the session start time. start
     * holds the latest beat time, count the beat interval in seconds, and end the time of the last
     * matching response.
     */
    private volatile Summary sessionToken;

    /**
     * Holds buffered 257 events until the next 258 flush. It is a concurrent queue because it is
     * shared with a PullTask that runs on an executor thread.
     */
    private final ConcurrentLinkedQueue<HashMap<String, String>> queue;
    /**
     * Shared counter passed to every task this worker creates.
     */
    private final AtomicInteger pendingCount;

    /**
     * 校验是否更新会话结束时间
     * ret = 1
     * http_code = 200
     */
    @Override
    public void onError(String message) {
        // Only a JSON response with http_code 200 and ret 1 records the session end. optInt
        // returns 0 for absent keys, so a response missing either key never matches.
        try {
            JSONObject object = new JSONObject(message);
            int code = object.optInt("http_code");
            int ret = object.optInt("ret");
            if (code == 200 && ret == 1 && sessionToken != null){
                sessionToken.setEnd(TimeUtil.Seconds.currentSeconds());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String message) { }

    /**
     * Always throws, which leaves the config constructor as the only way to create a worker.
     */
    private RoadWorker() {
        super("RoadWorker");
        throw new RuntimeException("no more RoadWorker's constructor!");
    }

    public RoadWorker(SdkConfig config) {
        super("RoadWorker");
        this.config = config;
        this.queue = new ConcurrentLinkedQueue<>();
        this.pendingCount = new AtomicInteger(0);
    }

    @Override
    public synchronized void start() {
        // HandlerThread.getLooper blocks until the new thread has prepared its looper, so the
        // Handler below can be built on the caller's thread.
        super.start();
        // The handler exists before start returns, so events sent right after init are kept.
        // The first push is scheduled ten seconds after the looper starts.
        if (handler == null) {
            handler = new Handler(getLooper(), this);
            handler.sendEmptyMessageDelayed(259, TimeUnit.SECONDS.toMillis(10));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 256:
                Logger.debug("MSG_RIGHT_NOW :" + TimeUtil.Seconds.currentSeconds());
                // Null params are ignored rather than sent.
                if (msg.obj == null) break;
                TaskExecutor.getInstance().execute(new SoleTask(pendingCount, (HashMap) msg.obj));
                break;
            case 257:
                if (msg.obj == null) break;
                Logger.debug("MSG_INTERVAL :" + TimeUtil.Seconds.currentSeconds());
                // With interval sending enabled, each event is sent immediately as its own
                // PullTask; otherwise it is buffered.
                if (config.isIntervalEnabled()) {
                    TaskExecutor.getInstance().execute(new PullTask(pendingCount, (HashMap) msg.obj));
                } else {
                    this.queue.offer((HashMap<String, String>) msg.obj);
                    if (!this.flushing) {
                        // Only the first event of a batch schedules the flush. With the 15 s
                        // default, events at 0 s, 3 s and 9 s all go out with the flush at 15 s.
                        handler.sendEmptyMessageDelayed(258, config.getIntervalMillis());
                    }
                    this.flushing = true;
                }
                break;
            case 258:
                Logger.debug("MSG_INTERVAL_CACHE :" + TimeUtil.Seconds.currentSeconds());
                TaskExecutor.getInstance().execute(new PullTask(pendingCount, this.queue));
                // Resetting the flag after handing off the queue lets the next 257 event schedule
                // a new flush.
                this.flushing = false;
                break;
            case 259:
                Logger.debug("MSG_PUSH :" + TimeUtil.Seconds.currentSeconds());
                // Nothing is pushed until GameSdk has parameters, and this case does not post
                // another 259.
                if (GameSdk.getGameParams() != null && GameSdk.getGameParams().getParams() != null) {
                    TaskExecutor.getInstance().execute(new PushTask(pendingCount, GameSdk.getGameParams().getParams()));
                }
                break;
            case 260:
                HashMap<String, String> map = GameSdk.getGameParams() == null ? null : GameSdk.getGameParams().getParams();
                if (map == null){
                    Logger.warn("MSG_ONLINE : GameParams are null");
                    break;
                }
                // Each beat schedules the next one, so the heartbeat repeats every getSessionTime
                // milliseconds until 261 removes it.
                Message nextOnline = Message.obtain();
                nextOnline.what = 260;
                // In foreground mode the loop keeps ticking without sending, and the null obj
                // makes the next beat clone fresh base parameters.
                if (config.isForeground()){
                    nextOnline.obj = null;
                    handler.sendMessageDelayed(nextOnline,config.getSessionTime());
                }else{
                    long time = TimeUtil.Seconds.currentSeconds();
                    Logger.debug("MSG_ONLINE :" + time);

                    // The first beat carries the map cloned by reportHeartbeat; rescheduled beats
                    // carry the clone made below.
                    HashMap<String, String> beatParams = (HashMap<String, String>) msg.obj;

                    if (beatParams == null) {
                        beatParams = (HashMap<String, String>) map.clone();
                    }

                    // Clears the reference, since Looper recycles the message after handleMessage
                    // returns.
                    msg.obj = null;

                    //第一次，或者距上次结束超过5分钟，会话重置
                    if (sessionToken == null){
                        sessionToken = new Summary();
                        sessionToken.setLabel(buildToken(beatParams,time));
                        sessionToken.setTotal(time);
                    }
                    // A recorded end of 0 means no matching response yet, so the session never
                    // resets on that basis. For example, with end 1000, a beat at 1301 resets the
                    // session and a beat at 1300 does not.
                    if (sessionToken.getEnd() != 0L && time - sessionToken.getEnd() > 300){
                        sessionToken.setLabel(buildToken(beatParams,time));
                        sessionToken.setTotal(time);
                    }

                    sessionToken.setStart(time);

                    // Beat interval in seconds; the 60000 ms default gives 60.
                    sessionToken.setCount(config.getSessionTime() / 1000);

                    beatParams.put("hToken", sessionToken.getLabel());
                    beatParams.put("sTime", String.valueOf(sessionToken.getTotal()));
                    beatParams.put("hSec", String.valueOf(sessionToken.getCount()));
                    beatParams.put("hTime", String.valueOf(sessionToken.getStart()));

                    // The next beat gets its own copy because OnlineTask gets beatParams on this thread.
                    nextOnline.obj = beatParams.clone();
                    handler.sendMessageDelayed(nextOnline,config.getSessionTime());
                    // Runs synchronously on this thread, so no other message is handled until it
                    // finishes.
                    new OnlineTask(beatParams, this , time).run();
                }
                break;
            case 261:
                // Clearing the token makes the next heartbeat start a new session. setUser then
                // puts null values for user_id and user_name into the shared parameters.
                sessionToken = null;
                GameSdk.setUser(null,null);

                Logger.info("heart stop!");
                handler.removeMessages(260);
                break;
        }
        return true;
    }

    public void sendEvent(int what, HashMap<String, String> params) {
        if (!SdkManager.getInstance().isInitialized()) {
            Logger.info("it's not Initialized!");
            return;
        }
        // Removing any pending message with the same code keeps at most one heartbeat or push
        // queued, so calling reportHeartbeat twice does not start two loops.
        if ((what == 260 || what == 259) && handler != null) {
            // 心跳和活跃
            handler.removeMessages(what);
        }
        // Events sent before start() has created the handler are dropped.
        if (handler != null) {
            Message message = Message.obtain(handler);
            message.what = what;
            message.obj = params;
            message.sendToTarget();
        }
    }

    public void sendDelayedEvent(int what, long delay, HashMap<String, String> params) {
        if (!SdkManager.getInstance().isInitialized()) {
            Logger.info("it's not Initialized!");
            return;
        }
        if ((what == 260 || what == 259) && handler != null) {
            // 心跳和活跃
            handler.removeMessages(what);
        }
        if (handler != null) {
            // Same as sendEvent, except the message is delivered after delay milliseconds.
            Message message = Message.obtain();
            message.what = what;
            message.obj = params;
            handler.sendMessageDelayed(message, delay);
        }
    }

    public void cancelPush() {
        if (handler != null) {
            handler.removeMessages(259);
        }
    }

    /**
     * The token is Utils.md5 of uuid, oaid, user_id and the time, concatenated. An absent key
     * appends the text "null", and the time makes each new session's token distinct.
     */
    private String buildToken(@NonNull HashMap<String,String> map , long time){
        StringBuilder builder = new StringBuilder();
        builder.append(map.get("uuid"));
        builder.append(map.get("oaid"));
        builder.append(map.get("user_id"));
        builder.append(time);
        return Utils.md5(builder.toString());
    }

    @Override
    public boolean quit() {
        // Returns false without stopping the looper, so the worker thread keeps running for the
        // life of the process.
        return false;
    }

    @Override
    public boolean quitSafely() {
        return false;
    }
}
