package com.zennolio.gamesdk.net.http;

import com.zennolio.gamesdk.net.service.BaseService;

/**
 * Entry point of the SDK's requests: each call starts a form POST that carries the common signed
 * parameters.
 */
public class XxHttpUtils {
    /**
     * Holds no state. Each call returns a new builder, so builders are never shared.
     */
    private static final XxHttpUtils instance = new XxHttpUtils();

    public static XxHttpUtils getInstance() {
        return instance;
    }

    /** The URL is set later with url(...). */
    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** The account URL, where every do= action of login, register and user centre goes. */
    public PostFormBuilder postBASE_URL() {
        return new PostFormBuilder(BaseService.getInstance().BASE_ACCOUNT_URL());
    }

    public PostFormBuilder postBASE_PAY_URL() {
        // The pay URL, where order creation posts its do=order request.
        return new PostFormBuilder(BaseService.getInstance().BASE_PAY_URL());
    }
}
