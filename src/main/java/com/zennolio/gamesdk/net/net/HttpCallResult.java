package com.zennolio.gamesdk.net.net;

/**
 * Result type of RequestCall's request task.
 */
public class HttpCallResult {
}
