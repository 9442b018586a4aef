package com.zennolio.gamesdk.utils.permissions.callback;

import android.content.Intent;

/** Told when the user comes back from the app's settings screen. */
public interface GoAppDetailCallback {
    /**
     * Called with the intent the settings screen returned, if any.
     */
    void onAppDetailResult(Intent data);
}
