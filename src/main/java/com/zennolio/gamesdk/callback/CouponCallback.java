package com.zennolio.gamesdk.callback;

/**
 * Receives the chosen coupon's id and its discount quota.
 */
public interface CouponCallback {

    /**
     * @param id 优惠券id
     * @param quota 折扣
     */
    void finish(String id,float quota);
}
