/*
 * Callback with a single method, invoked once a password change succeeds.
 */
package com.zennolio.gamesdk.callback;

public interface ChangePsdCallBack {

    /**
     * 修改密码成功
     */
    void changePsdSucceed();
}
