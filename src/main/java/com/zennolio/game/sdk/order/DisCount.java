/*
 * Exposes an order's discount through getters only; nothing here sets the fields, so a new
 * instance reads 0 and nulls.
 */
package com.zennolio.game.sdk.order;

import java.io.Serializable;

/**
 * The discount of an order.
 */
public class DisCount implements Serializable {
    private int has_discount;
    private String discount_label;
    private String after_discount_money;

    public int getHas_discount() {
        return has_discount;
    }

    public String getDiscount_label() {
        return discount_label;
    }

    public String getAfter_discount_money() {
        return after_discount_money;
    }
}
