/*
 * Singleton that routes payment requests to the plugin built for argument 2, falling back to the
 * no-op DefaultPay when none is returned. Until loadChannel runs, pay logs nothing and returns
 * immediately.
 */
package com.zennolio.game.sdk.manager;

import android.util.Log;

import com.zennolio.game.sdk.XXPay;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.PluginLoader;
import com.zennolio.game.sdk.defaults.DefaultPay;

public class PayManager {
    private static PayManager instance;
    private XXPay payChannel;

    private PayManager() {
    }

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void loadChannel() {
        payChannel = (XXPay) PluginLoader.getInstance().createPlugin(2);
        if (payChannel == null)
            payChannel = new DefaultPay();
    }

    public void pay(XXPayParams xxPayParams) {
        if (payChannel == null)
            return;
        Log.i("xinxin", "第三方  pay ");
        // The parameters are handed on as received; nothing here checks them.
        payChannel.pay(xxPayParams);
    }

}
