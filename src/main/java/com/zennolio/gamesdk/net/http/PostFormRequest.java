/*
 * Builds a form POST from a ParamsBean by copying its URL, parameter map and body string, and
 * keeps the bean as paramsBean.
 */
package com.zennolio.gamesdk.net.http;

import java.util.List;

public class PostFormRequest extends XxHttpRequest {
    public PostFormRequest(ParamsBean paramsBean, List<PostFormBuilder.FileInput> files) {
        this.paramsBean = paramsBean;
        url = paramsBean.getUrl();
        params = paramsBean.getParams();
        mParameters = paramsBean.getmParameters();
    }
}
