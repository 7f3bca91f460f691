/*
 * Decides whether the offline resource module intercepts a URL by parsing its host and asking
 * InternalDomainCheck. A null URL, or one without a host such as a relative path, is not
 * intercepted.
 */
package com.ximalaya.ting.android.host.fragment.other.web;

import android.net.Uri;

import com.ximalaya.android.resource.offline.IWebInterceptProvider;
import com.ximalaya.ting.android.host.fragment.web.InternalDomainCheck;

public class XmWebInterceptProvider implements IWebInterceptProvider {

    @Override
    public boolean shouldIntercept(String url) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String host = uri.getHost();
                return host != null && InternalDomainCheck.getInstance().isInternalDomain(host);
            }
        }
        return false;
    }
}
