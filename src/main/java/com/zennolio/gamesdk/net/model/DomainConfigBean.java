/*
 * Maps the do=update start answer: a list of domains, int switches, two URLs and a nested Gamedict
 * of six strings. Values are only held here and are read through getters; nothing in this class
 * acts on them.
 */
package com.zennolio.gamesdk.net.model;

import java.util.ArrayList;

/**
 * Answer of do=update: the domains and the start settings.
 */
public class DomainConfigBean extends BaseData {
    /**
     * Declared as an ArrayList rather than a List, so the JSON binder must build that concrete
     * type. It stays null if the answer has no domain_list.
     */
    private ArrayList<String> domain_list;
    /**
     * The int fields stay 0 unless the answer sets them, so a missing switch reads the same as a
     * switch sent as 0.
     */
    private int domain_status;
    private int gamenotice;
    private Gamedict gamedict;
    private String mixed_sdk_url;
    private int agreement_checked;
    private String agreement_url;
    private int use_heart;
    /**
     * heart_time is a plain int with no unit fixed here. Check how callers use it before scaling
     * or converting it.
     */
    private int heart_time;
    private int show_buoy;

    public ArrayList<String> getDomain_list() {
        return domain_list;
    }

    public int getDomain_status() {
        return domain_status;
    }

    public int getGamenotice() {
        return gamenotice;
    }

    public Gamedict getGamedict() {
        return gamedict;
    }

    public String getMixed_sdk_url() {
        return mixed_sdk_url;
    }

    public int getAgreement_checked() {
        return agreement_checked;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public int getUse_heart() {
        return use_heart;
    }

    public int getHeart_time() {
        return heart_time;
    }

    public int getShow_buoy() {
        return show_buoy;
    }

    /**
     * Six strings of game text. gameage is a String too, not a number, so parse it before any
     * numeric use.
     */
    public static class Gamedict {
        private String gametitle;
        private String gametext;
        private String gameage;
        private String gamepriv;
        private String gametextment;
        private String gametextpriv;

        public String getGametitle() {
            return gametitle;
        }

        public String getGametext() {
            return gametext;
        }

        public String getGameage() {
            return gameage;
        }

        public String getGamepriv() {
            return gamepriv;
        }

        public String getGametextment() {
            return gametextment;
        }

        public String getGametextpriv() {
            return gametextpriv;
        }
    }

}
