package com.ximalaya.ting.android.host.manager.bundleframework.route.action.chat;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-only IntDef: lint checks int arguments against these values, but nothing enforces them at
 * runtime.
 */
@IntDef({IChatNewsCenterBuzType.NEWS_CENTER_COMMENT
        , IChatNewsCenterBuzType.NEWS_CENTER_LIKE, IChatNewsCenterBuzType.ALL})
@Retention(RetentionPolicy.SOURCE)
public @interface IChatNewsCenterBuzType {
    /**
     * 评论消息
     */
    int NEWS_CENTER_COMMENT = 1;

    /**
     * 赞消息
     */
    int NEWS_CENTER_LIKE = 2;

    /**
     * 评论与赞
     */
    int ALL = 3;
}
