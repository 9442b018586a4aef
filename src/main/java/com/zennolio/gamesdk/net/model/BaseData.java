package com.zennolio.gamesdk.net.model;

import java.io.Serializable;

/**
 * The envelope of every answer: ret 1 is success, msg the server's text.
 */
public class BaseData implements Serializable {
    /**
     * Subclasses add their own fields beside these two, named after the answer's keys.
     */
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
