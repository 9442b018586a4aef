package com.bytedance.applog;

/** Plain stand-in for the ad-attribution SDK's log sink. */
public interface ILogger {

    void log(String log, Throwable throwable);
}
