package com.bytedance.hume.readapk;

import android.content.Context;

/** Plain stand-in for the ad-attribution SDK's channel reader: this build's package carries no channel, so it answers "". */
public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }
}
