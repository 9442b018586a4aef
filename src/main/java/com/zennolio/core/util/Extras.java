/*
 * Holds two format strings, each with three %s placeholders, for step and heartbeat requests. The
 * no-argument constructor keeps the built-in defaults; create replaces both with the given values,
 * unchecked, so either may be null.
 */
package com.zennolio.core.util;

public class Extras {
    private String stepUrl = "http://datahub.example/log.gif?activity=ods_sdk_step_log&uid=%s&user_name=%s&platform=%s";
    private String heartbeatUrl = "http://datahub.example/log.gif?activity=ods_sdk_heartbeat_log&uid=%s&user_name=%s&platform=%s";

    public Extras() {
    }

    private Extras(String stepUrl, String heartbeatUrl) {
        this.stepUrl = stepUrl;
        this.heartbeatUrl = heartbeatUrl;
    }

    public static Extras create(String stepUrl, String heartbeatUrl) {
        return new Extras(stepUrl, heartbeatUrl);
    }

    public String getStepUrl() {
        return stepUrl;
    }

    public String getHeartbeatUrl() {
        return heartbeatUrl;
    }
}
