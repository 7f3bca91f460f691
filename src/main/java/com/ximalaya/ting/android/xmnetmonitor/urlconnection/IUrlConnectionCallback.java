/*
 * Sees each URL before it opens; hook decides whether the connection is wrapped.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection;

import java.net.URL;

public interface IUrlConnectionCallback {
    void log(String str);

    boolean hook();

    void onOpenConnection(URL url);
}
