package com.bytedance.applog;

/**
 * Plain stand-in for the ad-attribution SDK's start settings (the attribution service is not
 * rebuilt): it keeps the app id, channel and log sink; the service options are taken and unused.
 */
public class InitConfig {
    final String appId, channel;
    ILogger logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public InitConfig setUriConfig(int uriConfig) {
        return this;
    }

    public InitConfig setLogger(ILogger logger) {
        this.logger = logger;
        return this;
    }

    public InitConfig setEnablePlay(boolean enabled) {
        return this;
    }

    public InitConfig setAbEnable(boolean enabled) {
        return this;
    }
}
