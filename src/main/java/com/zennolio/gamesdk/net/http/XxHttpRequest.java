package com.zennolio.gamesdk.net.http;

import java.util.Map;

/**
 * A built request: URL, parameters and the joined body that RequestCall sends.
 */
public abstract class XxHttpRequest {
    protected String url;
    protected Map<String, String> params;
    protected String mParameters;
    protected ParamsBean paramsBean;
    /**
     * method is 0 until setMethod is called.
     */
    private int method;

    public XxHttpRequest setMethod(int method) {
        this.method = method;
        return this;
    }

    public RequestCall build() {
        // method is read here, so setMethod must come before build.
        return new RequestCall(this, method);
    }
}
