/*
 * The scan status lies under data as an int, with the codes given in the class comment. getData()
 * is null when the answer has no data.
 */
package com.zennolio.gamesdk.net.model;

/**
 * Answer of do=scanQrOpt: 100 signed in, 101/102 waiting.
 */
public class QRLoginBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int scanStatus;

        public int getScanStatus() {
            return scanStatus;
        }
    }

}
