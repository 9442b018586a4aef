/*
 * Listener interface declaring one no-argument method that performs a logout.
 */
package com.zennolio.gamesdk.callback;

public interface LogOutListern {
    /**
     * 登出接口
     */
    void logOut();
}
