package com.zennolio.gamesdk.net.http;

import com.zennolio.gamesdk.net.model.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Callback whose onError may be left out. A refused answer that asks for the anti-addiction tip
 * (is_sm_pop 1, at the top or in data) goes to onErrorBySm instead of onError.
 */
public abstract class CallBackAdapter<T extends BaseData> extends Callback<T> {
    public CallBackAdapter(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected void onError(int code, String msg) {
    }

    public void onErrorBySm(BaseData data) {
    }

    @Override
    void onRefused(T bean, String result) {
        try {
            JSONObject answer = new JSONObject(result);
            JSONObject data = answer.optJSONObject("data");
            // && binds before ||. data is checked only when it is a JSON object.
            if (answer.optInt("is_sm_pop") == 1 || data != null && data.optInt("is_sm_pop") == 1) {
                onErrorBySm(bean);
                return;
            }
        } catch (JSONException e) {
            // An unreadable body falls through to onError.
            e.printStackTrace();
        }
        // Unlike the default onRefused, this does not call onErrorData.
        onError(bean.getRet(), bean.getMsg());
    }
}
