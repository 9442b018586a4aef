package com.zennolio.mobile.eventbus;

/** A pay result for the open pay dialog: code 10 is paid, any other code makes it ask the server. */
public class PayResultEvent {
    /**
     * Only 10 means paid. Every other value, 0 included, makes the dialog ask the server.
     */
    private final int payCode;
    public final String msg;

    public PayResultEvent(int payCode, String msg) {
        this.payCode = payCode;
        this.msg = msg;
    }

    public int getPayCode() {
        return payCode;
    }
}
