/*
 * The page of articles sits under data: list holds NewsDatas items, and num is an int read as
 * given, not taken from the list's size.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

/**
 * Answer of do=getArticleList.
 */
public class NewsFragmentJBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<NewsDatas> list;
        private int num;

        public List<NewsDatas> getList() {
            return list;
        }

        public int getNum() {
            return num;
        }
    }

}
