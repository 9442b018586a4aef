package com.zennolio.mobile.eventbus;

/** Posted by the web pay page when it closes, with its action ("close"). */
public class XxGetEventNotify {
    /**
     * Receivers compare this string. It is stored as given, and null is not refused.
     */
    public final String action;

    public XxGetEventNotify(String action) {
        this.action = action;
    }
}
