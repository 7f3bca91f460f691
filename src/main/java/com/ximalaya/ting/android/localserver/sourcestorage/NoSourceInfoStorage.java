/*
 * SourceInfoStorage that keeps nothing: put and release do nothing and get always returns null, so
 * callers see every url as unknown.
 */
package com.ximalaya.ting.android.localserver.sourcestorage;

import com.ximalaya.ting.android.localserver.SourceInfo;

public class NoSourceInfoStorage implements SourceInfoStorage {

    @Override
    public SourceInfo get(String url) {
        return null;
    }

    @Override
    public void put(String url, SourceInfo sourceInfo) {
    }

    @Override
    public void release() {
    }
}
