/*
 * Response model of the version check, with the base reply fields inherited from BaseData and the
 * payload in a nested Data object read through getters.
 */
package com.zennolio.gamesdk.versionupdate.bean;

import com.zennolio.gamesdk.net.model.BaseData;

/** Reply of do=forcedUpdate. */
public class VersionUpdateBean extends BaseData {
    private Data data;

    public Data getData() {
        return data;
    }

    /** update 1 = a new version; type 1 silent download, 2 optional, 3 forced; down_type "1" = open url in the browser. */
    public static class Data {
        private int update;
        private int type;
        private String url;
        private String text;
        private String down_type;

        public int getUpdate() {
            return update;
        }

        public int getType() {
            return type;
        }

        /**
         * setType is the only setter here, so the update type is the one field that can be changed
         * after the reply has been read.
         */
        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }

        public String getDown_type() {
            return down_type;
        }
    }
}
