/*
 * Maps the login setup answer: one data object holding int switches, two URLs, a String array and
 * an eventInfo object. EventInfo is declared beside DataBean, not inside it, so its name is
 * LoginConfigBean.EventInfo, even though only DataBean holds one.
 */
package com.zennolio.gamesdk.net.model;

/**
 * Answer of do=loginInitConfig.
 */
public class LoginConfigBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * There are eight int switches. Each stays 0 unless the answer sets it, so an absent
         * switch cannot be told apart from one sent as 0.
         */
        private int float_window;
        private int ym_hb;
        private int coupon_open;
        private int club_state;
        private int red_tip;
        private int coupon_dot;
        private int switch_official;
        private int scan_switch;
        /**
         * Returned without a copy. It is null when the answer has no such array, so check it
         * before looping.
         */
        private String[] internal_imeis;
        private String club_url;
        private String official_url;
        private EventInfo eventInfo;

        public int getFloat_window() {
            return float_window;
        }

        public int getYm_hb() {
            return ym_hb;
        }

        public int getCoupon_open() {
            return coupon_open;
        }

        public int getClub_state() {
            return club_state;
        }

        public int getRed_tip() {
            return red_tip;
        }

        public int getCoupon_dot() {
            return coupon_dot;
        }

        public int getSwitch_official() {
            return switch_official;
        }

        public int getScan_switch() {
            return scan_switch;
        }

        public String[] getInternal_imeis() {
            return internal_imeis;
        }

        public String getClub_url() {
            return club_url;
        }

        public String getOfficial_url() {
            return official_url;
        }

        public EventInfo getEventInfo() {
            return eventInfo;
        }
    }


    public static class EventInfo {
        /**
         * status is a boolean and is read with isStatus(), unlike the int switches in DataBean. It
         * is false when unset.
         */
        private boolean status;
        private String icon;
        private String address;

        public boolean isStatus() {
            return status;
        }

        public String getIcon() {
            return icon;
        }

        public String getAddress() {
            return address;
        }
    }

}
