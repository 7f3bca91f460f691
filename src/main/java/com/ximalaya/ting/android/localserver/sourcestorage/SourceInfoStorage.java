/*
 * Store of SourceInfo keyed by url, with get, put and a release call.
 */
package com.ximalaya.ting.android.localserver.sourcestorage;

import com.ximalaya.ting.android.localserver.SourceInfo;

public interface SourceInfoStorage {

    SourceInfo get(String url);

    void put(String url, SourceInfo sourceInfo);

    void release();
}
