/*
 * Groups int constants for live room business types and UGC room sub types inside two annotation
 * types nested in an interface.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.live;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface BaseScrollConstant {

    /**
     * SOURCE retention means the annotation is dropped at compile time. Only its constants matter
     * at runtime, read as LiveRoomBizType.LIVE_TYPE_AUDIO and so on. The values are not
     * contiguous: unset is -1 and the largest is 10000.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface LiveRoomBizType {
        int LIVE_TYPE_UNSET = -1;
        int LIVE_TYPE_AUDIO = 1;
        int LIVE_TYPE_VIDEO = 4;
        int LIVE_TYPE_PGC = 5;
        int LIVE_TYPE_UGC = 6;
        int LIVE_TYPE_MYCLUB = 9999;
        int LIVE_TYPE_COURSE = 10000;
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface RoomSubType {
        int UGC_TYPE_CHAT = 1;
        int UGC_TYPE_KTV = 2;
        int UGC_TYPE_PLAY = 3;
    }
}
