package com.bytedance.hume.readapk;

import android.content.Context;

/** Plain stand-in for the ad-attribution SDK's channel reader: this build's package carries no channel, so it answers "". */
public class a_2 {

    public static String a(Context context) {
        return "";
    }
}
