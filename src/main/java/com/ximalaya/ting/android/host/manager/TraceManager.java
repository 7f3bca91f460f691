/*
 * Holds integer codes for three situations in which a feed item counts as shown; TraceExploreType
 * is a source-retained annotation with no members, so it has no runtime effect.
 */
package com.ximalaya.ting.android.host.manager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TraceManager {
    /**
     * 用户上滑发现流的时候曝光
     */
    public static final int SCROLL_SHOW = 0;

    /**
     * 用户第一次进入时曝光
     */
    public static final int FIRST_VISIBLE_SHOW = 1;

    /**
     * 用户从其他页面滑回时曝光
     */
    public static final int BACK_VISIBLE_SHOW = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TraceExploreType {
    }
}
