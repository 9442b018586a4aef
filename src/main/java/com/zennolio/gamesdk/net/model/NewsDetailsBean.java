/*
 * The article sits under data as four strings. data is null when the answer lacks it, so check it
 * before reading title or content.
 */
package com.zennolio.gamesdk.net.model;

/**
 * Answer of do=getArticleDetail.
 */
public class NewsDetailsBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String creator;
        private String create_time;
        /**
         * content is kept exactly as given. No markup in it is parsed or stripped here.
         */
        private String content;

        public String getTitle() {
            return title;
        }

        public String getCreator() {
            return creator;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }
    }

}
