/*
 * A plain list item, not a BaseData, read from NewsFragmentJBean's list. id and create_time are
 * Strings, so parse them before any numeric or date use.
 */
package com.zennolio.gamesdk.net.model;

/**
 * An article of the list.
 */
public class NewsDatas {
    private String create_time;
    private String id;
    private String image;
    private String title;

    public String getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
