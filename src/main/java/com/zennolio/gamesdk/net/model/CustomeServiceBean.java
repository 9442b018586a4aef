/*
 * Holds the do=kf data object as seven strings, every one null when the answer leaves it out.
 * Nothing here checks or opens the URLs it carries.
 */
package com.zennolio.gamesdk.net.model;

/**
 * Answer of do=kf: the customer service channels.
 */
public class CustomeServiceBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * getData() returns null if the answer has no data, so check it before reading any channel.
     */
    public static class DataBean {
        /**
         * Each field is a String, so a value that looks like a number is still handled as text
         * here.
         */
        private String contactURL;
        private String gamePlayer;
        private String kfq;
        private String kfq_url;
        private String kft;
        private String pyq_key;
        private String pyq_url;

        public String getContactURL() {
            return contactURL;
        }

        public String getGamePlayer() {
            return gamePlayer;
        }

        public String getKfq() {
            return kfq;
        }

        public String getKfq_url() {
            return kfq_url;
        }

        public String getKft() {
            return kft;
        }

        public String getPyq_key() {
            return pyq_key;
        }

        public String getPyq_url() {
            return pyq_url;
        }
    }

}
