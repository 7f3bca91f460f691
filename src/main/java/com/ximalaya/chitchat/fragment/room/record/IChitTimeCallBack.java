/*
 * Callback through which recording code reports packaged upload records; both methods default to
 * doing nothing.
 */
package com.ximalaya.chitchat.fragment.room.record;

import com.ximalaya.chitchat.fragment.room.upload.ChitUploadRecordList;

public interface IChitTimeCallBack {

    /**
     * 获取音频时长并封装数据成功.
     */
    default void onChitRecordAudioDuration(ChitUploadRecordList chitUploadRecordList, boolean isOnlyUploadExitMic) {
    }

    default void onSuccess(long date) {
    }

}
