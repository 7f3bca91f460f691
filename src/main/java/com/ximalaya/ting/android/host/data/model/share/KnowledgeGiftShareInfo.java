/*
 * Holds knowledge-gift share data; valid() is true only when all four share strings are non-empty
 * and count is at least 1.
 */
package com.ximalaya.ting.android.host.data.model.share;

import android.text.TextUtils;

public class KnowledgeGiftShareInfo {
    public long count;
    public long uid;
    public long albumId;

    public String shareTitle;
    public String shareSubTitle;
    public String shareImageUrl;
    public String shareLinkUrl;

    public boolean valid(){
        return !TextUtils.isEmpty(shareTitle)
                && !TextUtils.isEmpty(shareSubTitle)
                && !TextUtils.isEmpty(shareImageUrl)
                && !TextUtils.isEmpty(shareLinkUrl)
                && count > 0;
    }
}
