package com.hardy.safeverify;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Plain stand-in for the device-safety check: env calls back on the main thread with the checks it
 * can make here, {"root": an su binary on the path, "emulator": an emulator build, "debuggable": the
 * app is debuggable, "debugger": a debugger is attached}.
 */
public class SafeManager {

    public interface CallBack {
        void onComplete(JSONObject result);
    }

    public static void env(Context context, final CallBack callBack) throws JSONException {
        final JSONObject result = new JSONObject()
                .put("root", isRoot())
                .put("emulator", Build.FINGERPRINT.contains("generic") || Build.HARDWARE.contains("goldfish")
                        || Build.HARDWARE.contains("ranchu"))
                .put("debuggable", (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                .put("debugger", Debug.isDebuggerConnected());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onComplete(result);
            }
        });
    }

    public static boolean isRoot() {
        for (String dir : System.getenv("PATH").split(":")) {
            if (new File(dir, "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
