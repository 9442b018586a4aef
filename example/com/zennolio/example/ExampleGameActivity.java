/*
 * Starts the SDK with a callback and, once the init result code is 1, asks it to log in; every
 * other result that comes back through the callback is only written to the log. Each lifecycle and
 * system callback of the activity first runs the platform's own handling through super, then
 * passes the same arguments to the single XxAPI instance, so the SDK sees every such event of this
 * activity. Nothing is stored here; any state lives in XxAPI.
 */
package com.zennolio.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.XxAPI;

/**
 * The example game's main Activity: it does a game's part and no more. It starts the SDK, logs in
 * once init succeeds, hands the SDK the lifecycle calls, and logs each result it gets back.
 */
public class ExampleGameActivity extends Activity {
    /**
     * One tag for every log line, so all SDK results can be filtered together in logcat.
     */
    static final String TAG = "ExampleGame";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initSDK receives the callback and the saved bundle before the SDK hears onCreate below;
        // keep that order when moving code.
        XxAPI.getInstance().initSDK(this, savedInstanceState, new XxSDKCallBack() {
            @Override
            public void onInitResult(int code) {
                Log.i(TAG, "init result: " + code);
                // Only code 1 starts the login; any other init code is logged and nothing more
                // happens.
                if (code == 1) {
                    // ExampleGameActivity.this is needed because a plain this here is the
                    // anonymous callback, not the activity.
                    XxAPI.getInstance().login(ExampleGameActivity.this);
                }
            }

            @Override
            public void onLoginResult(XxUser user, boolean success) {
                // user can be null, so the uid and name part is added only when one is present;
                // success true with uid 42 and name a logs "login result: true uid 42 a".
                Log.i(TAG, "login result: " + success + (user == null ? "" : " uid " + user.getUserID() + " " + user.getUsername()));
            }

            @Override
            public void onLogoutResult(int code) {
                Log.i(TAG, "logout result: " + code);
            }

            @Override
            public void onPayResult(int code) {
                Log.i(TAG, "pay result: " + code);
            }

            @Override
            public void onExitResult(boolean exit) {
                Log.i(TAG, "exit result: " + exit);
            }
        });
        XxAPI.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        XxAPI.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        XxAPI.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        XxAPI.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        XxAPI.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XxAPI.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XxAPI.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XxAPI.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XxAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XxAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XxAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        XxAPI.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        XxAPI.getInstance().onWindowFocusChanged(hasFocus);
    }
}
