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
        // Callbacks run while the lock is held. A callback that calls addListener on this registry
        // changes the list mid-loop, and the next iterator step then throws
        // ConcurrentModificationException.
        for (Iterator<ResponseCallback> iterator = listeners.iterator(); iterator.hasNext(); ) {
            ResponseCallback callback = iterator.next();
            if (callback == null) {
                // Removing through the iterator is the only removal that keeps this loop valid.
                iterator.remove();
                continue;
            }
            callback.onSuccess(result);
        }
    }

    @Override
    public synchronized void onError(String error) {
        for (Iterator<ResponseCallback> iterator = listeners.iterator(); iterator.hasNext(); ) {
            ResponseCallback callback = iterator.next();
            if (callback == null) {
                iterator.remove();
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
