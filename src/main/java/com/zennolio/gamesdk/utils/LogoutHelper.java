/*
 * Sends a logout request to the server and reports the outcome to an optional callback. Without a
 * network connection it only shows a toast and returns, and the callback is never called.
 */
package com.zennolio.gamesdk.utils;

import android.app.Activity;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.statistics.util.ToastUtils;

public class LogoutHelper {

    public static void logout(final Activity activity,final UnLoginServiceCallback callback){
        if (!CommonFunctionUtils.isNetWorkAvailable(activity)) {
            ToastUtils.toastShow(activity,"网络错误");
            return;
        }
        // Posts the "unlogin" action and shows a progress dialog on the activity while the request
        // runs.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("unlogin")
                .isShowprogressDia(true,activity,"正在注销")
                .build()
                .execute(new CallBackAdapter(LoginReturn.class) {

                    @Override
                    protected void onNext( BaseData baseData) {
                        // The cast matches the LoginReturn class given to the adapter. The
                        // returned data itself is not used further.
                        LoginReturn lr = (LoginReturn) baseData;
                        onLogoutSuccess(lr);
                    }

                    protected void onLogoutSuccess(LoginReturn lr) {
                        if(callback != null){
                            callback.onNext();
                        }
                    }

                    @Override
                    protected void onError(int code, String errmsg) {
                        // The server code and message are forwarded unchanged. A null callback
                        // drops both success and error silently.
                        if(callback != null){
                            callback.onError(code,errmsg);
                        }
                    }
                });
    }
}
