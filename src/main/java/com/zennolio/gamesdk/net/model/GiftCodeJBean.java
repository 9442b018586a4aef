/*
 * Maps the gift code answer. The code string sits at the top level beside ret and msg, while three
 * requirement flags sit under data.
 */
package com.zennolio.gamesdk.net.model;

/**
 * Answer of do=get_gamecode.
 */
public class GiftCodeJBean extends BaseData {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The three booleans default to false. If the answer has no data, getData() is null, so
         * check it before reading any flag.
         */
        private boolean needPayMore;
        private boolean needBindPhone;
        private boolean needBindIdCard;

        public boolean isNeedPayMore() {
            return needPayMore;
        }

        public boolean isNeedBindPhone() {
            return needBindPhone;
        }

        public boolean isNeedBindIdCard() {
            return needBindIdCard;
        }
    }

}
