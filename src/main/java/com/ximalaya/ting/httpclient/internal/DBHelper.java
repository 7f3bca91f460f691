package com.ximalaya.ting.httpclient.internal;

/**
 * Internal class of the HTTP client. The client keeps no database of its own; other code uses this
 * class only as a shared lock ({@code synchronized (DBHelper.class)}) around opening its databases.
 */
public final class DBHelper {

    private DBHelper() {
    }
}
