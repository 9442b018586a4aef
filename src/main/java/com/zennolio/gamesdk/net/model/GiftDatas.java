/*
 * A plain gift holder, not a BaseData, so it has no ret or msg of its own; GiftFragmentJBean lists
 * it. Most values, num included, are Strings, while had and remain_per are ints that stay 0 when
 * unset.
 */
package com.zennolio.gamesdk.net.model;

/**
 * A gift of the list.
 */
public class GiftDatas {
    private String code;
    private String content;
    /**
     * The dates are kept as text. Parse them before comparing, because string order need not match
     * date order.
     */
    private String e_date;
    private String s_date;
    private String hd;
    private String img;
    private String name;
    private String num;
    private String usage;
    private int had;
    private int remain_per;

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getE_date() {
        return e_date;
    }

    public String getS_date() {
        return s_date;
    }

    public String getHd() {
        return hd;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getUsage() {
        return usage;
    }

    public int getHad() {
        return had;
    }

    public int getRemain_per() {
        return remain_per;
    }
}
