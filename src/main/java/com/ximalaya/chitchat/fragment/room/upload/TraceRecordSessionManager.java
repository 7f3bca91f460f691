/*
 * Process-wide holder of a random UUID that tags the current recording session. get() returns a
 * lazily created singleton; start replaces the id, end clears it, and getSessionId creates a new
 * one if none is set.
 */
package com.ximalaya.chitchat.fragment.room.upload;

import java.util.UUID;

/**
 * 录制跟踪session id获取
 */
public class TraceRecordSessionManager {

    private String mSessionId;

    /**
     * Holder class, so the instance is built when get() is first called.
     */
    private static class ClassHolder {
        private static TraceRecordSessionManager instance = new TraceRecordSessionManager();
    }

    public static TraceRecordSessionManager get() {
        return ClassHolder.instance;
    }

    public String getSessionId() {
        if (mSessionId == null) {
            mSessionId = UUID.randomUUID().toString();
        }
        return mSessionId;
    }

    public void start() {
        mSessionId = UUID.randomUUID().toString();
    }

    public void end() {
        mSessionId = null;
    }

}
