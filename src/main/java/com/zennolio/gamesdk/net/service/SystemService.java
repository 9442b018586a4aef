package com.zennolio.gamesdk.net.service;

import com.zennolio.gamesdk.net.http.XxHttpUtils;

/**
 * Sends the SDK's error and info lines to the server's log URL, without waiting for the answer.
 */
public class SystemService {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final SystemService instance = new SystemService();

    public static SystemService getInstance() {
        return instance;
    }

    /**
     * Both methods share one URL and differ only in the type parameter.
     */
    public void upErrorToServerThread(String tag, String msg) {
        upToServer("error", tag, msg);
    }

    public void upInfoToServerThread(String tag, String msg) {
        upToServer("info", tag, msg);
    }

    private void upToServer(String type, String tag, String msg) {
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().LOG_URL())
                .addParams("type", type).addParams("tag", tag).addParams("msg", msg).build().execute();
    }
}
