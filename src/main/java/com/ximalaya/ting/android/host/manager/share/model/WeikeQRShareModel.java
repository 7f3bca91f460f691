package com.ximalaya.ting.android.host.manager.share.model;

import com.ximalaya.ting.android.shareservice.ShareModel;

/**
 * What the QR-code share of a course needs: the course, its kind, its cover and the share type it
 * came from.
 */
public class WeikeQRShareModel extends ShareModel {
    public long courseId;
    public int courseType;
    public int shareType;
    public String coverUrl;
}
