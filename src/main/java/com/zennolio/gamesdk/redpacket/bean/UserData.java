/*
 * A bean of write-only fields: each setter stores its argument unchanged, and the class has no
 * getters, so its values can only be read by reflection over the field names.
 */
package com.zennolio.gamesdk.redpacket.bean;

/** Session and role data handed to the mixed web page as JSON; the field names are its keys. */
public class UserData {
    /**
     * Each of these stays null until its setter is called, since nothing else assigns it.
     */
    private String wx_app_id, user_id, session_id, user_name, phone, real_name, card_id;
    /**
     * As an int, bind_wx is 0 when never set, so it is always present as a number, unlike the
     * String fields, which may be null.
     */
    private int bind_wx;
    /**
     * The role values are all kept as text, so levels and numbers arrive as whatever string the
     * caller built, with no parsing or range check here.
     */
    private String role_id, role_name, role_level, server_id, server_name, addParamJs, eventType, fight, vipLevel;

    public void setWx_app_id(String wx_app_id) {
        this.wx_app_id = wx_app_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setBind_wx(int bind_wx) {
        this.bind_wx = bind_wx;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    /**
     * The value is stored unchanged, like every other field, whatever text it holds.
     */
    public void setAddParamJs(String addParamJs) {
        this.addParamJs = addParamJs;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setFight(String fight) {
        this.fight = fight;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
