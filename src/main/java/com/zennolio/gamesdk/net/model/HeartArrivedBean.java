/*
 * The heartbeat answer keeps its flags under info. Here is_sm_pop sits under info, not at the top
 * or under data where CallBackAdapter looks, so reading it here needs its own check.
 */
package com.zennolio.gamesdk.net.model;

/**
 * Answer of the heartbeat.
 */
public class HeartArrivedBean extends BaseData {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {
        private int is_sm_pop;
        private int use_heart;
        /**
         * getSm_buttons returns the held array without copying it, so changing its items through
         * the getter changes this bean.
         */
        private String[] sm_buttons;
        private String sm_message;

        public int getIs_sm_pop() {
            return is_sm_pop;
        }

        public int getUse_heart() {
            return use_heart;
        }

        public String[] getSm_buttons() {
            return sm_buttons;
        }

        /**
         * The setters let code replace the buttons and message after parsing, without a new
         * answer.
         */
        public void setSm_buttons(String[] sm_buttons) {
            this.sm_buttons = sm_buttons;
        }

        public String getSm_message() {
            return sm_message;
        }

        public void setSm_message(String sm_message) {
            this.sm_message = sm_message;
        }
    }

}
