/*
 * Callback declaring two no-argument methods, swiAccount and timeOutLogin, for implementers.
 */
package com.zennolio.gamesdk.callback;

public interface XxSwiAccountCallBack {
    /**
     * 切换账号
     */
    void swiAccount();

    void timeOutLogin();
}
