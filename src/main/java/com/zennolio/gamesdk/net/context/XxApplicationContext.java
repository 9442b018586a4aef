package com.zennolio.gamesdk.net.context;

/**
 * Holds the device id of the running app.
 */
public class XxApplicationContext {
    private static final XxApplicationContext instance = new XxApplicationContext();
    /**
     * Public and mutable. It is null until something sets it.
     */
    public String UDID;

    public static XxApplicationContext shareContext() {
        return instance;
    }
}
