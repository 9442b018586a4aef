package com.zennolio.gamesdk.net.net;

/**
 * Base of BaseService, the URL builder.
 */
public class HttpUtility {
}
