/*
 * Plain user bean that XXSDK fills on login: it parses the uid into userID and sets name, token,
 * bindPhone and suc true. extension, sdkUserID and sdkUsername have setters only.
 */
package com.zennolio.game.sdk.verify;

/**
 * The signed-in user the game gets.
 */
public class XxUser {
    /**
     * Stays 0 when XXSDK cannot parse the uid, for example "abc" or an empty string.
     */
    private int userID;
    private String username;
    private String token;
    private String bindPhone;
    /**
     * XXSDK sets it true for every user it builds.
     */
    private boolean suc;
    private String extension;
    private String sdkUserID;
    private String sdkUsername;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }
}
