/*
 * Calls a channel login plugin must answer; only isSupportMethod returns a value, a boolean for a
 * method name.
 */
package com.zennolio.game.sdk;

/**
 * A channel's login plugin.
 */
public interface UserEventListener {
    boolean isSupportMethod(String methodName);

    void login();

    void logout();

    void submitExtraData(XXUserExtraData xxUserExtraData);

    void exit();

    void forceVerify();

    void bindPhone();
}
