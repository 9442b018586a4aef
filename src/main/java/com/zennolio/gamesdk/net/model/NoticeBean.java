/*
 * data is a list of objects that each hold only a title string. The list stays null when the
 * answer has none.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

/**
 * Answer of do=pmd: the pay notices.
 */
public class NoticeBean extends BaseData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }

}
