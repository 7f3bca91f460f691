/*
 * Immutable pair of a source page code and a source id for a share ad request. Both are set once
 * in the constructor and only read afterwards.
 */
package com.ximalaya.ting.android.host.model.ad;

/**
 * 分享广告请求参数
 */
public class ShareAdRequestParams {
    private int sourcePage;
    private String sourceId;

    public ShareAdRequestParams(int sourcePage, String sourceId) {
        this.sourcePage = sourcePage;
        this.sourceId = sourceId;
    }

    public int getSourcePage() {
        return sourcePage;
    }

    public String getSourceId() {
        return sourceId;
    }
}
