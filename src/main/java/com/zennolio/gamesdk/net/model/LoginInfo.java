/*
 * Unlike the BaseData beans around it, this class has setters for u, p and s, so code can build or
 * edit a saved entry. is_yyb can only be read.
 */
package com.zennolio.gamesdk.net.model;

/**
 * A saved account: u name, p password, s remember the password.
 */
public class LoginInfo {
    private String u;
    private String p;
    private boolean s;
    private int is_yyb;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public boolean isS() {
        return s;
    }

    public void setS(boolean s) {
        this.s = s;
    }

    public int getIs_yyb() {
        return is_yyb;
    }
}
