/*
 * No-op user listener used when no plugin is loaded; every action method has an empty body, so
 * calls through it return without effect.
 */
package com.zennolio.game.sdk.defaults;

import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.UserEventListener;

public class DefaultLogin implements UserEventListener {
    @Override
    public boolean isSupportMethod(String methodName) {
        // Claims support for any method name, including null.
        return true;
    }

    @Override
    public void login() {

    }

    @Override
    public void logout() {

    }

    @Override
    public void submitExtraData(XXUserExtraData xxUserExtraData) {

    }

    @Override
    public void exit() {

    }

    @Override
    public void forceVerify() {

    }

    @Override
    public void bindPhone() {

    }
}
