package com.zennolio.core.util;

import com.zennolio.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Fans one result out to every registered callback. All methods share this object's lock, so
 * dispatch and registration never interleave across threads.
 */
public final class CallbackRegistry implements ResponseCallback {
    private ArrayList<ResponseCallback> listeners;

    public CallbackRegistry() {
        listeners = new ArrayList<>(2);
    }

    @Override
    public synchronized void onSuccess(String result) {
        // Callbacks run while the lock is held. The loop runs over a copy, so a callback that calls
        // addListener on this registry changes the list without breaking the loop.
        for (Iterator<ResponseCallback> iterator = new ArrayList<>(listeners).iterator(); iterator.hasNext(); ) {
            ResponseCallback callback = iterator.next();
            if (callback == null) {
                listeners.remove(callback);
                continue;
            }
            callback.onSuccess(result);
        }
    }

    @Override
    public synchronized void onError(String error) {
        for (Iterator<ResponseCallback> iterator = new ArrayList<>(listeners).iterator(); iterator.hasNext(); ) {
            ResponseCallback callback = iterator.next();
            if (callback == null) {
                listeners.remove(callback);
                continue;
            }
            callback.onError(error);
        }
    }

    public synchronized void addListener(ResponseCallback callback) {
        // Null and already-present callbacks (by equals) are ignored, so each listener is called
        // at most once per event.
        if (callback != null && !listeners.contains(callback)) {
            listeners.add(callback);
        }
    }
}
