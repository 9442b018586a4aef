package com.zennolio.mobile.eventbus;

/** The coupon chosen for the open pay dialog: its value and its code. */
public class PayCouponEvent {
    /**
     * Held as a float, so values such as 0.1 are not exact. Price and code are stored unchecked.
     */
    private final float price;
    private final String code;

    public PayCouponEvent(float price, String code) {
        this.price = price;
        this.code = code;
    }

    public float getPrice() {
        return price;
    }

    public String getCode() {
        return code;
    }
}
