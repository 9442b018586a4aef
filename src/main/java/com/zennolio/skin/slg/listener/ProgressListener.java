/*
 * Callback interface that receives a progress value tagged with a sign string.
 */
package com.zennolio.skin.slg.listener;

public interface ProgressListener {
    void update(String sign, float progress);
}
