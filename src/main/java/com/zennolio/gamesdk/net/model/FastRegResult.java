/*
 * Holds the generated user name and password as plain strings next to the ret and msg envelope.
 */
package com.zennolio.gamesdk.net.model;

/**
 * A generated account of do=get_reg_user.
 */
public class FastRegResult extends BaseData {
    private String uname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }
}
