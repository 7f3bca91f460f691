/*
 * Plain settings for heartbeat intervals, heartbeat reset on messages, and the send timeout.
 */
package com.ximalaya.ting.android.im.core.model;

public class IMCoreParams {

    public boolean mHbResetByMsg = true;

    public int mHbFrontInterval;

    public int mHbBackInterval;

    public int mSendTimeOutThreshold;
}
