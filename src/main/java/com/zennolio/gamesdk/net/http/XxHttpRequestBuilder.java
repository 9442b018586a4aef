/*
 * The builders keep these fields until build() turns them into a RequestCall. Every method except
 * build() returns a builder, so calls can be chained in one expression.
 */
package com.zennolio.gamesdk.net.http;

import android.app.Activity;

import java.util.Map;

/**
 * What GetBuilder and PostFormBuilder share: the request's fields and the calls of a builder chain.
 */
public abstract class XxHttpRequestBuilder {
    /**
     * These fields are filled through the chain calls below and handed on to the request that
     * build() makes.
     */
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected Activity mActivity;
    /**
     * Set together with mActivity by either isShowprogressDia overload. Only the three-argument
     * overload also gives diaMsg.
     */
    protected boolean isShowprogressDia;
    protected String diaMsg;

    public abstract XxHttpRequestBuilder url(String url);

    public abstract XxHttpRequestBuilder tag(Object tag);

    public abstract XxHttpRequestBuilder params(Map<String, String> params);

    public abstract XxHttpRequestBuilder addDo(String values);

    public abstract XxHttpRequestBuilder addParams(String key, String val);

    public abstract XxHttpRequestBuilder addMapParams(Map<String, String> paramsMap);

    public abstract XxHttpRequestBuilder headers(Map<String, String> headers);

    public abstract XxHttpRequestBuilder addHeader(String key, String val);

    public abstract XxHttpRequestBuilder addThirdParams(String serviceName, String txid);

    public abstract RequestCall build();

    /**
     * Unlike the add calls, the two overWrite calls replace a value that is already set. They take
     * the new sign or time as a string.
     */
    public abstract XxHttpRequestBuilder overWriteSign(String newSign);

    public abstract XxHttpRequestBuilder overWriteTime(String newTime);

    public abstract XxHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity);

    public abstract XxHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity, String msg);
}
