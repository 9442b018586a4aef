package com.zennolio.mobile.eventbus;

/** Posted when a quick account was upgraded, with its new user name. */
public class AccountUpgradeEvent {
    /**
     * The new user name that replaces the quick account's name.
     */
    public final String uname;

    public AccountUpgradeEvent(String uname) {
        this.uname = uname;
    }
}
