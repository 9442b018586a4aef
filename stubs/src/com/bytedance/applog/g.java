package com.bytedance.applog;

/** Plain stand-in for the ad-attribution SDK's log sink. */
public interface g {

    void a(String log, Throwable throwable);
}
