/*
 * Registers the HTTP actions under the names a page calls: "request" picks its method from a type
 * field, while "get", "post" and "put" each fix one method.
 */
package com.ximalaya.ting.android.host.hybrid.provider.http;

import com.ximalaya.ting.android.hybridview.provider.ActionProvider;

public class HttpProvider extends ActionProvider {

    public HttpProvider() {
        addAction("request", RequestAction.class);
        addAction("get", GetAction.class);
        addAction("post", PostAction.class);
        addAction("put", PutAction.class);
    }

}
