/*
 * Both entry points do nothing here. A subclass overrides only the channels it supports, and
 * calling the others has no effect.
 */
package com.zennolio.gamesdk.pay;

import android.app.Activity;

import com.zennolio.game.sdk.XXPayParams;

public class PayDecorator {
    public void payByAlipay(final Activity activity, final XXPayParams payParams, String cpc) {
    }

    public void payByRedPacket(final Activity activity, final XXPayParams payParams, String cpc) {
    }
}
