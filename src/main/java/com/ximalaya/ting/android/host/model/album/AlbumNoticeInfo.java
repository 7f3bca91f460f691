/*
 * Wraps the notice section of album extension data as a plain list of AlbumNoticeBody items.
 */
package com.ximalaya.ting.android.host.model.album;

import java.util.List;

/**
 * 专辑扩展数据中的AlbumNotice
 */

public class AlbumNoticeInfo {

    private List<AlbumNoticeBody> body;

    public List<AlbumNoticeBody> getBody() {
        return body;
    }

    public void setBody(List<AlbumNoticeBody> body) {
        this.body = body;
    }
}
