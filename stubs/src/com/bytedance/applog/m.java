package com.bytedance.applog;

/**
 * Plain stand-in for the ad-attribution SDK's start settings (the attribution service is not
 * rebuilt): it keeps the app id, channel and log sink; the service options are taken and unused.
 */
public class m {
    final String appId, channel;
    g logger;

    public m(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public m a(int uriConfig) {
        return this;
    }

    public m a(g logger) {
        this.logger = logger;
        return this;
    }

    public m b(boolean option) {
        return this;
    }

    public m a(boolean option) {
        return this;
    }
}
