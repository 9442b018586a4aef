/*
 * Adds four fields to the ret and msg envelope. They sit beside ret and msg rather than under a
 * data object, and the money amount is a float.
 */
package com.zennolio.gamesdk.net.model;

/**
 * Answer of the phone code and pay query requests.
 */
public class CommenHttpResult extends BaseData {
    private String sessionid;
    private int bps;
    private int is_report;
    private float tou_tiao_money;

    public String getSessionid() {
        return sessionid;
    }

    public int getBps() {
        return bps;
    }

    public int getIs_report() {
        return is_report;
    }

    public float getTou_tiao_money() {
        return tou_tiao_money;
    }
}
