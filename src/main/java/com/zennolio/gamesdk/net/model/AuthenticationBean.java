/*
 * Maps the do=setFcm answer: the BaseData envelope plus a data object with one int, adult.
 */
package com.zennolio.gamesdk.net.model;

/**
 * Answer of do=setFcm.
 */
public class AuthenticationBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int adult;

        public int getAdult() {
            return adult;
        }
    }

}
