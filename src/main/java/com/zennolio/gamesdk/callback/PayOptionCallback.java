/*
 * Callback declaring two no-argument methods, onDisMiss and onNotDismiss, for implementers.
 */
package com.zennolio.gamesdk.callback;

public interface PayOptionCallback {

    void onDisMiss();
    void onNotDismiss();

}
