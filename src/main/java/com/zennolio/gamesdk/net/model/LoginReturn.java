/*
 * Carries a login's session: the id, name and session id, phone and identity fields, and the sm
 * fields at the top level. Several fields have setters, so code can update the held object after a
 * later bind or check without a new answer.
 */
package com.zennolio.gamesdk.net.model;

/**
 * The session of a login or registration.
 */
public class LoginReturn extends BaseData {
    private String uid;
    private String uname;
    private String sessionid;
    /**
     * bindPhone, phone and mobile are three separate strings. Setting one leaves the other two as
     * they were.
     */
    private String bindPhone;
    private int bps;
    private int adult;
    private String next_step;
    /**
     * This is the top-level key that CallBackAdapter also tests: on a refused answer, a value of 1
     * sends the bean to onErrorBySm instead of onError. The int stays 0 when absent.
     */
    private int is_sm_pop;
    /**
     * getSm_buttons returns the array as held, without a copy. It is null when the answer has no
     * buttons.
     */
    private String[] sm_buttons;
    private String sm_message;
    /**
     * sm_s is an object that holds one int, login. getSm_s() is null when the answer has no sm_s,
     * so check it before reading login.
     */
    private SmSBean sm_s;
    /**
     * isNew is an int, not a boolean, so test its value rather than treating it as true or false.
     */
    private int isNew;
    private String p;
    private String phone;
    private String mobile;
    /**
     * id_card and true_name are kept as plain strings and can be replaced through their setters.
     */
    private String id_card;
    private String true_name;
    private int bind_wechat;
    private String fcm;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public int getBps() {
        return bps;
    }

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public String getNext_step() {
        return next_step;
    }

    public int getIs_sm_pop() {
        return is_sm_pop;
    }

    public String[] getSm_buttons() {
        return sm_buttons;
    }

    public String getSm_message() {
        return sm_message;
    }

    public SmSBean getSm_s() {
        return sm_s;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getP() {
        return p;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public int getBind_wechat() {
        return bind_wechat;
    }

    public void setBind_wechat(int bind_wechat) {
        this.bind_wechat = bind_wechat;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public static class SmSBean {
        private int login;

        public int getLogin() {
            return login;
        }
    }

}
