/*
 * Static helpers that send analysis events to the POINT_ACTIVATION endpoint.
 */
package com.zennolio.logreport;

import android.util.Log;

import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;

public class PointUtils {

    public static void reportPointStub(String eventName, String params) {
    }

    /**
     * Posts type, msg and orderid, and only logs the outcome tagged with the type; nothing is
     * returned or retried. Exceptions thrown while building or starting the request are caught and
     * printed, so callers never see them.
     */
    public static void reportBurialPoint(final String type,String orderID, String msg) {
        //分析日志
        try {
            XxHttpUtils.getInstance().post()
                    .url(BaseService.getInstance().POINT_ACTIVATION())
                    .addParams("type", type)
                    .addParams("msg", msg)
                    .addParams("orderid", orderID)
                    .build()
                    .execute(new Callback<BaseData>(BaseData.class) {
                        @Override
                        protected void onNext(BaseData data) {
                            Log.i("xinxin", "getBurialPonit success:" + type);
                        }
                        @Override
                        protected void onError(int code, String msg) {
                            Log.e("xinxin", "getBurialPonit onError:" + type);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
