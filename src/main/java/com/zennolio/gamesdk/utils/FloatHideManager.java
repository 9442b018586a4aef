/*
 * Detects a device flip with the accelerometer, reports each completed flip to one listener and
 * toggles a shared reversed flag. isSensorSupported must run first, because it stores the context
 * and looks up the sensor manager and sensor that registerSensor and unregisterSensor depend on.
 * registerSensor attaches the sensor listener together with a screen on/off receiver. That
 * receiver keeps screenOn current, so flips made while the screen is off are ignored. The sensor
 * callback moves reverseState between idle and pending, and it fires onFlip with a vibration when
 * a flip finishes in time.
 */
package com.zennolio.gamesdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.util.Log;

import com.zennolio.gamesdk.statistics.util.ToastUtils;

/**
 * 悬浮窗隐藏
 */

public class FloatHideManager {

    // 管理类唯一实例
    private static FloatHideManager instance = new FloatHideManager();
    // 反转状态标志 标识有没有反转
    private boolean reversed;
    /**
     * Created and registered in registerScreenReceiver, and cleared only after a successful
     * unregister.
     */
    private ScreenStateReceiver screenReceiver;
    private Sensor sensor;
    private SensorManager sensorManager;

    private Context context;

    /**
     * Written by ScreenStateReceiver and read in the sensor callback. It starts true because no
     * broadcast has arrived before registration.
     */
    public volatile boolean screenOn = true;

    // 反转标志，0-正在反转，-1-未反转
    public int reverseState = -1;

    // 反转开始时间
    public long reverseStartTime = 0;


    // 监听器
    public FloatStateListener callback;
    // 获取管理类唯一实例
    public static FloatHideManager getInstance() {
        return instance;
    }

    // 判断是否支持反转检测
    public boolean isSensorSupported(Context context) {

        boolean result = false;
        if (context == null) {
            return result;
        }
        // Stored even when the sensor turns out to be missing. The sensor callback uses it for
        // vibration, and the receiver methods use it to register and unregister.
        this.context = context;
        // The lookup runs only while no sensor is cached. Later calls reuse the cached sensor and
        // only repeat the toast and log when it is absent.
        if (sensor == null) {
            sensorManager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                // 加速度传感器
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
        }
        result = sensor != null;
        if (!result) ToastUtils.toastShow(context,"设备不支持");
        Log.i("demosdk", "isSupportSensor:" + result);
        return result;
    }

    // 传感器监听器
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // values[2] is the acceleration along the axis out of the screen, so a value near -9.8
            // means the screen faces down. Only the idle state (-1) can start a flip, so staying
            // face down does not restart the timer.
            if (event.values[2] <= -9.8f && reverseState < 0) {
                Log.d("demosdk", "Received onSensorChanged Message:"
                        + event.values[2]);
                // 标识手机或者平板准备颠倒
                reverseState = 0;
                reverseStartTime = System.currentTimeMillis();
            } else if (event.values[2] >= 9.8f && reverseState == 0) {
                // 标识手机或者平板已经颠倒
                reverseState = -1;
                // 颠倒耗时超过3秒将不被认为是一次有效的颠倒
                if (System.currentTimeMillis() - reverseStartTime > 3000) {
                    Log.i("demosdk", "Reverse time more than 3s.");
                    return;
                }
                // Example: face down at 0 ms and face up at 2500 ms passes. Face up at 3500 ms was
                // rejected above, but reverseState is already -1 by then, so the next face-down
                // reading starts a fresh attempt.
                Log.i("demosdk", "mSensorCallback onSensorChanged");
                if (callback != null && screenOn) {
                    // Each accepted flip toggles the value, so the listener sees true, false, true
                    // and so on. setReversed or unregisterSensor can reset it.
                    reversed = !reversed;
                    callback.onFlip(reversed);
                    Log.i("demosdk", "mSensorCallback onReverseUp");
                    Vibrator vibrator = (Vibrator) context
                            .getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);

                }

            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };


    // 注册监听反转
    public void registerSensor(FloatStateListener callback) {
        Log.i("demosdk", "registerSensor");
        try {
            // When a listener is already set, only the listener is swapped, and the sensor and
            // receiver are not registered a second time.
            if (this.callback != null) {
                this.callback = callback;
            } else {
                // These stay null unless isSensorSupported found a sensor. In that case nothing is
                // registered and callback stays null.
                if (sensorManager != null && sensor != null) {
                    sensorManager.registerListener(sensorListener, sensor,
                            SensorManager.SENSOR_DELAY_GAME);
                    this.callback = callback;
                    registerScreenReceiver();
                }
            }
        } catch (Exception e) {
            Log.w("demosdk", "registerSensor meet exception");
        }
    }

    // 注销监听反转
    public void unregisterSensor() {
        Log.i("demosdk", "unRegisterSensor");
        if (sensorManager != null && sensor != null) {
            // Clearing the callback sends the next registerSensor call down the full registration
            // path. reversed restarts at false.
            callback = null;
            reversed = false;
            sensorManager.unregisterListener(sensorListener, sensor);
            unregisterScreenReceiver();
        }
    }

    // 反转监听回调
    public interface FloatStateListener {
        // reversed 指当前的反转状态
        void onFlip(boolean reversed);
    }


    // 注册屏幕亮灭监听广播接收器
    private void registerScreenReceiver() {
        IntentFilter screenIntentFilter = new IntentFilter();
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenStateReceiver();
        if (context != null) {
            // Registered on the application context, which is the same context
            // unregisterScreenReceiver uses to remove it.
            context.getApplicationContext().registerReceiver(screenReceiver, screenIntentFilter);
        } else {
            Log.w("demosdk", "registerScreenOnReceiver failed, mContext is null");
        }
    }

    // 反转启动或取消
    public void setReversed(boolean reversed) {
        // Sets the value that the next accepted flip toggles from.
        this.reversed = reversed;
    }

    // 注销屏幕亮灭接收器
    private void unregisterScreenReceiver() {
        if (screenReceiver != null && context != null) {
            try {
                context.getApplicationContext().unregisterReceiver(screenReceiver);
                screenReceiver = null;
            } catch (Exception e) {
                Log.w("demosdk", "mScreenOnReceiver not register, unregister failed");
            }
        }
    }

    // 屏幕开/关广播接收器
    private class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("demosdk", "ScreenOnReceiver");
            if (intent != null) {
                if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    screenOn = true;
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    screenOn = false;
                }
            }
        }
    }
}
