/*
 * Plain serialisable copy of one push record, used for the JSON cache. Identity depends only on
 * the message id, so two copies built separately count as the same record.
 */
package com.ximalaya.ting.android.xmpushservice.model;

import android.text.TextUtils;

/**
 * 作为中间介质，PushStat序列化之后再反序列化所使用的类
 */
public class StatModel {

    public String mMsgId;
    public String provider;
    public String recSrc;
    public String recTrack;
    public String url;
    public boolean isFromBack;
    private long bid;

    public long sendTime;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StatModel model = (StatModel) o;
        // Two null ids are equal, and hashCode below matches that by returning 0.
        return TextUtils.equals(mMsgId, model.mMsgId);
    }

    @Override
    public int hashCode() {
        return mMsgId == null ? 0 : mMsgId.hashCode();
    }
}
