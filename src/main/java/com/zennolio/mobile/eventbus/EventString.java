package com.zennolio.mobile.eventbus;

/** A tagged notice between screens, such as "close_login_dialog". */
public class EventString {
    /**
     * Receivers tell notices apart by this tag alone. It is stored as given, and null is not
     * refused.
     */
    private final String tag;

    public EventString(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
