package com.zennolio.mobile.eventbus;

/** Posted when a phone was bound (or not). */
public class BindPhoneEvent {
    private final boolean bindPhone;

    public BindPhoneEvent(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    /**
     * False also reports a bind that did not happen.
     */
    public boolean isBindPhone() {
        return bindPhone;
    }
}
