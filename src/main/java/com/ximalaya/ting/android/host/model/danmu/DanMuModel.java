package com.ximalaya.ting.android.host.model.danmu;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class DanMuModel {
    private int second;
    private List<CommentBullet> comments;

    public int getSecond() {
        return second;
    }

    public List<CommentBullet> getComments() {
        return comments;
    }
}
