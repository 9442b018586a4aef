package com.zennolio.mobile.eventbus;

/** Tells the login dialogs to close (code 1) or to switch to phone login (code 2). */
public class LoginEvent {
    /**
     * Any int is kept unchecked, not only the codes 1 and 2.
     */
    private final int code;

    public LoginEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
