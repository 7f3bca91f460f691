/*
 * Callback through which a comment input supplies tracking context (source page, album, track,
 * anchor, comment type) and learns when the input's visibility changes. Most getters have defaults
 * returning zero, empty text or null.
 */
package com.ximalaya.ting.android.main.commentModule.listener;

import android.util.Pair;

public interface ICommentInputTraceListener {


    /**
     * 用于评论相关的统计，√
     * @return
     */
    int getTraceFromPage();

    /**
     * 用于评论相关的统计，√
     * @return
     */
    default long getTraceAlbumId() {
        return 0;
    }

    /**
     * 用于评论相关的统计，√
     * @return
     */
    default String getTrackCover()
    {
        return "";
    }


    /**
     * √，新增回调
     * 评论输入框也需要展示，√
     * @param visibility
     */
    void onCommentInputVisibility(int visibility);

    long getTraceAnchorId();

    default long getTraceTrackId(){
        return 0;
    };

    default long getTaskIdAndReset(){
        return 0;
    };

    int getTraceCommentType();

    /**
     * Unlike the other defaults, which give zero or empty text, this one returns null, so
     * implementers that don't override it supply no pair.
     */
    default Pair<Integer,Long> getCommonCommentBizId()
    {
        return null;
    };

    default int getTraceSrcPage() {
        return 0;
    }
}
