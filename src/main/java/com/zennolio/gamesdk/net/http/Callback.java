package com.zennolio.gamesdk.net.http;

import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogUtil;

/**
 * Binds the answer to the bean class: ret 1 goes to onNext, another ret to onError and
 * onErrorData, an answer that can't be read and a failed request to onError.
 */
public abstract class Callback<T extends BaseData> extends CommomCallBack {
    private final Class<T> clazz;

    public Callback(Class<T> clazz) {
        this.clazz = clazz;
    }

    protected abstract void onNext(T data);

    protected abstract void onError(int code, String msg);

    /** The refused answer, for callers that read its payload. */
    public void onErrorData(BaseData data) {
    }

    @Override
    public void onSucceed(String result, String url, XxHttpRequest request) {
        T bean = null;
        try {
            // A binding error is logged. The null bean then reaches onError with -1.
            bean = JsonUtils.fromJson(result, clazz);
        } catch (RuntimeException e) {
            LogUtil.e(url + ": " + e.getMessage());
        }
        if (bean == null) {
            onError(-1, "请求失败");
        } else if (bean.getRet() == 1) {
            onNext(bean);
        } else {
            onRefused(bean, result);
        }
    }

    void onRefused(T bean, String result) {
        // onError runs before onErrorData.
        onError(bean.getRet(), bean.getMsg());
        onErrorData(bean);
    }

    @Override
    public void onFailure(int code, String msg) {
        // Transport and HTTP failures reach onError with the status, or 0.
        onError(code, msg);
    }
}
